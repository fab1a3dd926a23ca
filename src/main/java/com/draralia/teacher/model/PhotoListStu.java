/*
 * Holds one PhotosBean per photo with id, caption, comments, date, thumbnail and full-size URL,
 * all read-only.
 */
package com.draralia.teacher.model;

/**
 * A page of one child's photos, listed from the newest; the last id is sent back to get the next
 * page.
 */
public class PhotoListStu {

    public static class PhotosBean {
        private String caption;
        private String comments;
        /**
         * int id; the final row of a page supplies the cursor, so reordering rows before reading
         * it changes which page is requested next.
         */
        private int id;
        private String photo_url;
        private String takendate;
        private String thumb;

        public String getCaption() {
            return caption;
        }

        public String getComments() {
            return comments;
        }

        public int getId() {
            return id;
        }

        public String getPhoto_url() {
            return photo_url;
        }

        public String getTakendate() {
            return takendate;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
