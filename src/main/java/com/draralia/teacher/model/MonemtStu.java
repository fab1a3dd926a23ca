/*
 * Nests classes, each holding a list of student rows with avatar, full name, id and photo count,
 * all read-only through getters.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Classes with their students and each student's photo count, for the moments-by-student tab.
 */
public class MonemtStu {

    public static class ClassesBean {
        private List<StudentsBean> students;

        public List<StudentsBean> getStudents() {
            return students;
        }

        /**
         * One child of a class; every value comes from the reply and none can be changed here.
         */
        public static class StudentsBean {
            private String avatar;
            private String fullname;
            private int id;
            /**
             * Photo total shown beside the child; as an int field it is 0 unless a value is filled
             * in.
             */
            private int no_of_photos;

            public String getAvatar() {
                return avatar;
            }

            public String getFullname() {
                return fullname;
            }

            public int getId() {
                return id;
            }

            public int getNo_of_photos() {
                return no_of_photos;
            }
        }
    }
}
