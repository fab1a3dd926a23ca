/*
 * Immutable result that pairs a success flag with a count, both fixed at construction.
 */
package com.draralia.teacher.module.family_task.service;

public class UploadState {

    private boolean success;
    private int count;

    public UploadState(boolean success, int count) {
        this.success = success;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public boolean isSuccess() {
        return success;
    }
}
