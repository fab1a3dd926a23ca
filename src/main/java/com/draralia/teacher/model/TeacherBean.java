package com.draralia.teacher.model;

import java.util.Observable;
import java.util.Observer;

/**
 * A teacher in the choose-teacher list of a group. It and its TeacherGroup observe each other:
 * checking the group checks its teachers, and checking a teacher lets the group recompute its own
 * state.
 */
public class TeacherBean extends Observable implements Observer {
    private boolean checked;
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
     * Flips the check state and tells the group.
     */
    public void changeChecked() {
        checked = !checked;
        setChanged();
        notifyObservers(checked);
    }

    /**
     * Takes the state the group passed; it is not passed on, so the two never loop.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof Boolean) {
            checked = (Boolean) data;
        }
    }
}
