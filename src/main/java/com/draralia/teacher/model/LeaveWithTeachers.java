/*
 * ResultBean is one teacher, with avatar, name and the from and to dates of their leave as
 * strings. All of its fields are read-only.
 */
package com.draralia.teacher.model;

/**
 * Teachers on leave over the chosen dates, shown when a teacher applies for leave.
 */
public class LeaveWithTeachers {

    public static class ResultBean {
        private String avatar;
        private String from_date;
        private String name;
        private String to_date;

        public String getAvatar() {
            return avatar;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getName() {
            return name;
        }

        public String getTo_date() {
            return to_date;
        }
    }
}
