/*
 * The outer class carries only a status; PhotosBean holds one batch, its owner, publish times,
 * tags, and the comment and photo lists, with setters for most fields so a batch can be built or
 * adjusted locally. PhotosBean and its nested types are Serializable so a batch can be passed
 * whole through Java serialization.
 */
package com.draralia.teacher.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply holding camera photo batches; PhotosBean is one batch (a moment) with its uploaded photos,
 * comments and likes.
 */
public class CameryPhoto {
    /**
     * The only field of the outer class, a primitive, so it reads 0 when the reply leaves it out.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * Java serialization writes every non-transient field, so the Comment and Photo objects in the
     * two lists must be Serializable too, or writing throws NotSerializableException.
     */
    public static class PhotosBean implements Serializable {
        /**
         * assessment_subject, center_tag and expected_no_of_photo have getters only, so they keep
         * whatever value they were filled with.
         */
        private AssessmentSubjectBean assessment_subject;
        private String avatar;
        private int batch_id;
        private String batch_number;
        private CenterTagBean center_tag;
        /**
         * Typed as ArrayList, not List, so the field's declared type is itself Serializable and
         * the setters take that concrete type.
         */
        private ArrayList<Comment> comments;
        /**
         * dateTime sits beside publish_at and the two humanized texts; the class does no
         * formatting and never derives one from another, so each must be set on its own.
         */
        private String dateTime;
        private int expected_no_of_photo;
        private String owner_name;
        private String publish_at;
        private String publish_at_humanize_en;
        private String publish_at_humanize_zh;
        /**
         * A primitive boolean, so it is false until set or filled.
         */
        private boolean shared;
        private ArrayList<Photo> uploaded_photos;

        public AssessmentSubjectBean getAssessment_subject() {
            return assessment_subject;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBatch_id() {
            return batch_id;
        }

        public String getBatch_number() {
            return batch_number;
        }

        public CenterTagBean getCenter_tag() {
            return center_tag;
        }

        public ArrayList<Comment> getComments() {
            return comments;
        }

        public String getDateTime() {
            return dateTime;
        }

        public int getExpected_no_of_photo() {
            return expected_no_of_photo;
        }

        public String getOwner_name() {
            return owner_name;
        }

        public String getPublish_at() {
            return publish_at;
        }

        public String getPublish_at_humanize_en() {
            return publish_at_humanize_en;
        }

        public String getPublish_at_humanize_zh() {
            return publish_at_humanize_zh;
        }

        /**
         * Returns the stored list, not a copy, so changes by the caller show in this bean.
         */
        public ArrayList<Photo> getUploaded_photos() {
            return uploaded_photos;
        }

        public boolean isShared() {
            return shared;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBatch_id(int batch_id) {
            this.batch_id = batch_id;
        }

        public void setBatch_number(String batch_number) {
            this.batch_number = batch_number;
        }

        public void setComments(ArrayList<Comment> comments) {
            this.comments = comments;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setOwner_name(String owner_name) {
            this.owner_name = owner_name;
        }

        public void setPublish_at(String publish_at) {
            this.publish_at = publish_at;
        }

        public void setPublish_at_humanize_en(String publish_at_humanize_en) {
            this.publish_at_humanize_en = publish_at_humanize_en;
        }

        public void setPublish_at_humanize_zh(String publish_at_humanize_zh) {
            this.publish_at_humanize_zh = publish_at_humanize_zh;
        }

        public void setShared(boolean shared) {
            this.shared = shared;
        }

        public void setUploaded_photos(ArrayList<Photo> uploaded_photos) {
            this.uploaded_photos = uploaded_photos;
        }

        public static class AssessmentSubjectBean implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * Holds two name strings; the class does not pick between them, so the caller chooses
         * which to show.
         */
        public static class CenterTagBean implements Serializable {
            private int id;
            private String name_en;
            private String name_other;

            public int getId() {
                return id;
            }

            public String getName_en() {
                return name_en;
            }

            public String getName_other() {
                return name_other;
            }
        }

        public static class AlbumInfotBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * modules is kept as a list of plain strings; the class does not parse them.
         */
        public static class AnswersBean implements Serializable {
            private int frame_id;
            private List<String> modules;

            public int getFrame_id() {
                return frame_id;
            }

            public List<String> getModules() {
                return modules;
            }
        }

        /**
         * All three fields have setters, so an entry can be built locally; name and peopleId are
         * the ones read back.
         */
        public static class PraiseListBean implements Serializable {
            private int id;
            private String name;
            private int peopleId;

            public String getName() {
                return name;
            }

            public int getPeopleId() {
                return peopleId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPeopleId(int peopleId) {
                this.peopleId = peopleId;
            }
        }
    }
}
