/*
 * Wraps a data list of DataBean classes, each with ids, a name and StudentsBean children carrying
 * full name, id and thumbnail.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Pre-enrolment classes with their students, for choosing message recipients.
 */
public class PreEnrollClass {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Two separate ints, class_id and id, are kept side by side; neither is derived from the
         * other.
         */
        private int class_id;
        private int id;
        private String name;
        private List<StudentsBean> students;

        public int getClass_id() {
            return class_id;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public static class StudentsBean {
            private String fullname;
            private int id;
            /**
             * Thumbnail of the child, named thumb here though other beans call it avatar.
             */
            private String thumb;

            public String getFullname() {
                return fullname;
            }

            public int getId() {
                return id;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
