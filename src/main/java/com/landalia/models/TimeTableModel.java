package com.landalia.models;

/**
 * One weekday heading of the timetable, e.g. "Monday".
 */
public class TimeTableModel {

    private String weekDays;

    public TimeTableModel(String weekDays) {
        this.weekDays = weekDays;
    }

    public String getWeekDays() {
        return weekDays;
    }
}
