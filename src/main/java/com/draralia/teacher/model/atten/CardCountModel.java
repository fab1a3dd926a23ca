/*
 * Holds three int counters that each default to 0 and are set independently.
 */
package com.draralia.teacher.model.atten;

public class CardCountModel {

    private int allow_count;
    /**
     * Not derived from the other two; with allow_count 3 and existed_count 1 it keeps whatever
     * value its setter was given.
     */
    private int remaining_times;
    private int existed_count;

    public int getAllow_count() {
        return allow_count;
    }

    public int getExisted_count() {
        return existed_count;
    }

    public int getRemaining_times() {
        return remaining_times;
    }

    public void setAllow_count(int allow_count) {
        this.allow_count = allow_count;
    }

    public void setExisted_count(int existed_count) {
        this.existed_count = existed_count;
    }

    public void setRemaining_times(int remaining_times) {
        this.remaining_times = remaining_times;
    }
}
