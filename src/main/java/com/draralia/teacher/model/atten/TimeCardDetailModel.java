/*
 * Wraps a status and a single DataBean describing one record, with names, reasons, dates and times
 * kept as strings and id, error_state and status as ints. The DataBean carries every field of
 * TimeCardHistoryModel.DataBean plus department, deny_reason and error_time. The two are unrelated
 * classes, so moving data between them means copying each field.
 */
package com.draralia.teacher.model.atten;

public class TimeCardDetailModel {


    private DataBean data;
    /**
     * Separate from the status inside DataBean; the two are set by different setters, and nothing
     * keeps them equal.
     */
    private int      status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * String fields start null and int fields start 0, so an id of 0 can also mean the setter was
     * never called.
     */
    public static class DataBean {

        private String department;
        private String reason;
        private int id;
        private String name;
        private String error_date;
        /**
         * An int code stored as given; no constants or checks in this class limit its values.
         */
        private int error_state;
        private String created_time;
        private int status;
        /**
         * Kept as a string like error_date and error_time, with no format enforced here.
         */
        private String supplement_time;
        private String avatar;
        /**
         * Sits beside reason as a second free-text field; neither is checked for null or empty.
         */
        private String deny_reason;
        private String error_time;

        public String getAvatar() {
            return avatar;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getDeny_reason() {
            return deny_reason;
        }

        public String getDepartment() {
            return department;
        }

        public String getError_date() {
            return error_date;
        }

        public int getError_state() {
            return error_state;
        }

        public String getError_time() {
            return error_time;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getReason() {
            return reason;
        }

        public int getStatus() {
            return status;
        }

        public String getSupplement_time() {
            return supplement_time;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setDeny_reason(String deny_reason) {
            this.deny_reason = deny_reason;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setError_date(String error_date) {
            this.error_date = error_date;
        }

        public void setError_state(int error_state) {
            this.error_state = error_state;
        }

        public void setError_time(String error_time) {
            this.error_time = error_time;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setSupplement_time(String supplement_time) {
            this.supplement_time = supplement_time;
        }
    }
}
