/*
 * Only getters and primitive fields, so any value left unfilled reads as 0, or 0.0f for average.
 */
package com.draralia.teacher.model;

/**
 * Reply carrying a status, and for a lesson the review count and average rating.
 */
public class CalendarNumBean {
    private float average;
    private int count;
    private int status;

    public float getAverage() {
        return average;
    }

    public int getCount() {
        return count;
    }

    public int getStatus() {
        return status;
    }
}
