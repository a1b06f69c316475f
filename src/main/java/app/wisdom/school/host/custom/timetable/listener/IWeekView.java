/*
 * Listener interfaces for a week bar: one receives the clicked week, the other an
 * onWeekLeftClicked event.
 */
package app.wisdom.school.host.custom.timetable.listener;

/**
 * 周次栏的回调
 */
public interface IWeekView {

    interface OnWeekItemClickedListener {
        void onWeekClicked(int week);
    }

    interface OnWeekLeftClickedListener {
        void onWeekLeftClicked();
    }
}
