/*
 * Holds one page of records as a list of DataBean plus current_page, page_nums and a status code.
 * DataBean has the same fields as TimeCardDetailModel.DataBean minus department, deny_reason and
 * error_time, in a separate class with no shared type. The paging values are stored as given, with
 * no checks between them.
 */
package com.draralia.teacher.model.atten;

import java.util.List;

public class TimeCardHistoryModel {

    /**
     * Nothing compares this with page_nums; current_page 3 with page_nums 2 is kept as is, so any
     * bound check is left to the caller.
     */
    private int current_page;
    private int page_nums;
    private int status;
    /**
     * Null until setData is called, not an empty list. getData returns the stored reference, so
     * adding to the returned list changes this model.
     */
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getPage_nums() {
        return page_nums;
    }

    public int getStatus() {
        return status;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPage_nums(int page_nums) {
        this.page_nums = page_nums;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Fields default to null or 0; status here belongs to each record and is separate from the
     * outer status.
     */
    public static class DataBean {

        private String reason;
        private int id;
        private String name;
        private String error_date;
        private int status;
        private String created_time;
        /**
         * An int code with no range enforced in this class, the same type used for error_state in
         * TimeCardDetailModel.
         */
        private int error_state;
        private String supplement_time;
        private String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getError_date() {
            return error_date;
        }

        public int getError_state() {
            return error_state;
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

        public void setError_date(String error_date) {
            this.error_date = error_date;
        }

        public void setError_state(int error_state) {
            this.error_state = error_state;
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
