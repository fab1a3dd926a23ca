/*
 * Wraps a list of ResultBean entries, each with an id, name, image URL and colour.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

/**
 * Reply listing the specials shown on the parent centre home, each with its colour and image.
 */
public class TeacherSpecialSonBean {
    /**
     * Null when the reply lacks it, since nothing initialises it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * Kept as text; any parsing into a colour value happens in the caller.
         */
        private String colour;
        private int id;
        private String image_url;
        private String name;

        public String getColour() {
            return colour;
        }

        public int getId() {
            return id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getName() {
            return name;
        }
    }
}
