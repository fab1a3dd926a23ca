/*
 * Keeps one class's totals and its children as StudentsBean rows; with only getters, nothing here
 * changes a value once it is filled.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Read counts of an announcement for one class, with each child's read state.
 */
public class AnnounceClass {
    /**
     * all_num and read_num are strings, so a ratio or comparison needs parsing first.
     */
    private String all_num;
    private String class_name;
    private String read_num;
    private List<StudentsBean> students;

    public String getAll_num() {
        return all_num;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getRead_num() {
        return read_num;
    }

    public List<StudentsBean> getStudents() {
        return students;
    }

    public static class StudentsBean {
        private String avatar;
        private String fullname;
        /**
         * An int, not a boolean; this class gives its values no meaning.
         */
        private int read_ornot;

        public String getAvatar() {
            return avatar;
        }

        public String getFullname() {
            return fullname;
        }

        public int getRead_ornot() {
            return read_ornot;
        }
    }
}
