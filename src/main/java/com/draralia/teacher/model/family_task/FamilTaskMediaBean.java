/*
 * Holds a media item's long id, file URL and thumbnail as read-only values; a null thumbnail is
 * passed through unchanged.
 */
package com.draralia.teacher.model.family_task;

/**
 * A photo or video attached to a family task.
 */
public class FamilTaskMediaBean {
    private String file_url;
    private long id;
    private String thumbnail;

    public String getFile_url() {
        return file_url;
    }

    public long getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
