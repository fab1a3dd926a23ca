/*
 * Keeps one teacher's check state plus a transient list of observing groups. changeChecked flips
 * the state and then asks each group to recompute, while setChecked changes only this field and
 * notifies nobody. That split lets TeacherGroup push its state to teachers through setChecked
 * without setting off a recompute in return.
 */
package com.draralia.teacher.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A teacher in the choose-teacher list of a group. It and its TeacherGroup are linked both ways:
 * checking the group checks its teachers, and checking a teacher lets the group recompute its own
 * state. The links are transient, so Gson (which reads the groups from the server) leaves them
 * alone.
 */
public class TeacherBean {
    private boolean checked;
    private transient List<TeacherGroup> groups;
    private String teacher_avatar;
    private int teacher_id;
    private String teacher_name;

    public String getTeacher_avatar() {
        return teacher_avatar;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    /**
     * Creates the list on first use, and a group added twice gets update called twice per change,
     * which does no harm because update recomputes from scratch.
     */
    public void addObserver(TeacherGroup group) {
        if (groups == null) {
            groups = new ArrayList<>();
        }
        groups.add(group);
    }

    /**
     * Flips the check state and lets each linked group recompute its own.
     */
    public void changeChecked() {
        checked = !checked;
        if (groups != null) {
            for (TeacherGroup group : groups) {
                group.update();
            }
        }
    }
}
