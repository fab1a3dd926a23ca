/*
 * Holds a status code, an edit permission value stored as an int, and one dictionary describing a
 * medicine request for a child. The dictionary covers dosage, counts, schedule strings, images and
 * the list of records made against the request, and each record in turn has its own images. All of
 * these types are passive: getters hand back the stored value or list reference, and setters
 * replace it without checks. Keeping related fields consistent, such as counts against list sizes
 * or raw values against web_ strings, rests with whoever fills them. Unset ints read 0, the double
 * reads 0.0, and strings and lists read null.
 */
package com.draralia.teacher.model;

import java.util.List;

public class MedicineDetail {


    /**
     * Null until setData_dict is called; every detail read goes through this one object.
     */
    private DataDictBean data_dict;
    /**
     * An int, not a boolean. Callers decide which values grant editing, since nothing here
     * compares it.
     */
    private int has_edit_permission;
    /**
     * Stored as received, with no interpretation in this class.
     */
    private int status;

    public DataDictBean getData_dict() {
        return data_dict;
    }

    public int getHas_edit_permission() {
        return has_edit_permission;
    }

    public int getStatus() {
        return status;
    }

    public void setData_dict(DataDictBean data_dict) {
        this.data_dict = data_dict;
    }

    public void setHas_edit_permission(int has_edit_permission) {
        this.has_edit_permission = has_edit_permission;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The request itself. Raw values sit next to preformatted strings prefixed web_, such as
     * dosage and web_dosage or request_time and web_request_time, and setting one never updates
     * the other.
     */
    public static class DataDictBean {

        private String child_avatar;
        private String child_name;
        /**
         * complete_times and total_times are separate ints, with no check that the first stays at
         * or below the second or that either matches the size of record_list. For example, 2 and 3
         * can coexist with an empty record list.
         */
        private int complete_times;
        /**
         * The only double among these types, so it keeps fractional amounts such as 2.5 that the
         * int fields could not hold.
         */
        private double dosage;
        /**
         * A plain int; no allowed values are checked here.
         */
        private int is_overdue;
        private String klass_name;
        /**
         * measure_type, medicine_type and remaining_medicine_disposal are raw int codes. This
         * class attaches no meaning to them, so any mapping to labels lives with callers.
         */
        private int measure_type;
        /**
         * Dates and times in this type are Strings, not parsed values, so any comparison on them
         * is textual unless a caller parses them first.
         */
        private String medication_batch_date;
        private int medication_request_id;
        private String medicine_name;
        private int medicine_type;
        private String parent_name;
        private String parent_note;
        private int photobatch;
        private int remaining_medicine_disposal;
        private String request_time;
        /**
         * Held as an opaque String; nothing here decodes or validates it.
         */
        private String signature;
        private int total_times;
        private String web_dosage;
        private String web_medicine_type;
        private String web_request_time;
        /**
         * Null until set; callers see a null list and an empty one as different states.
         */
        private List<RecordListBean> record_list;
        private List<RequestImageListBean> request_image_list;
        /**
         * A list of strings whose element format is not checked here.
         */
        private List<String> time_json;

        public String getChild_avatar() {
            return child_avatar;
        }

        public String getChild_name() {
            return child_name;
        }

        public int getComplete_times() {
            return complete_times;
        }

        public double getDosage() {
            return dosage;
        }

        public int getIs_overdue() {
            return is_overdue;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public int getMeasure_type() {
            return measure_type;
        }

        public String getMedication_batch_date() {
            return medication_batch_date;
        }

        public int getMedication_request_id() {
            return medication_request_id;
        }

        public String getMedicine_name() {
            return medicine_name;
        }

        public int getMedicine_type() {
            return medicine_type;
        }

        public String getParent_name() {
            return parent_name;
        }

        public String getParent_note() {
            return parent_note;
        }

        public int getPhotobatch() {
            return photobatch;
        }

        public int getRemaining_medicine_disposal() {
            return remaining_medicine_disposal;
        }

        public String getRequest_time() {
            return request_time;
        }

        public String getSignature() {
            return signature;
        }

        public int getTotal_times() {
            return total_times;
        }

        public String getWeb_dosage() {
            return web_dosage;
        }

        public String getWeb_medicine_type() {
            return web_medicine_type;
        }

        public String getWeb_request_time() {
            return web_request_time;
        }

        /**
         * Returns the live list, so adding or removing entries through it changes this object.
         */
        public List<RecordListBean> getRecord_list() {
            return record_list;
        }

        public List<RequestImageListBean> getRequest_image_list() {
            return request_image_list;
        }

        public List<String> getTime_json() {
            return time_json;
        }

        public void setChild_avatar(String child_avatar) {
            this.child_avatar = child_avatar;
        }

        public void setChild_name(String child_name) {
            this.child_name = child_name;
        }

        public void setComplete_times(int complete_times) {
            this.complete_times = complete_times;
        }

        public void setDosage(double dosage) {
            this.dosage = dosage;
        }

        public void setIs_overdue(int is_overdue) {
            this.is_overdue = is_overdue;
        }

        public void setKlass_name(String klass_name) {
            this.klass_name = klass_name;
        }

        public void setMeasure_type(int measure_type) {
            this.measure_type = measure_type;
        }

        public void setMedication_batch_date(String medication_batch_date) {
            this.medication_batch_date = medication_batch_date;
        }

        public void setMedication_request_id(int medication_request_id) {
            this.medication_request_id = medication_request_id;
        }

        public void setMedicine_name(String medicine_name) {
            this.medicine_name = medicine_name;
        }

        public void setMedicine_type(int medicine_type) {
            this.medicine_type = medicine_type;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public void setParent_note(String parent_note) {
            this.parent_note = parent_note;
        }

        public void setPhotobatch(int photobatch) {
            this.photobatch = photobatch;
        }

        public void setRemaining_medicine_disposal(int remaining_medicine_disposal) {
            this.remaining_medicine_disposal = remaining_medicine_disposal;
        }

        public void setRequest_time(String request_time) {
            this.request_time = request_time;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setTotal_times(int total_times) {
            this.total_times = total_times;
        }

        public void setWeb_dosage(String web_dosage) {
            this.web_dosage = web_dosage;
        }

        public void setWeb_medicine_type(String web_medicine_type) {
            this.web_medicine_type = web_medicine_type;
        }

        public void setWeb_request_time(String web_request_time) {
            this.web_request_time = web_request_time;
        }

        public void setRecord_list(List<RecordListBean> record_list) {
            this.record_list = record_list;
        }

        public void setRequest_image_list(List<RequestImageListBean> request_image_list) {
            this.request_image_list = request_image_list;
        }

        public void setTime_json(List<String> time_json) {
            this.time_json = time_json;
        }

        /**
         * An image attached to the request. It has the same three fields as
         * RecordListBean.RecordImageListBean and as the image type in MedicalListRsp, yet it is a
         * distinct class, so converting between them means copying the fields one by one.
         */
        public static class RequestImageListBean {

            private int image_id;
            private String image_url;
            private String web_image_url;



            public int getImage_id() {
                return image_id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getWeb_image_url() {
                return web_image_url;
            }

            public void setImage_id(int image_id) {
                this.image_id = image_id;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public void setWeb_image_url(String web_image_url) {
                this.web_image_url = web_image_url;
            }
        }


        /**
         * One record under the request. It carries its own photobatch, note, signatures and image
         * list, independent of the request fields that share those names.
         */
        public static class RecordListBean {

            private String administered_teacher;
            private String administered_teacher_avatar;
            private int administered_teacher_id;
            /**
             * creator_signature and verified_teacher_signature are two separate strings, and
             * either can be set without the other.
             */
            private String creator_signature;
            /**
             * Identifies this record, and is distinct from verified_medication_record_id, which is
             * kept in its own field.
             */
            private int medication_record_id;
            private int photobatch;
            private String record_time;
            private String teacher_note;
            private String verified_medication_record;
            private int verified_medication_record_id;
            private String verified_teacher_signature;
            /**
             * web_record_date and web_record_time are stored apart from record_time and are not
             * derived from it here.
             */
            private String web_record_date;
            private String web_record_time;
            private List<RecordImageListBean> record_image_list;

            public String getAdministered_teacher() {
                return administered_teacher;
            }

            public String getAdministered_teacher_avatar() {
                return administered_teacher_avatar;
            }

            public int getAdministered_teacher_id() {
                return administered_teacher_id;
            }

            public String getCreator_signature() {
                return creator_signature;
            }

            public int getMedication_record_id() {
                return medication_record_id;
            }

            public int getPhotobatch() {
                return photobatch;
            }

            public String getRecord_time() {
                return record_time;
            }

            public String getTeacher_note() {
                return teacher_note;
            }

            public String getVerified_medication_record() {
                return verified_medication_record;
            }

            public int getVerified_medication_record_id() {
                return verified_medication_record_id;
            }

            public String getVerified_teacher_signature() {
                return verified_teacher_signature;
            }

            public String getWeb_record_date() {
                return web_record_date;
            }

            public String getWeb_record_time() {
                return web_record_time;
            }

            /**
             * Returns the live list reference, as the other list getters do.
             */
            public List<RecordImageListBean> getRecord_image_list() {
                return record_image_list;
            }

            public void setAdministered_teacher(String administered_teacher) {
                this.administered_teacher = administered_teacher;
            }

            public void setAdministered_teacher_avatar(String administered_teacher_avatar) {
                this.administered_teacher_avatar = administered_teacher_avatar;
            }

            public void setAdministered_teacher_id(int administered_teacher_id) {
                this.administered_teacher_id = administered_teacher_id;
            }

            public void setCreator_signature(String creator_signature) {
                this.creator_signature = creator_signature;
            }

            public void setMedication_record_id(int medication_record_id) {
                this.medication_record_id = medication_record_id;
            }

            public void setPhotobatch(int photobatch) {
                this.photobatch = photobatch;
            }

            public void setRecord_time(String record_time) {
                this.record_time = record_time;
            }

            public void setTeacher_note(String teacher_note) {
                this.teacher_note = teacher_note;
            }

            public void setVerified_medication_record(String verified_medication_record) {
                this.verified_medication_record = verified_medication_record;
            }

            public void setVerified_medication_record_id(int verified_medication_record_id) {
                this.verified_medication_record_id = verified_medication_record_id;
            }

            public void setVerified_teacher_signature(String verified_teacher_signature) {
                this.verified_teacher_signature = verified_teacher_signature;
            }

            public void setWeb_record_date(String web_record_date) {
                this.web_record_date = web_record_date;
            }

            public void setWeb_record_time(String web_record_time) {
                this.web_record_time = web_record_time;
            }

            public void setRecord_image_list(List<RecordImageListBean> record_image_list) {
                this.record_image_list = record_image_list;
            }

            /**
             * An image attached to one record. It is nested under RecordListBean, so its full name
             * differs from the request-level image type even though the fields match.
             */
            public static class RecordImageListBean {

                private int image_id;
                private String image_url;
                private String web_image_url;



                public int getImage_id() {
                    return image_id;
                }

                public String getImage_url() {
                    return image_url;
                }

                public String getWeb_image_url() {
                    return web_image_url;
                }



                public void setImage_id(int image_id) {
                    this.image_id = image_id;
                }

                public void setImage_url(String image_url) {
                    this.image_url = image_url;
                }

                public void setWeb_image_url(String web_image_url) {
                    this.web_image_url = web_image_url;
                }
            }
        }
    }


}
