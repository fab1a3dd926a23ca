/*
 * Holds a response made of an integer status and a list of named groups, each carrying its own
 * list of exam entries. Every exam entry pairs an exam_id with a filled_exam_id, a title and a
 * submitted flag. The types are plain getter and setter holders with no logic, so the ints default
 * to 0, the booleans to false and the lists to null until set.
 */
package com.draralia.teacher.model.teacherdevelop;

import java.util.List;

public class TestExamModel {

    private int status;
    /**
     * Null until setData is called; callers must check before iterating.
     */
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        /**
         * Null until setExams is called, so a group may arrive with no exam list at all.
         */
        private List<ExamsBean> exams;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ExamsBean> getExams() {
            return exams;
        }

        public void setExams(List<ExamsBean> exams) {
            this.exams = exams;
        }

        public static class ExamsBean {

            private int exam_id;
            private int filled_exam_id;
            private String title;
            /**
             * Keeps its snake_case name, so the getter follows the boolean bean form
             * isSubmit_status.
             */
            private boolean submit_status;

            public int getExam_id() {
                return exam_id;
            }

            public void setExam_id(int exam_id) {
                this.exam_id = exam_id;
            }

            public int getFilled_exam_id() {
                return filled_exam_id;
            }

            public void setFilled_exam_id(int filled_exam_id) {
                this.filled_exam_id = filled_exam_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isSubmit_status() {
                return submit_status;
            }

            public void setSubmit_status(boolean submit_status) {
                this.submit_status = submit_status;
            }
        }
    }
}
