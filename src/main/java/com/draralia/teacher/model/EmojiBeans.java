/*
 * Declares only nested types: DataBean is one emoji group with a cover image and its list of
 * EmojisBean, and each emoji carries a full image URL, a thumbnail URL and a text description.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of the emoji list: groups of emojis, each group with a cover.
 */
public class EmojiBeans {

    public static class DataBean {
        /**
         * The only field with a setter, so it is changed locally. Every other field has only a
         * getter and comes from deserialization.
         */
        private boolean choice;
        private String cover_url;
        private List<EmojisBean> emojis;

        public String getCover_url() {
            return cover_url;
        }

        public List<EmojisBean> getEmojis() {
            return emojis;
        }

        public boolean isChoice() {
            return choice;
        }

        public void setChoice(boolean choice) {
            this.choice = choice;
        }

        public static class EmojisBean {
            private String desc;
            private int id;
            private String image_url;
            private String thumbnail_image_url;

            public String getDesc() {
                return desc;
            }

            public int getId() {
                return id;
            }

            public String getImage_url() {
                return image_url;
            }

            public String getThumbnail_image_url() {
                return thumbnail_image_url;
            }
        }
    }
}
