/*
 * The outer class has no fields and only groups the types: a DataBean holds the class average, a
 * ProjectBean with the project name and a list of StudentResultsBean, each wrapping a ResultBean
 * with the points.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of /api/healthytest/all_project_result/: per test project, the class average and each
 * child's result.
 */
public class AllProjectResult {

    public static class DataBean {
        /**
         * Average and points are kept as strings, as sent, so any numeric use needs parsing by the
         * caller.
         */
        private String average;
        private ProjectBean project;
        private List<StudentResultsBean> student_results;

        public String getAverage() {
            return average;
        }

        public ProjectBean getProject() {
            return project;
        }

        public List<StudentResultsBean> getStudent_results() {
            return student_results;
        }

        public static class ProjectBean {
            private String name;

            public String getName() {
                return name;
            }
        }

        public static class StudentResultsBean {
            private ResultBean result;

            public ResultBean getResult() {
                return result;
            }

            public static class ResultBean {
                private String points;

                public String getPoints() {
                    return points;
                }
            }
        }
    }
}
