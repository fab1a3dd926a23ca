/*
 * Wraps a staff list of id and name pairs; nothing here sets values from Java, and the list stays
 * null if the reply omits it.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply listing the centre's staff, used as the staff group of the choose-teacher list.
 */
public class TeacherJGGroup {
    private List<TeacherListBean> teacher_list;

    public List<TeacherListBean> getTeacher_list() {
        return teacher_list;
    }

    public static class TeacherListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
