/*
 * Holds a status code and a list of records, each naming a child, the teacher tied to it, a note,
 * a time string and its own image list. The types are plain holders: each getter returns the
 * stored value or list reference as is, and each setter replaces it without checks. A list fetched
 * through a getter and then changed is therefore changed inside the object too. Numeric fields
 * read 0, and text and list fields read null, until they are set.
 */
package com.draralia.teacher.model;

import java.util.List;

public class MedicalListRsp {


    /**
     * Null until setData is called, so callers that iterate it must handle that case.
     */
    private List<DataBean> data;
    /**
     * Stored as received; nothing in this class interprets its values.
     */
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One record in the data list. Ids are ints and the time is kept as a String, so any parsing
     * or formatting happens outside this class.
     */
    public static class DataBean {

        /**
         * The name, avatar, id and nickname of the teacher are four independent fields; nothing
         * ties the id to the name strings.
         */
        private String administered_teacher;
        private String administered_teacher_avatar;
        private int administered_teacher_id;
        private String administered_teacher_nickname;
        private String child_avatar;
        private int child_id;
        private String child_name;
        /**
         * Links this record to a request by number only; no object reference is held.
         */
        private int medication_request_id;
        /**
         * Kept as a plain int with no range check.
         */
        private int photobatch;
        private String record_time;
        private String teacher_note;
        /**
         * The text and its id are separate fields that can be set independently; nothing keeps
         * them in step.
         */
        private String verified_medication_record;
        private int verified_medication_record_id;
        /**
         * Null until set, which callers see as a different state from an empty list.
         */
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

        public String getAdministered_teacher_nickname() {
            return administered_teacher_nickname;
        }

        public String getChild_avatar() {
            return child_avatar;
        }

        public int getChild_id() {
            return child_id;
        }

        public String getChild_name() {
            return child_name;
        }

        public int getMedication_request_id() {
            return medication_request_id;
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

        public void setAdministered_teacher_nickname(String administered_teacher_nickname) {
            this.administered_teacher_nickname = administered_teacher_nickname;
        }

        public void setChild_avatar(String child_avatar) {
            this.child_avatar = child_avatar;
        }

        public void setChild_id(int child_id) {
            this.child_id = child_id;
        }

        public void setChild_name(String child_name) {
            this.child_name = child_name;
        }

        public void setMedication_request_id(int medication_request_id) {
            this.medication_request_id = medication_request_id;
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

        public void setRecord_image_list(List<RecordImageListBean> record_image_list) {
            this.record_image_list = record_image_list;
        }

        /**
         * One image of a record, with two URL strings side by side. It shares its field names with
         * the image types in MedicineDetail but is a separate class, so its instances cannot be
         * passed where those types are expected.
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
