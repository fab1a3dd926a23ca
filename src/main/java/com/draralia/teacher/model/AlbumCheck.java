/*
 * Pairs one album's id, name and cover thumbnail with a check flag, so a row and its selection
 * travel together.
 */
package com.draralia.teacher.model;

import java.io.Serializable;

/**
 * A server album as a checkable row of the choose-album list; the list goes back to the caller as a
 * Serializable.
 */
public class AlbumCheck implements Serializable {
    /**
     * Starts false, so each row begins unchecked.
     */
    private boolean checked;
    public String cover_photo_thumb;
    public long id;
    public String name;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
