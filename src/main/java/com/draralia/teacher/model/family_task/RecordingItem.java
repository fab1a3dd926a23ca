/*
 * Stores a recording's file path and a long length, both settable and readable. The class never
 * checks that the path exists or that the length matches the file.
 */
package com.draralia.teacher.model.family_task;

/**
 * A voice recording made for a family task: the file and its length.
 */
public class RecordingItem {
    private String filePath;
    private long length;

    public String getFilePath() {
        return filePath;
    }

    public long getLength() {
        return length;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
