/*
 * Builds a weekly timetable entirely in code. It has a header row of eight cells (the month, then
 * seven weekdays), a left column of period labels, and seven day columns where each Schedule of
 * the displayed week is placed by its start and step. Configuration goes through chained setters,
 * and showView or updateView then rebuilds every child view from the stored fields, so setters
 * take effect only on the next rebuild. curWeek is the current week and showWeek is the week on
 * screen; changeWeekOnly moves only showWeek, while changeWeekForce moves both.
 */
package app.wisdom.school.host.custom.timetable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.wisdom.school.host.custom.timetable.listener.ISchedule;
import app.wisdom.school.host.custom.timetable.listener.OnItemBuildAdapter;
import app.wisdom.school.host.custom.timetable.listener.OnSlideBuildAdapter;
import app.wisdom.school.host.custom.timetable.model.Schedule;
import app.wisdom.school.host.custom.timetable.model.ScheduleColorPool;
import app.wisdom.school.host.custom.timetable.model.ScheduleEnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 课程表：顶部日期栏，左侧节次栏，7 列（周一至周日）显示所显示周的课程
 */
public class TimetableView extends LinearLayout {
    private static final String[] WEEK_NAMES = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Height in dp of one period row; every block's top and height are multiples of it.
     */
    private static final int ITEM_HEIGHT_DP = 50;

    /**
     * Schedules converted by the last source call; showView filters them by showWeek on each
     * rebuild.
     */
    private List<Schedule> schedules = new ArrayList<>();
    /**
     * Alphas from 0 to 1 for the header background, the period column background and the course
     * blocks, scaled to 0-255 when applied.
     */
    private float dateAlpha = 1f;
    private float slideAlpha = 1f;
    private float itemAlpha = 1f;
    //本周
    private int curWeek = 1;
    //正在显示的周
    private int showWeek = 1;
    /**
     * Width in dp shared by the month cell and the period column, so the day columns line up under
     * the header.
     */
    private int monthWidthDp = 40;
    /**
     * Number of period rows; it fixes the height of the period column and of every day column.
     */
    private int maxSlideItem = 12;
    /**
     * Gaps in dp: marTop pushes each block below its first row line and shortens the block by the
     * same amount, and marLeft insets the block on both sides.
     */
    private int marTop = 2;
    private int marLeft = 2;

    private ISchedule.OnItemClickListener onItemClickListener;
    private ISchedule.OnItemLongClickListener onItemLongClickListener;
    private ISchedule.OnWeekChangedListener onWeekChangedListener;
    private ISchedule.OnFlaglayoutClickListener onFlaglayoutClickListener;
    private OnItemBuildAdapter onItemBuildAdapter = new OnItemBuildAdapter();
    private ISchedule.OnSlideBuildListener onSlideBuildListener = new OnSlideBuildAdapter();
    private ScheduleColorPool colorPool = new ScheduleColorPool();

    /**
     * Index 0 is the month cell and 1 to 7 are Monday to Sunday; showView creates them before
     * onDateBuildListener writes into them.
     */
    private TextView[] dateViews = new TextView[8];
    private LinearLayout slideLayout;
    /**
     * Overlay marking the last tapped empty cell, or null when none is shown.
     */
    private View flagLayout;

