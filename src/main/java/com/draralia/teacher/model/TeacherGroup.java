/*
 * Holds a class name, a parsed teacherList and a transient observer list of teachers built with
 * addObserver. changeChecked flips the group and pushes the result to those observers through
 * setChecked. update, called from TeacherBean.changeChecked, recalculates from teacherList
 * instead. The two lists are filled separately, so teachers must be registered with addObserver
 * for a group click to reach them.
 */
package com.draralia.teacher.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A class (or staff group) of teachers in the choose-teacher list of a group; see TeacherBean for
 * how the two keep their check states in step.
 */
public class TeacherGroup {
    private transient List<TeacherBean> teachers;
    private boolean checked;
    private String className;
    private ArrayList<TeacherBean> teacherList;

    public String getClassName() {
        return className;
    }

    public ArrayList<TeacherBean> getTeacherList() {
        return teacherList;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setTeacherList(ArrayList<TeacherBean> teacherList) {
        this.teacherList = teacherList;
    }

    public void addObserver(TeacherBean teacher) {
        if (teachers == null) {
            teachers = new ArrayList<>();
        }
        teachers.add(teacher);
    }

    /**
     * Flips the group's state and passes it to every linked teacher.
     */
    public void changeChecked() {
        // Pushes the flipped value, not each teacher's own flip, so every observer ends in the
        // group's new state even if some were already in it.
        checked = !checked;
        if (teachers != null) {
            for (TeacherBean teacher : teachers) {
                teacher.setChecked(checked);
            }
        }
    }

    /**
     * The group is checked only when it has teachers and all of them are checked.
     */
    void update() {
        // For example, three teachers with two checked give false, all three checked give true,
        // and a null or empty list gives false rather than true.
        boolean all = teacherList != null && !teacherList.isEmpty();
        if (all) {
            for (TeacherBean teacher : teacherList) {
                if (!teacher.isChecked()) {
                    all = false;
                    break;
                }
            }
        }
        checked = all;
    }
}
