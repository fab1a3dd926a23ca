/*
 * Wraps a list of result rows, each with a title, description, child and class names, a filled
 * date, points and status.
 */
package com.draralia.teacher.model.newsurvey;

import java.util.List;

/**
 * The filled-in surveys of a survey's results, one row per child.
 */
public class ResultDetailBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String description;
        private String filled_date;
        /**
         * id and student_id are strings here, unlike the int ids in most other models, so
         * comparing them with int ids needs a conversion.
         */
        private String id;
        private String klass_name;
        private String name;
        /**
         * points and status are plain ints with no range enforced in this class.
         */
        private int points;
        private int status;
        private String student_id;
        private String title;

        public String getDescription() {
            return description;
        }

        public String getFilled_date() {
            return filled_date;
        }

        public String getId() {
            return id;
        }

        public String getKlass_name() {
            return klass_name;
        }

        public String getName() {
            return name;
        }

        public int getPoints() {
            return points;
        }

        public int getStatus() {
            return status;
        }

        public String getStudent_id() {
            return student_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