    private ISchedule.OnDateBuildListener onDateBuildListener = new ISchedule.OnDateBuildListener() {
        @Override
        public void onUpdateDate(int curWeek, int targetWeek) {
            // Moves the calendar by (targetWeek - curWeek) weeks from today, then snaps to that
            // week's Monday. For example, on a Wednesday with curWeek 3 and targetWeek 5, it adds
            // 14 days and then steps back to Monday, landing 12 days after today.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.add(Calendar.DAY_OF_MONTH, (targetWeek - curWeek) * 7);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            // The month cell shows the month of that Monday; Calendar.MONTH is zero-based, hence
            // the + 1.
            dateViews[0].setText((calendar.get(Calendar.MONTH) + 1) + "\n月");
            for (int i = 1; i < 8; i++) {
                // Each day cell gets its weekday label and MM-dd date, and the calendar moves one
                // day per column.
                dateViews[i].setText(WEEK_NAMES[i - 1] + "\n" + format.format(calendar.getTime()));
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    };

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public TimetableView source(List<? extends ScheduleEnable> list) {
        schedules = new ArrayList<>();
        // Each entry's Schedule is taken once here, so later adding or removing entries in the
        // passed list has no effect until source is called again.
        for (ScheduleEnable enable : list) {
            schedules.add(enable.getSchedule());
        }
        return this;
    }

    public TimetableView alpha(float dateAlpha, float slideAlpha, float itemAlpha) {
        this.dateAlpha = dateAlpha;
        this.slideAlpha = slideAlpha;
        this.itemAlpha = itemAlpha;
        return this;
    }

    public TimetableView curWeek(int curWeek) {
        this.curWeek = curWeek;
        this.showWeek = curWeek;
        return this;
    }

    public int curWeek() {
        return curWeek;
    }

    public TimetableView monthWidthDp(int monthWidthDp) {
        this.monthWidthDp = monthWidthDp;
        return this;
    }

    public TimetableView maxSlideItem(int maxSlideItem) {
        this.maxSlideItem = maxSlideItem;
        return this;
    }

    public TimetableView marTop(int marTop) {
        this.marTop = marTop;
        return this;
    }

    public TimetableView marLeft(int marLeft) {
        this.marLeft = marLeft;
        return this;
    }

    public TimetableView callback(ISchedule.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public TimetableView callback(ISchedule.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
        return this;
    }

    public TimetableView callback(ISchedule.OnWeekChangedListener listener) {
        this.onWeekChangedListener = listener;
        return this;
    }

    public TimetableView callback(ISchedule.OnFlaglayoutClickListener listener) {
        this.onFlaglayoutClickListener = listener;
        return this;
    }

    public TimetableView callback(OnItemBuildAdapter adapter) {
        this.onItemBuildAdapter = adapter;
        return this;
    }

    public ScheduleColorPool colorPool() {
        return colorPool;
    }

    public ISchedule.OnDateBuildListener onDateBuildListener() {
        return onDateBuildListener;
    }

    public ISchedule.OnSlideBuildListener onSlideBuildListener() {
        return onSlideBuildListener;
    }

    /**
     * 只切换显示的周，本周不变
     */
    public void changeWeekOnly(int week) {
        // Rebuilds everything for the new week before notifying, and the listener receives the
        // displayed week, not curWeek.
        showWeek = week;
        updateView();
        if (onWeekChangedListener != null) {
            onWeekChangedListener.onWeekChanged(week);
        }
    }

    /**
     * 把 week 设为本周并显示
     */
    public void changeWeekForce(int week) {
        // Set before changeWeekOnly rebuilds, because the rebuild hands curWeek to the date
        // listener.
        curWeek = week;
        changeWeekOnly(week);
    }

    public void hideFlaglayout() {
        if (flagLayout != null) {
            flagLayout.setVisibility(GONE);
        }
    }

    public void updateView() {
        showView();
    }

    public void showView() {
        // All children are dropped and rebuilt, so views, listeners and the overlay from the
        // previous build are discarded.
        removeAllViews();
        Context context = getContext();
        int monthWidth = dp(monthWidthDp);
        final int itemHeight = dp(ITEM_HEIGHT_DP);

        LinearLayout header = new LinearLayout(context);
        header.setBackgroundColor(whiteAlpha(dateAlpha));
        for (int i = 0; i < 8; i++) {
            dateViews[i] = text(Color.DKGRAY);
            // Cell 0 has the fixed month width, and cells 1 to 7 take weight 1 and split the rest
            // equally, matching the day columns below.
            header.addView(dateViews[i], i == 0 ? new LayoutParams(monthWidth, dp(44)) : new LayoutParams(0, dp(44), 1));
        }
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout content = new LinearLayout(context);
        slideLayout = new LinearLayout(context);
        slideLayout.setOrientation(VERTICAL);
        slideLayout.setBackgroundColor(whiteAlpha(slideAlpha));
        // The period column and each day column are itemHeight * maxSlideItem tall; 12 periods of
        // 50 dp give 600 dp, scrolled by the ScrollView.
        content.addView(slideLayout, new LayoutParams(monthWidth, itemHeight * maxSlideItem));
        // Runs after slideLayout is created just above, since updateSlideView fills that instance.
        updateSlideView();

        final List<Schedule> shown = new ArrayList<>();
        for (Schedule schedule : schedules) {
            // Only schedules whose week list contains showWeek are placed, and a schedule with a
            // null week list is never shown.
            if (schedule.getWeekList() != null && schedule.getWeekList().contains(showWeek)) {
                shown.add(schedule);
            }
        }
        // Drops the reference to the overlay from the previous build, which went away with the old
        // columns.
        flagLayout = null;
        for (int day = 1; day <= 7; day++) {
            final int columnDay = day;
            final FrameLayout column = new FrameLayout(context);
            column.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Maps the tap to a 1-based period row: with itemHeight 150 px, a tap at y
                        // 320 gives 320 / 150 = 2, plus 1, so period 3. The listener returns true
                        // so the column keeps receiving the gesture up to ACTION_UP.
                        onEmptyClick(column, columnDay, (int) (event.getY() / itemHeight) + 1, itemHeight);
                    }
                    return true;
                }
            });
            for (Schedule schedule : shown) {
                if (schedule.getDay() == day) {
                    // Several schedules can fall into one column; overlapping ones are stacked in
                    // the FrameLayout in list order.
                    column.addView(buildItem(schedule, shown, itemHeight));
                }
            }
            content.addView(column, new LayoutParams(0, itemHeight * maxSlideItem, 1));
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(content);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Runs last, after dateViews were recreated above, so the date listener writes into the
        // new header cells.
        onDateBuildListener.onUpdateDate(curWeek, showWeek);
    }

