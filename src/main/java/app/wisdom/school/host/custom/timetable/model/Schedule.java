/*
 * Holds one lesson of the timetable as plain mutable fields with getters and setters, and does no
 * checking, so any day, start, step or week list is kept exactly as given.
 */
package app.wisdom.school.host.custom.timetable.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课表中的一节课
 */
public class Schedule {
    private String name;
    private String room;
    private int day;
    private int start;
    private int step;
    /**
     * Stored by reference, not copied; WeekView.source iterates it to find the highest week, so it
     * must be set before a schedule reaches that call.
     */
    private List<Integer> weekList;
    /**
     * Read by ScheduleColorPool.getColor: a negative value picks the color from the name, any
     * other value indexes the color pool modulo its size.
     */
    private int colorRandom;
    /**
     * The only field with a starting value, and it has no setter, so getExtras never returns null
     * and callers put their entries into this same map.
     */
    private Map<String, Object> extras = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public List<Integer> getWeekList() {
        return weekList;
    }

    public void setWeekList(List<Integer> weekList) {
        this.weekList = weekList;
    }

    public int getColorRandom() {
        return colorRandom;
    }

    public void setColorRandom(int colorRandom) {
        this.colorRandom = colorRandom;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }
}
