/*
 * Wraps a list of ResultBean entries. Each entry is a topic with an id, name, description, cover
 * URL and course count.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

/**
 * Reply listing special courses (topics) with their cover and course count.
 */
public class TeacherListBean {
    /**
     * Not initialised, so it is null when the reply lacks it.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * A string, not a number, so it is shown as given and must be parsed before any
         * arithmetic.
         */
        private String course_num;
        private String cover_url;
        private String description;
        private int id;
        private String name;

        public String getCourse_num() {
            return course_num;
        }

        public String getCover_url() {
            return cover_url;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
