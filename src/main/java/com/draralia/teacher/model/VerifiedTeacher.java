/*
 * Groups a nested teacher entry of id and name. The outer class has no fields, so callers work
 * with the nested type directly.
 */
package com.draralia.teacher.model;

/**
 * Teachers who may verify a medication given to a child.
 */
public class VerifiedTeacher {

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
