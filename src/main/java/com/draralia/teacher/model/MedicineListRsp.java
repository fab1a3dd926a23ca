/*
 * Holds a status code and a list of groups keyed by klass_id, each group with its name and a list
 * of request summaries for children. Getters return stored values and list references directly,
 * and setters replace them without checks. Unset ints read 0, and strings and lists read null.
 */
package com.draralia.teacher.model;

import java.util.List;

public class MedicineListRsp {

    private int status;
    /**
     * Null until setKlass_list runs. Each element carries its own request_list, which may also be
     * null.
     */
    private List<KlassListBean> klass_list;


    public int getStatus() {
        return status;
    }

    public List<KlassListBean> getKlass_list() {
        return klass_list;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setKlass_list(List<KlassListBean> klass_list) {
        this.klass_list = klass_list;
    }

    public static class KlassListBean {

        private int klass_id;
        private String klass_name;
        /**
         * A live list reference, so changing it through the getter changes this group.
         */
        private List<RequestListBean> request_list;

        public int getKlass_id() {
            return klass_id;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public List<RequestListBean> getRequest_list() {
            return request_list;
        }

        public void setKlass_id(int klass_id) {
            this.klass_id = klass_id;
        }

        public void setKlass_name(String klass_name) {
            this.klass_name = klass_name;
        }

        public void setRequest_list(List<RequestListBean> request_list) {
            this.request_list = request_list;
        }

        /**
         * A summary of one request row: the child, the medicine and the progress counts.
         */
        public static class RequestListBean {

            private String avatar;
            private int child_id;
            private String child_name;
            /**
             * complete_times and total_times are kept separately with no check between them, so a
             * pair such as 4 and 3 is stored exactly as given.
             */
            private int complete_times;
            /**
             * id and request are two independent ints; setting one leaves the other unchanged.
             */
            private int id;
            private String medicine_name;
            /**
             * A raw int code; nothing here maps it to a name.
             */
            private int medicine_type;
            private int request;
            private int total_times;

            public String getAvatar() {
                return avatar;
            }

            public int getChild_id() {
                return child_id;
            }

            public String getChild_name() {
                return child_name;
            }

            public int getComplete_times() {
                return complete_times;
            }

            public int getId() {
                return id;
            }

            public String getMedicine_name() {
                return medicine_name;
            }

            public int getMedicine_type() {
                return medicine_type;
            }

            public int getRequest() {
                return request;
            }

            public int getTotal_times() {
                return total_times;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setChild_id(int child_id) {
                this.child_id = child_id;
            }

            public void setChild_name(String child_name) {
                this.child_name = child_name;
            }

            public void setComplete_times(int complete_times) {
                this.complete_times = complete_times;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMedicine_name(String medicine_name) {
                this.medicine_name = medicine_name;
            }

            public void setMedicine_type(int medicine_type) {
                this.medicine_type = medicine_type;
            }

            public void setRequest(int request) {
                this.request = request;
            }

            public void setTotal_times(int total_times) {
                this.total_times = total_times;
            }
        }
    }
}
