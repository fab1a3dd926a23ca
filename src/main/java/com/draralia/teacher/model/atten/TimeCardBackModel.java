/*
 * Holds one read-only int status, defaulting to 0; its meaning is decided wherever it is read.
 */
package com.draralia.teacher.model.atten;

/**
 * Reply of approving or withdrawing a time-card request.
 */
public class TimeCardBackModel {
    private int status;

    public int getStatus() {
        return status;
    }
}
