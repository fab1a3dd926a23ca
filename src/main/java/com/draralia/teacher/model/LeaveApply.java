/*
 * Read-only row data. The dates are kept as the strings received, leave_status and leave_type are
 * int codes, and each row carries the student's name and avatar.
 */
package com.draralia.teacher.model;

/**
 * A student's leave application as the leave lists show it.
 */
public class LeaveApply {

    public static class DataBean {
        private String date_of_application;
        /**
         * from_date and to_date bound the leave. Nothing here checks that from_date is not after
         * to_date.
         */
        private String from_date;
        private int id;
        private int leave_status;
        private int leave_type;
        private String student_avatar;
        private String student_name;
        private String to_date;

        public String getDate_of_application() {
            return date_of_application;
        }

        public String getFrom_date() {
            return from_date;
        }

        public int getId() {
            return id;
        }

        public int getLeave_status() {
            return leave_status;
        }

        public int getLeave_type() {
            return leave_type;
        }

        public String getStudent_avatar() {
            return student_avatar;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getTo_date() {
            return to_date;
        }
    }
}
