/*
 * Carries one timetable course, set field by field, and turns it into the timetable library's
 * Schedule on request. Every getSchedule call builds a new Schedule from the current field values.
 */
package app.wisdom.school.common.entity;

import app.wisdom.school.host.custom.timetable.model.Schedule;
import app.wisdom.school.host.custom.timetable.model.ScheduleEnable;

import java.util.List;

/**
 * 课表中的课程
 */
public class MySubject implements ScheduleEnable {
    private String srtid;
    private String name;
    private String room;
    private int day;
    private List<Integer> weekList;
    private int start;
    private int step;
    private int colorRandom;

    public void setSrtid(String srtid) {
        this.srtid = srtid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setWeekList(List<Integer> weekList) {
        this.weekList = weekList;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setColorRandom(int colorRandom) {
        this.colorRandom = colorRandom;
    }

    @Override
    public Schedule getSchedule() {
        Schedule schedule = new Schedule();
        schedule.setName(name);
        schedule.setRoom(room);
        schedule.setDay(day);
        schedule.setWeekList(weekList);
        schedule.setStart(start);
        schedule.setStep(step);
        schedule.setColorRandom(colorRandom);
        // srtid is stored under the extras key "strid"; code that reads it back must use that
        // exact key.
        schedule.getExtras().put("strid", srtid);
        return schedule;
    }
}
