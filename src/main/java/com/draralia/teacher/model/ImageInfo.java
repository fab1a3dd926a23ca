/*
 * Immutable after construction. The constructor takes the path first and the long id second.
 */
package com.draralia.teacher.model;

/**
 * One local image found in the media store: its file path and media id.
 */
public class ImageInfo {
    private long id;
    private String path;

    public ImageInfo(String path, long id) {
        this.path = path;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