    public void updateSlideView() {
        // Replaces the period labels, handing each new TextView and its zero-based index to
        // onSlideBuildListener before adding it.
        slideLayout.removeAllViews();
        for (int i = 0; i < maxSlideItem; i++) {
            TextView tv = text(Color.GRAY);
            onSlideBuildListener.onBuildSlideItem(tv, i);
            slideLayout.addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP)));
        }
    }

    private View buildItem(final Schedule schedule, final List<Schedule> shown, int itemHeight) {
        FrameLayout flContent = new FrameLayout(getContext());
        // The block spans step rows less the top gap: at density 3, start 3 and step 2 with
        // itemHeight 150 px and marTop 2 dp (6 px) give a 294 px block whose top is at 306 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight * schedule.getStep() - dp(marTop));
        params.setMargins(dp(marLeft), itemHeight * (schedule.getStart() - 1) + dp(marTop), dp(marLeft), 0);
        flContent.setLayoutParams(params);
        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(VERTICAL);
        TextView tvName = text(Color.WHITE);
        tvName.setText(schedule.getName());
        TextView tvRoom = text(Color.WHITE);
        tvRoom.setText(schedule.getRoom());
        texts.addView(tvName);
        texts.addView(tvRoom);
        flContent.addView(texts, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(colorPool.getColor(schedule));
        gd.setCornerRadius(dp(4));
        gd.setAlpha((int) (itemAlpha * 255));
        flContent.setBackground(gd);
        flContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every shown schedule on the same day whose rows [start, start + step)
                // overlap this one, itself included. For example, a block at start 3 with step 2
                // and another at start 4 with step 1 overlap, since 4 < 5 and 3 < 5.
                List<Schedule> list = new ArrayList<>();
                for (Schedule other : shown) {
                    if (other.getDay() == schedule.getDay()
                            && other.getStart() < schedule.getStart() + schedule.getStep()
                            && schedule.getStart() < other.getStart() + other.getStep()) {
                        list.add(other);
                    }
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, list);
                }
            }
        });
        flContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onLongClick(v, schedule.getDay(), schedule.getStart());
                }
                return true;
            }
        });
        // The hook runs after the text, background and listeners are set, so an override can
        // change any of them.
        onItemBuildAdapter.onItemUpdate(flContent, tvName, tvRoom, schedule, gd);
        return flContent;
    }

    /**
     * 点击空白格子：标出该格子并回调
     */
    private void onEmptyClick(FrameLayout column, int day, int start, int itemHeight) {
        // Only one marker exists at a time: the previous one is removed from whichever column
        // holds it before the new one is made.
        if (flagLayout != null) {
            ((ViewGroup) flagLayout.getParent()).removeView(flagLayout);
        }
        flagLayout = new View(getContext());
        flagLayout.setBackgroundColor(0x33000000);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        params.topMargin = (start - 1) * itemHeight;
        // Inserted at index 0 so the FrameLayout draws it beneath that column's course blocks.
        column.addView(flagLayout, 0, params);
        if (onFlaglayoutClickListener != null) {
            onFlaglayoutClickListener.onFlaglayoutClick(day, start);
        }
    }

    private TextView text(int color) {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        tv.setTextColor(color);
        return tv;
    }

    private int whiteAlpha(float alpha) {
        return Color.argb((int) (alpha * 255), 255, 255, 255);
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.75 is 137.5, which becomes 138 px after
        // adding 0.5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
