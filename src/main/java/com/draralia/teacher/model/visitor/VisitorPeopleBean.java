/*
 * Holds a response with an integer status and a list of DataBean entries. Each entry records an
 * id, an admin id and name, a title, a name, a default marker, a deleted flag, a creation time, a
 * creator and a center number. Neither class does more than store and return values.
 */
package com.draralia.teacher.model.visitor;

import java.util.List;

public class VisitorPeopleBean {

    private int status;
    /**
     * Null until setData is called.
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

        private int id;
        private int admin_id;
        private String admin_name;
        private String title;
        private String name;
        /**
         * The default marker is an int while the deleted marker is a boolean, so callers test them
         * differently.
         */
        private int is_default;
        private boolean is_deleted;
        private String create_time;
        /**
         * Declared as Object, so its runtime type depends on what was stored; callers must check
         * the type before casting.
         */
        private Object created_by;
        private int center;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAdmin_id() {
            return admin_id;
        }

        public void setAdmin_id(int admin_id) {
            this.admin_id = admin_id;
        }

        public String getAdmin_name() {
            return admin_name;
        }

        public void setAdmin_name(String admin_name) {
            this.admin_name = admin_name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_default() {
            return is_default;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        /**
         * The field keeps its snake_case name, so the boolean getter reads isIs_deleted.
         */
        public boolean isIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(boolean is_deleted) {
            this.is_deleted = is_deleted;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public Object getCreated_by() {
            return created_by;
        }

        public void setCreated_by(Object created_by) {
            this.created_by = created_by;
        }

        public int getCenter() {
            return center;
        }

        public void setCenter(int center) {
            this.center = center;
        }
    }
}
