/*
 * Holds one page of visitor records: a status, the current page number, the number of pages, a
 * count, and the list of DataBean records on this page. Each DataBean is a flat record of a visit,
 * with creator and interviewee names, reason, time, deny reason, status, kind, code, an h5_url,
 * creation time, avatar and visitor count. Both classes only store values, so int fields read 0
 * and object fields read null until their setters run.
 */
package com.draralia.teacher.model.visitor;

import java.util.List;

public class VisitorHistoryModel {

    private int status;
    /**
     * The page fields are stored exactly as set; nothing here checks that current_page stays
     * within page_nums.
     */
    private int current_page;
    private int page_nums;
    private int count;
    /**
     * Null until setData runs, and it may hold fewer entries than count when the records span
     * several pages.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getPage_nums() {
        return page_nums;
    }

    public void setPage_nums(int page_nums) {
        this.page_nums = page_nums;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record per list entry; its own status field is separate from the outer response status.
     */
    public static class DataBean {

        private int id;
        private String creator;
        private String interviewee;
        private String reason;
        /**
         * The time values are kept as strings, so any parsing, formatting or ordering by date is
         * left to the caller.
         */
        private String time;
        private String deny_reason;
        private int status;
        private String name;
        /**
         * The meaning of status and kind values is not defined in this class; they are stored as
         * plain ints.
         */
        private int kind;
        private String code;
        /**
         * The URL is stored as a string and is not validated here.
         */
        private String h5_url;
        private String create_time;
        private String avatar;
        /**
         * Stays 0 when never set, which callers cannot tell apart from a real count of zero.
         */
        private int number_of_visitors;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getInterviewee() {
            return interviewee;
        }

        public void setInterviewee(String interviewee) {
            this.interviewee = interviewee;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDeny_reason() {
            return deny_reason;
        }

        public void setDeny_reason(String deny_reason) {
            this.deny_reason = deny_reason;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getNumber_of_visitors() {
            return number_of_visitors;
        }

        public void setNumber_of_visitors(int number_of_visitors) {
            this.number_of_visitors = number_of_visitors;
        }
    }
}
