/*
 * Wraps a page of homework entries, each with an id, name, topic, requirement text, a date and a
 * creation time.
 */
package com.draralia.teacher.model.homework_tg;

import java.util.List;

/**
 * A page of homework assignments.
 */
public class HomeWorkList {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String created_time;
        /**
         * date and created_time are separate strings that are never parsed or ordered here, so
         * sorting by either is left to the caller.
         */
        private String date;
        private int id;
        private String name;
        private String require;
        private String topic;

        public String getCreated_time() {
            return created_time;
        }

        public String getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRequire() {
            return require;
        }

        public String getTopic() {
            return topic;
        }
    }
}
