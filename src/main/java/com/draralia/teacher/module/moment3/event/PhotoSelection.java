/*
 * Pairs a photo path with a checked flag; they start as null and false and are set through plain
 * setters.
 */
package com.draralia.teacher.module.moment3.event;

public class PhotoSelection {
    private String path;

    private boolean checked;

    public String getPath() {
        return path;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
