/*
 * Fills each slide cell beside the timetable with its one-based row number, so position 0 shows 1,
 * in one shared color; cells built before setTextColor keep the color they were given.
 */
package app.wisdom.school.host.custom.timetable.listener;

import android.graphics.Color;
import android.widget.TextView;

/**
 * 左侧节次栏：显示节次序号
 */
public class OnSlideBuildAdapter implements ISchedule.OnSlideBuildListener {
    private int textColor = Color.GRAY;

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void onBuildSlideItem(TextView tv, int pos) {
        tv.setText(String.valueOf(pos + 1));
        tv.setTextColor(textColor);
    }
}
