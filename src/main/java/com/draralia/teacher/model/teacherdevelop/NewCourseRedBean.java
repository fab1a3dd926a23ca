/*
 * Carries one flag saying whether a new course exists; it is false until set.
 */
package com.draralia.teacher.model.teacherdevelop;

public class NewCourseRedBean {

    private boolean have_new_course;

    public boolean isHave_new_course() {
        return have_new_course;
    }

    public void setHave_new_course(boolean have_new_course) {
        this.have_new_course = have_new_course;
    }
}
