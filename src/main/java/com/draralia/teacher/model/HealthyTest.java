/*
 * Holds a response made of an int status and a list of DataBean entries, each describing one dated
 * record with a year, a name, start and end dates and fields about its last update. Both levels
 * are plain mutable holders: setters overwrite, getters return the stored value, and nothing is
 * checked or derived.
 */
package com.draralia.teacher.model;

import java.util.List;

public class HealthyTest {

    private int status;
    /**
     * Stored by reference, so getData returns the same list object passed to setData, or null if
     * it was never set.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int kept apart from the date strings; no code here ties it to date_start or date_end.
         */
        private int year;
        private String name;
        private String last_update;
        private int last_update_by;
        private int center;
        private int id;
        /**
         * Dates are Strings, so ordering or range checks must parse them; nothing here checks that
         * date_start comes before date_end.
         */
        private String date_end;
        private String date_start;
        /**
         * Reads false when never set; its getter is isDelete_flag because boolean getters take the
         * is prefix on the underscored name.
         */
        private boolean delete_flag;
        private String last_edit_time;
        private String last_update_by_name;

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLast_update() {
            return last_update;
        }

        public void setLast_update(String last_update) {
            this.last_update = last_update;
        }

        public int getLast_update_by() {
            return last_update_by;
        }

        public void setLast_update_by(int last_update_by) {
            this.last_update_by = last_update_by;
        }

        public int getCenter() {
            return center;
        }

        public void setCenter(int center) {
            this.center = center;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDate_end() {
            return date_end;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }

        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public boolean isDelete_flag() {
            return delete_flag;
        }

        public void setDelete_flag(boolean delete_flag) {
            this.delete_flag = delete_flag;
        }

        public String getLast_edit_time() {
            return last_edit_time;
        }

        public void setLast_edit_time(String last_edit_time) {
            this.last_edit_time = last_edit_time;
        }

        public String getLast_update_by_name() {
            return last_update_by_name;
        }

        public void setLast_update_by_name(String last_update_by_name) {
            this.last_update_by_name = last_update_by_name;
        }
    }
}
