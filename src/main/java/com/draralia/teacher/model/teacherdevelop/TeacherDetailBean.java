/*
 * Models a detail response as a status code wrapping one result object. That object holds
 * identifying fields, a description, a cover image and two nested lists, one of images and one of
 * courses. The types are plain holders with no parcel or database support: data flows in only
 * through setters and out through getters. The list setters keep the caller's list rather than
 * building a new one. Each nested class is static, so its instances can be created without an
 * enclosing ResultBean.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

public class TeacherDetailBean {

    private int status;
    /**
     * A single result rather than a list; it stays null until setResult is called.
     */
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }


    /**
     * Detail record; images and courses are each null until set, so readers must check them before
     * iterating.
     */
    public static class ResultBean {

        private int id;
        private String name;
        private int manager_id;
        private String description;
        private String cover_url;
        /**
         * Image entries, each pairing an id with an image address.
         */
        private List<ImagesBean> images;
        /**
         * Course entries for this record; the list passed to setCourses is the same one returned
         * by getCourses.
         */
        private List<CoursesBean> courses;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getManager_id() {
            return manager_id;
        }

        public String getDescription() {
            return description;
        }

        public String getCover_url() {
            return cover_url;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public List<CoursesBean> getCourses() {
            return courses;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setManager_id(int manager_id) {
            this.manager_id = manager_id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        public void setCourses(List<CoursesBean> courses) {
            this.courses = courses;
        }


        /**
         * Minimal image entry: image_id defaults to 0 and image_url to null.
         */
        public static class ImagesBean {

            private int image_id;
            private String image_url;

            public int getImage_id() {
                return image_id;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_id(int image_id) {
                this.image_id = image_id;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }


        /**
         * Course entry whose cover_url is separate from the enclosing record's cover_url; the
         * field name is the same, but the two live in different classes and are never linked.
         */
        public static class CoursesBean {

            private int course_id;
            private String course_name;
            private String course_type2;
            private String cover_url;
            /**
             * learner_num, has_lesson and kind are stored as given, with no range checks.
             */
            private int learner_num;
            private int has_lesson;
            private int kind;
            /**
             * created_time is kept as text, so no date parsing happens here and any format passes
             * through unchanged.
             */
            private String created_time;
            private String speaker;

            public int getCourse_id() {
                return course_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getCourse_type2() {
                return course_type2;
            }

            public String getCover_url() {
                return cover_url;
            }

            public int getLearner_num() {
                return learner_num;
            }

            public int getHas_lesson() {
                return has_lesson;
            }

            public int getKind() {
                return kind;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getSpeaker() {
                return speaker;
            }

            public void setCourse_id(int course_id) {
                this.course_id = course_id;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public void setCourse_type2(String course_type2) {
                this.course_type2 = course_type2;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public void setLearner_num(int learner_num) {
                this.learner_num = learner_num;
            }

            public void setHas_lesson(int has_lesson) {
                this.has_lesson = has_lesson;
            }

            public void setKind(int kind) {
                this.kind = kind;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setSpeaker(String speaker) {
                this.speaker = speaker;
            }
        }
    }
}
