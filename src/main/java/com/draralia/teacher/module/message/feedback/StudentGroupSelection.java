/*
 * Pairs a list of student groups with an enabled flag, both fixed when the object is built.
 */
package com.draralia.teacher.module.message.feedback;

import com.draralia.teacher.model.StudentGroup;

import java.util.ArrayList;
import java.util.List;

public class StudentGroupSelection {
    private List<StudentGroup> groups = new ArrayList<>();
    private boolean enabled;

    /**
     * Copies the given elements into this object's own list, so later changes to the caller's list
     * don't show here. A null argument makes addAll throw a NullPointerException.
     */
    public StudentGroupSelection(List<StudentGroup> groups, boolean enabled) {
        this.groups.clear();
        this.groups.addAll(groups);
        this.enabled = enabled;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes this selection too.
     */
    public List<StudentGroup> getGroups() {
        return groups;
    }

    public boolean isEnabled() {
        return enabled;
    }
    
}
