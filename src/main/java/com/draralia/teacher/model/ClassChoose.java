/*
 * Represents a selectable class in a chooser; it holds its students and keeps its own checked
 * state in step with theirs. changeChecked flips the flag and notifies observers with the new
 * value, and freashData notifies with no value. update recomputes the flag from the students
 * whenever an observed object reports a change. The student getters never return null.
 */
package com.draralia.teacher.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ClassChoose extends BaseChooseClassOrStudent {
    private static final long serialVersionUID = 1;
    private String name;
    private boolean isChecked;
    private int classId;

    private List<StudentChoose> students;
    private List<StudentChoose> noShowStudents;

    public void changeChecked() {
        this.isChecked = this.isChecked ? false : true;
        // Must come before notifyObservers, which does nothing unless the object is marked
        // changed.
        setChanged();
        // Observers receive the new Boolean state as the data argument.
        notifyObservers(isChecked);
    }

    public void freashData() {
        setChanged();
        notifyObservers();

    }

    public int getClassId() {
        return classId;
    }

    @Override
    public String getName() {
        return name;
    }

    public List<StudentChoose> getNoShowStudents() {
        return noShowStudents == null ? new ArrayList<StudentChoose>() : noShowStudents;
    }

    public List<StudentChoose> getStudents() {
        // When students is null, a new empty list is returned on each call and is not stored.
        // Items added to it are lost, so use setStudents to keep them.
        return students == null ? new ArrayList<StudentChoose>() : students;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Sets the flag without notifying observers, unlike changeChecked.
     */
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setClassId(int i) {
        this.classId = i;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public void setNoShowStudents(List<StudentChoose> noShowStudents) {
        this.noShowStudents = noShowStudents;
    }

    public void setStudents(List<StudentChoose> students) {
        this.students = students;
    }

    @Override
    public void update(Observable observable, Object data) {
        // A class with no students is never checked, even if changeChecked set it earlier.
        if (students == null || students.size() == 0) {
            isChecked = false;
            return;
        }

        // The class is checked only when every student in it is checked
        boolean canBeChecked = true;
        // Stops at the first unchecked student. For example, students that are checked, unchecked,
        // checked give false after the second one.
        for (StudentChoose s : students) {
            if (!s.isChecked()) {
                canBeChecked = false;
                break;
            }
        }

        // The recomputed flag is stored without notifying this object's own observers.
        this.isChecked = canBeChecked;
    }

}
