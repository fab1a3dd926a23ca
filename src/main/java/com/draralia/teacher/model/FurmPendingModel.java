/*
 * data holds the count itself as an int, and status comes with it. Both are read-only.
 */
package com.draralia.teacher.model;

/**
 * Reply carrying the number of photos still pending review.
 */
public class FurmPendingModel {
    private int data;
    private int status;

    public int getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }
}
