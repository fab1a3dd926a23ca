/*
 * Wraps a response made of an int status and a result, which holds a title, a template id and a
 * list of DailyReportModel fields, all through plain getters and setters.
 */
package com.draralia.teacher.model;

import java.util.List;

public class DailyReportItemModel {
    private int status;
    /**
     * Null until set, so callers must check it before reading getResult().getField_list().
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class ResultBean {
        private String title;
        private int custom_template_id;
        /**
         * Returned as stored, so a missing list reads as null rather than as an empty list.
         */
        private List<DailyReportModel> field_list;

        public int getCustom_template_id() {
            return custom_template_id;
        }

        public List<DailyReportModel> getField_list() {
            return field_list;
        }

        public String getTitle() {
            return title;
        }

        public void setCustom_template_id(int custom_template_id) {
            this.custom_template_id = custom_template_id;
        }

        public void setField_list(List<DailyReportModel> field_list) {
            this.field_list = field_list;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
