/*
 * Empty hook that TimetableView calls after building each course block, with the block's text
 * views, schedule and background drawable, so a subclass can restyle the block before it is shown.
 */
package app.wisdom.school.host.custom.timetable.listener;

import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.host.custom.timetable.model.Schedule;

/**
 * 课程格子建好后调用，可重写以修改格子样式
 */
public class OnItemBuildAdapter {

    public void onItemUpdate(FrameLayout flContent, TextView tvName, TextView tvRoom, Schedule sbj, GradientDrawable gd) {
    }
}
