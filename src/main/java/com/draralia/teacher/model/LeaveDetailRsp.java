/*
 * DataBean holds one leave in full: the fields a list row shows, plus remarks, reject_reason, the
 * attachment URL, and who last updated it and when. Every field is a string or an int code, read
 * through getters only.
 */
package com.draralia.teacher.model;

/**
 * Reply of a student leave's detail.
 */
public class LeaveDetailRsp {

    public static class DataBean {
        /**
         * Null when the data carries no URL, since the field has no default.
         */
        private String attached_material_url;
        private String date_of_application;
        private String from_date;
        private String last_update;
        private int leave_status;
        private int leave_type;
        /**
         * Stays null unless the data supplies a reason.
         */
        private String reject_reason;
        private String remarks;
        private String student_avatar;
        private String student_name;
        private String to_date;
        private String update_user;

        public String getAttached_material_url() {
            return attached_material_url;
        }

        public String getDate_of_application() {
            return date_of_application;
        }

        public String getFrom_date() {
            return from_date;
        }

        public String getLast_update() {
            return last_update;
        }

        public int getLeave_status() {
            return leave_status;
        }

        public int getLeave_type() {
            return leave_type;
        }

        public String getReject_reason() {
            return reject_reason;
        }

        public String getRemarks() {
            return remarks;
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

        public String getUpdate_user() {
            return update_user;
        }
    }
}
