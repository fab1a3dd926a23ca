/*
 * Every field has a setter, so entries can be assembled in code. action, content, day, month and
 * year are also public fields, while avatar, eventType and referenceId are reached only through
 * getters.
 */
package com.draralia.teacher.model;

/**
 * One entry of the home screen's event feed. The adapter reads the date parts, content and action
 * as fields.
 */
public class Event {
    /**
     * The public field and setAction write the same storage, so assigning directly and calling the
     * setter are interchangeable.
     */
    public String action;
    private String avatar;
    public String content;
    public String day;
    private int eventType;
    public String month;
    private int referenceId;
    private String time;
    public String year;

    public String getAvatar() {
        return avatar;
    }

    public int getEventType() {
        return eventType;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
