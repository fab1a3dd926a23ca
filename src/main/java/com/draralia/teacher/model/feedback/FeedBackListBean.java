/*
 * Holds one page of feedback summaries: an outer wrapper with a status code and a DataBean
 * carrying a total count, next and previous values and a list of ResultsBean rows. Each row has
 * most of the fields of the single-record detail bean but no avatar, center, images or replies,
 * and it adds a read flag that starts true. The classes only store and return values, and nothing
 * checks that count matches the size of results.
 */
package com.draralia.teacher.model.feedback;

import java.util.List;

public class FeedBackListBean {

    private DataBean data;
    /**
     * Boxed, so a missing status is null rather than 0.
     */
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * Stored apart from results, so it need not equal results.size(), and page logic should
         * not assume that it does.
         */
        private Integer count;
        /**
         * Typed as Object, so it accepts any value including null; callers must check the runtime
         * type before casting it.
         */
        private Object next;
        /**
         * Untyped and possibly null, like next.
         */
        private Object previous;
        /**
         * Null until set; the getter hands back this same list, not a copy.
         */
        private List<ResultsBean> results;

        public Integer getCount() {
            return count;
        }

        public Object getNext() {
            return next;
        }

        public Object getPrevious() {
            return previous;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setNext(Object next) {
            this.next = next;
        }

        public void setPrevious(Object previous) {
            this.previous = previous;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        /**
         * One summary row in the page, holding the subset of detail fields listed above.
         */
        public static class ResultsBean {
            /**
             * Defaults to true on construction, so a row counts as read unless
             * setRead_or_not(false) is called; being a primitive, it is never null.
             */
            private boolean read_or_not = true;

            private String app_custom_name;
            private Integer app_name;
            private String app_name_str;
            private String app_version;
            private String contact_no;
            private String content;
            private String create_time;
            private String created_by;
            private String device_version;
            private Integer id;
            private String os_version;
            /**
             * A boxed status stored beside status_str; the two are set independently.
             */
            private Integer status;
            private String status_str;
            private String user_agent;

            public boolean isRead_or_not() {
                return read_or_not;
            }

            public void setRead_or_not(boolean read_or_not) {
                this.read_or_not = read_or_not;
            }

            public String getApp_custom_name() {
                return app_custom_name;
            }

            public Integer getApp_name() {
                return app_name;
            }

            public String getApp_name_str() {
                return app_name_str;
            }

            public String getApp_version() {
                return app_version;
            }

            public String getContact_no() {
                return contact_no;
            }

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getDevice_version() {
                return device_version;
            }

            public Integer getId() {
                return id;
            }

            public String getOs_version() {
                return os_version;
            }

            public Integer getStatus() {
                return status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public String getUser_agent() {
                return user_agent;
            }

            public void setApp_custom_name(String app_custom_name) {
                this.app_custom_name = app_custom_name;
            }

            public void setApp_name(Integer app_name) {
                this.app_name = app_name;
            }

            public void setApp_name_str(String app_name_str) {
                this.app_name_str = app_name_str;
            }

            public void setApp_version(String app_version) {
                this.app_version = app_version;
            }

            public void setContact_no(String contact_no) {
                this.contact_no = contact_no;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setDevice_version(String device_version) {
                this.device_version = device_version;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setOs_version(String os_version) {
                this.os_version = os_version;
            }

            public void setStatus(Integer status) {
                this.status = status;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public void setUser_agent(String user_agent) {
                this.user_agent = user_agent;
            }
        }
    }
}
