/*
 * Groups the nested DataBean for one leave application row; the outer class holds no fields of its
 * own. Dates, name and avatar are strings, and status, type and the two permission values are
 * ints, all read-only from Java.
 */
package com.draralia.teacher.model;

/**
 * A teacher's leave application as the approval lists show it.
 */
public class TeacherLeaveApply {

    public static class DataBean {
        /**
         * approve_negative_leave and has_permission are ints rather than booleans, so whatever
         * value the reply sends is kept unchanged.
         */
        private int approve_negative_leave;
        private String date_of_application;
        private String from_date;
        private int has_permission;
        private int id;
        private int leave_status;
        private int leave_type;
        private String teacher_avatar;
        private String teacher_name;
        private String to_date;

        public int getApprove_negative_leave() {
            return approve_negative_leave;
        }

        public String getDate_of_application() {
            return date_of_application;
        }

        public String getFrom_date() {
            return from_date;
        }

        public int getHas_permission() {
            return has_permission;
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

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTo_date() {
            return to_date;
        }
    }
}
