/*
 * Callback interfaces through which TimetableView reports clicks on course blocks and empty cells,
 * long clicks and week changes, and hooks that fill the date header and the period column. The
 * days and periods passed to them are 1-based, while the period column index is 0-based.
 */
package app.wisdom.school.host.custom.timetable.listener;

import android.view.View;
import android.widget.TextView;

import app.wisdom.school.host.custom.timetable.model.Schedule;

import java.util.List;

/**
 * 课表控件的回调
 */
public interface ISchedule {

    interface OnItemClickListener {
        /**
         * @param scheduleList 该格子上的所有课程（重叠时多于一个）
         */
        void onItemClick(View v, List<Schedule> scheduleList);
    }

    interface OnItemLongClickListener {
        void onLongClick(View v, int day, int start);
    }

    interface OnWeekChangedListener {
        /**
         * TimetableView passes the week now displayed.
         */
        void onWeekChanged(int curWeek);
    }

    interface OnFlaglayoutClickListener {
        void onFlaglayoutClick(int day, int start);
    }

    interface OnDateBuildListener {
        /**
         * 日期栏改为 targetWeek 的日期，curWeek 为本周
         */
        void onUpdateDate(int curWeek, int targetWeek);
    }

    interface OnSlideBuildListener {
        /**
         * 设置左侧第 pos 节（从 0 起）的文字与样式
         */
        void onBuildSlideItem(TextView tv, int pos);
    }
}
