/*
 * Holds a response as plain mutable state. An outer status code wraps a DataBean, which pairs a
 * count with a list of ResultsBean rows. Each row stores numeric codes alongside their string
 * forms, text content, times kept as strings and a creator name. There is no logic beyond getters
 * and setters, so the callers that fill and read these objects must do any checking of codes or
 * counts.
 */
package com.draralia.teacher.model;

import java.util.List;

public class PriBackListBean {

    private DataBean data;
    /**
     * Primitive int, so an unset status reads as 0 rather than null and cannot be told apart from
     * a real 0.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * Stored independently of results, and nothing here keeps it equal to results.size(). It
         * may therefore describe a total larger than the rows actually held.
         */
        private int count;
        /**
         * Null until setResults is called. The getter hands back the same list reference, so
         * changes made through it show up in this bean.
         */
        private List<ResultsBean> results;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<ResultsBean> getResults() {
            return results;
        }

        public void setResults(List<ResultsBean> results) {
            this.results = results;
        }

        public static class ResultsBean {

            private int id;
            /**
             * Times are plain strings with no parsing or format check, so the caller must convert
             * them before comparing or sorting.
             */
            private String created_time;
            /**
             * Each code field (type, kind, status) has a matching _str field. They are set
             * separately, and nothing ties one to the other.
             */
            private int type;
            private String type_str;
            private int kind;
            private String kind_str;
            /**
             * Per-row status, separate from the outer PriBackListBean status.
             */
            private int status;
            private String status_str;
            private String content;
            private String last_reply_time;
            private String creator_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
            public String getCreated_time() {
                return created_time;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getType_str() {
                return type_str;
            }

            public void setType_str(String type_str) {
                this.type_str = type_str;
            }

            public int getKind() {
                return kind;
            }

            public void setKind(int kind) {
                this.kind = kind;
            }

            public String getKind_str() {
                return kind_str;
            }

            public void setKind_str(String kind_str) {
                this.kind_str = kind_str;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getStatus_str() {
                return status_str;
            }

            public void setStatus_str(String status_str) {
                this.status_str = status_str;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLast_reply_time() {
                return last_reply_time;
            }

            public void setLast_reply_time(String last_reply_time) {
                this.last_reply_time = last_reply_time;
            }

            public String getCreator_name() {
                return creator_name;
            }

            public void setCreator_name(String creator_name) {
                this.creator_name = creator_name;
            }
        }
    }
}
