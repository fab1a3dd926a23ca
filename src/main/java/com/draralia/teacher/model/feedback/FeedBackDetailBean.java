/*
 * Holds one feedback record as nested plain objects: an outer wrapper with a status code and a
 * DataBean, the DataBean with the record's details plus image strings and a list of RepliesBean
 * entries, and each reply with its own text, author and images. No method does more than store or
 * return a field, so nothing depends on call order. Every field here is a reference type, so each
 * reads as null until its setter runs.
 */
package com.draralia.teacher.model.feedback;

import java.util.List;

public class FeedBackDetailBean {

    /**
     * Null until setData is called, so callers reaching into the details must check it first.
     */
    private DataBean data;
    /**
     * Boxed Integer rather than int, so an unset status reads as null instead of 0, and unboxing
     * it into an int without a check throws NullPointerException.
     */
    private Integer status;

    public DataBean getData() {
        return data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Detail payload for one feedback item; being a static nested class, it can be created without
     * an outer FeedBackDetailBean instance.
     */
    public static class DataBean {

        private String app_custom_name;
        /**
         * app_name is numeric while app_name_str beside it is a string; the two are stored
         * independently and nothing here keeps them in step.
         */
        private Integer app_name;
        private String app_name_str;
        private String app_version;
        private String avatar;
        private String center;
        private String contact_no;
        private String content;
        private String create_time;
        private String created_by;
        private String device_version;
        private Integer id;
        private String os_version;
        /**
         * A separate boxed status with its own string partner status_str; setting one updates
         * neither the other nor the wrapper's status.
         */
        private Integer status;
        private String status_str;
        private String user_agent;
        /**
         * Starts null, not empty, so loops over the images need a null check.
         */
        private List<String> images;
        private List<RepliesBean> replies;

        public String getApp_custom_name() {
            return app_custom_name;
        }

        public Integer getApp_name() {
            return app_name;
        }

        public String getApp_name_str() {
            return app_name_str;
        }

        public String getApp_version() {
            return app_version;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCenter() {
            return center;
        }

        public String getContact_no() {
            return contact_no;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getCreated_by() {
            return created_by;
        }

        public String getDevice_version() {
            return device_version;
        }

        public Integer getId() {
            return id;
        }

        public String getOs_version() {
            return os_version;
        }

        public Integer getStatus() {
            return status;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getUser_agent() {
            return user_agent;
        }

        /**
         * Returns the stored list itself rather than a copy, so adding to or clearing the result
         * changes this bean.
         */
        public List<String> getImages() {
            return images;
        }

        /**
         * Same reference behaviour as getImages: edits through the returned list affect the bean.
         */
        public List<RepliesBean> getReplies() {
            return replies;
        }

        public void setApp_custom_name(String app_custom_name) {
            this.app_custom_name = app_custom_name;
        }

        public void setApp_name(Integer app_name) {
            this.app_name = app_name;
        }

        public void setApp_name_str(String app_name_str) {
            this.app_name_str = app_name_str;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCenter(String center) {
            this.center = center;
        }

        public void setContact_no(String contact_no) {
            this.contact_no = contact_no;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public void setDevice_version(String device_version) {
            this.device_version = device_version;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setOs_version(String os_version) {
            this.os_version = os_version;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setStatus_str(String status_str) {
            this.status_str = status_str;
        }

        public void setUser_agent(String user_agent) {
            this.user_agent = user_agent;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to it show
         * through getImages.
         */
        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setReplies(List<RepliesBean> replies) {
            this.replies = replies;
        }

        /**
         * One reply in the thread; code outside refers to it as
         * FeedBackDetailBean.DataBean.RepliesBean.
         */
        public static class RepliesBean {

            private String avatar;
            private String content;
            /**
             * Named created_time here while the parent uses create_time, and the accessors follow
             * each name exactly, so the two are not interchangeable in calls.
             */
            private String created_time;
            private String creator_name;
            private Integer id;
            /**
             * Independent of the parent's images list; a reply without images leaves this null
             * unless a setter supplies a list.
             */
            private List<String> images;

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getCreated_time() {
                return created_time;
            }

            public String getCreator_name() {
                return creator_name;
            }

            public Integer getId() {
                return id;
            }

            public List<String> getImages() {
                return images;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setCreated_time(String created_time) {
                this.created_time = created_time;
            }

            public void setCreator_name(String creator_name) {
                this.creator_name = creator_name;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setImages(List<String> images) {
                this.images = images;
            }
        }
    }
}
