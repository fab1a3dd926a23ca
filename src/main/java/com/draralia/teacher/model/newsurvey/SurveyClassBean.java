/*
 * Wraps a list of class entries with an id, schedule id and name. Unlike most reply types, every
 * field has a setter, so code can build an entry by hand and put it in the list alongside received
 * ones.
 */
package com.draralia.teacher.model.newsurvey;

import java.util.List;

/**
 * The classes of a survey's results, for the class filter.
 */
public class SurveyClassBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * klass_schedule is an int kept apart from id, and the two are never checked against each
         * other.
         */
        private int klass_schedule;
        private String name;

        public int getId() {
            return id;
        }

        public int getKlass_schedule() {
            return klass_schedule;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setKlass_schedule(int klass_schedule) {
            this.klass_schedule = klass_schedule;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
