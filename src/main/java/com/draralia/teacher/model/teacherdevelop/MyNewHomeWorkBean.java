/*
 * Models a paged homework result grouped by course. The top level carries a status and a page
 * number, each ResultBean is one course with its kind, task flag and lessons, and each
 * LesssonsBean is one lesson row. LesssonsBean implements MultiItemEntity and takes its list view
 * type from work_status, so lesson rows can use different layouts depending on that status. None
 * of these types checks or defaults its fields, so lists and strings stay null until their setters
 * run.
 */
package com.draralia.teacher.model.teacherdevelop;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MyNewHomeWorkBean {

    private int status;
    private int page_number;
    /**
     * Null until setResult runs; for callers, an unset list and an empty page are different cases.
     */
    private List<ResultBean> result;

    public int getPage_number() {
        return page_number;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * MyHomeworkDetailBean declares the same fields as this class and also holds lists of this
     * class's LesssonsBean type.
     */
    public static class ResultBean {

        private String course_name;
        private int course_id;
        private int kind;
        private boolean is_task;
        private List<LesssonsBean> lesssons;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public int getKind() {
            return kind;
        }

        public List<LesssonsBean> getLesssons() {
            return lesssons;
        }

        public boolean isIs_task() {
            return is_task;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setIs_task(boolean is_task) {
            this.is_task = is_task;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public void setLesssons(List<LesssonsBean> lesssons) {
            this.lesssons = lesssons;
        }

        /**
         * One lesson row. It carries its own course_id, kind and course_name, because as a static
         * nested class it holds no reference back to its ResultBean.
         */
        public static class LesssonsBean implements MultiItemEntity {

            private int lesson_id;
            private String lesson_name;
            private String homework_text;
            /**
             * join_time and submit_time are kept as strings exactly as supplied; nothing here
             * parses or compares them.
             */
            private String join_time;
            private String submit_time;
            private String comments;
            private int course_id;
            private int kind;
            private String course_name;
            /**
             * Drives getItemType. It keeps the int default of 0 when it is never set.
             */
            private int work_status;

            public String getComments() {
                return comments;
            }

            public int getCourse_id() {
                return course_id;
            }

            public String getCourse_name() {
                return course_name;
            }

            public String getHomework_text() {
                return homework_text;
            }

            // Item type follows work_status for 1..5; any other status falls back to 1
            @Override
            public int getItemType() {
                // Example: work_status 3 returns 3, while 0 or 6 reaches the final return and
                // yields 1, the same view type as status 1.
                if (work_status == 1) {
                    return 1;
                } else if (work_status == 2) {
                    return 2;
                } else if (work_status == 3) {
                    return 3;
                } else if (work_status == 4) {
                    return 4;
                } else if (work_status == 5) {
                    return 5;
                }
                return 1;
            }

            public String getJoin_time() {
                return join_time;
            }

            public int getKind() {
                return kind;
            }

            public int getLesson_id() {
                return lesson_id;
            }

            public String getLesson_name() {
                return lesson_name;
            }

            public String getSubmit_time() {
                return submit_time;
            }

            public int getWork_status() {
                return work_status;
            }

            public void setComments(String comments) {
                this.comments = comments;
            }

            public void setCourse_id(int course_id) {
                this.course_id = course_id;
            }

            public void setCourse_name(String course_name) {
                this.course_name = course_name;
            }

            public void setHomework_text(String homework_text) {
                this.homework_text = homework_text;
            }

            public void setJoin_time(String join_time) {
                this.join_time = join_time;
            }

            public void setKind(int kind) {
                this.kind = kind;
            }

            public void setLesson_id(int lesson_id) {
                this.lesson_id = lesson_id;
            }

            public void setLesson_name(String lesson_name) {
                this.lesson_name = lesson_name;
            }

            public void setSubmit_time(String submit_time) {
                this.submit_time = submit_time;
            }

            public void setWork_status(int work_status) {
                this.work_status = work_status;
            }
        }

    }
}
