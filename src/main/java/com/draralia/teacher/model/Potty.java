/*
 * Read-only potty record whose times and interval stay as the reply's text.
 */
package com.draralia.teacher.model;

/**
 * A child's potty record: last and next time, interval and notes.
 */
public class Potty {
    private String active_time;
    /**
     * An int flag rather than a boolean; callers compare its value themselves.
     */
    private int can_update;
    private int id;
    private String interval;
    private String next_time;
    private String notes;

    public String getActive_time() {
        return active_time;
    }

    public int getCan_update() {
        return can_update;
    }

    public int getId() {
        return id;
    }

    public String getInterval() {
        return interval;
    }

    public String getNext_time() {
        return next_time;
    }

    public String getNotes() {
        return notes;
    }
}
