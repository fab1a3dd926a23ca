/*
 * Mutable guardian row with id, name, avatar and a checked flag for selection; Serializable so the
 * whole object can be placed in an intent or bundle.
 */
package com.draralia.teacher.model;

import java.io.Serializable;

/**
 * A guardian who can drop off or pick up a child, as the attendance screens list them.
 */
public class Parent implements Serializable {
    private String avatar;
    /**
     * Selection state only; it is not part of the guardian's identity.
     */
    private boolean checked;
    /**
     * Long id; stays 0 until setParentId is called.
     */
    private long parentId;
    private String parentName;

    public String getAvatar() {
        return avatar;
    }

    public long getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
