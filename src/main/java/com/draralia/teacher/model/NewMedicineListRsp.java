/*
 * Models a medication reply as KlassListBean rows, each carrying a child's name, class, date, note
 * and request status, plus RequestsBean entries with one entry per medicine. Status is the only
 * value that can change after reading, through setStatus; everything else is read-only.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Medication requests grouped by class and child; each request lists its medicines with the times
 * given so far.
 */
public class NewMedicineListRsp {

    public static class KlassListBean {
        private String avatar;
        private int batch_id;
        private String deny_reason;
        private boolean feature;
        private String fullname;
        private String klass_name;
        /**
         * Date and time stay as the reply's strings; no parsing happens in this class.
         */
        private String medication_date;
        /**
         * Nested list of the same bean type, so a row can contain rows of its own shape.
         */
        private List<KlassListBean> medication_requests;
        private String parent_note;
        private String request_time;
        private List<RequestsBean> requests;
        private int status;

        public String getAvatar() {
            return avatar;
        }

        public int getBatch_id() {
            return batch_id;
        }

        public String getDeny_reason() {
            return deny_reason;
        }

        public String getFullname() {
            return fullname;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public String getMedication_date() {
            return medication_date;
        }

        public List<KlassListBean> getMedication_requests() {
            return medication_requests;
        }

        public String getParent_note() {
            return parent_note;
        }

        public String getRequest_time() {
            return request_time;
        }

        public List<RequestsBean> getRequests() {
            return requests;
        }

        public int getStatus() {
            return status;
        }

        public boolean isFeature() {
            return feature;
        }

        /**
         * Only mutator in this type; it changes the local copy and nothing else.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public static class RequestsBean {
            /**
             * Doses already given; with total_times it gives progress, e.g. complete 2 and total 3
             * leave one dose to go.
             */
            private int complete_times;
            private int id;
            private String medicine_name;
            private int student_id;
            private int total_times;

            public int getComplete_times() {
                return complete_times;
            }

            public int getId() {
                return id;
            }

            public String getMedicine_name() {
                return medicine_name;
            }

            public int getStudent_id() {
                return student_id;
            }

            public int getTotal_times() {
                return total_times;
            }
        }
    }
}
