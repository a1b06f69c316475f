/*
 * Builds the week bar above the timetable: a left label naming the current week and a scrollable
 * row of week buttons. The chained setters only store values (source scans the lessons for their
 * highest week, curWeek sets both the current and the selected week, callback stores a listener),
 * and nothing is drawn until showView or updateView runs, so configure first and show last.
 * updateView throws away and rebuilds every child on each call, and a week click changes the
 * selection, redraws, then tells the listener.
 */
package app.wisdom.school.host.custom.timetable.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.host.custom.timetable.listener.IWeekView;
import app.wisdom.school.host.custom.timetable.model.ScheduleEnable;

import java.util.List;

/**
 * 周次栏：左侧显示本周（点击可设置），右侧横向排列第 1..N 周，选中的周高亮
 */
public class WeekView extends LinearLayout {
    /**
     * Highest week found by the last source call; 0 before any call or for an empty list, which
     * itemCount turns into 20.
     */
    private int maxWeek;
    private int curWeek = 1;
    /**
     * Changed by curWeek and by week clicks, while curWeek changes only through curWeek(), so the
     * left label keeps the current week after the user picks another.
     */
    private int selectWeek = 1;
    private boolean isShow = true;
    private IWeekView.OnWeekItemClickedListener onWeekItemClickedListener;
    private IWeekView.OnWeekLeftClickedListener onWeekLeftClickedListener;

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For example lessons with weeks 1 to 18 and weeks 3 and 22 give maxWeek 22, so 22 buttons;
     * each schedule's week list must be non-null.
     */
    public WeekView source(List<? extends ScheduleEnable> list) {
        maxWeek = 0;
        for (ScheduleEnable enable : list) {
            for (Integer week : enable.getSchedule().getWeekList()) {
                maxWeek = Math.max(maxWeek, week);
            }
        }
        return this;
    }

    /**
     * Not range-checked; a week above itemCount leaves no button highlighted.
     */
    public WeekView curWeek(int curWeek) {
        this.curWeek = curWeek;
        this.selectWeek = curWeek;
        return this;
    }

    public WeekView callback(IWeekView.OnWeekItemClickedListener listener) {
        this.onWeekItemClickedListener = listener;
        return this;
    }

    /**
     * Overloaded by listener type, so a bare null argument is ambiguous to the compiler and needs
     * a cast.
     */
    public WeekView callback(IWeekView.OnWeekLeftClickedListener listener) {
        this.onWeekLeftClickedListener = listener;
        return this;
    }

    public WeekView isShow(boolean isShow) {
        this.isShow = isShow;
        return this;
    }

    /**
     * 周数：至少 20 周，课程中有更大的周次时取该周次
     */
    public int itemCount() {
        return Math.max(20, maxWeek);
    }

    public void showView() {
        setVisibility(isShow ? VISIBLE : GONE);
        updateView();
    }

    /**
     * Every call drops all old views and click listeners, so at least 21 new views are made per
     * redraw.
     */
    public void updateView() {
        removeAllViews();
        TextView left = item("第" + curWeek + "周\n设置", false);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWeekLeftClickedListener != null) {
                    onWeekLeftClickedListener.onWeekLeftClicked();
                }
            }
        });
        addView(left);
        LinearLayout items = new LinearLayout(getContext());
        for (int i = 1; i <= itemCount(); i++) {
            final int week = i;
            TextView tv = item("第" + week + "周", week == selectWeek);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is set before the rebuild so the new row highlights the
                    // clicked week; the listener hears of it after the redraw.
                    selectWeek = week;
                    updateView();
                    if (onWeekItemClickedListener != null) {
                        onWeekItemClickedListener.onWeekClicked(week);
                    }
                }
            });
            items.addView(tv);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.addView(items);
        // Zero width with weight 1 gives the scroll view whatever width the left label leaves.
        addView(scrollView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView item(String text, boolean selected) {
        TextView tv = new TextView(getContext());
        // Ten density-independent pixels in pixels, for example 20 at density 2.0.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        tv.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
        tv.setBackgroundColor(selected ? 0xFF4A90E2 : Color.TRANSPARENT);
        return tv;
    }
}
