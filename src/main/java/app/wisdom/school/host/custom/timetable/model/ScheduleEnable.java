/*
 * Lets any lesson record hand over the Schedule whose week list WeekView reads.
 */
package app.wisdom.school.host.custom.timetable.model;

/**
 * 可转换为 Schedule 的课程数据
 */
public interface ScheduleEnable {
    Schedule getSchedule();
}
