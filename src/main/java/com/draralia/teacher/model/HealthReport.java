/*
 * Holds one health report response: an int status plus a DataBean that carries the student, a
 * ratio string, a last-update time and the list of project entries. Every class here is a plain
 * mutable holder with no logic; each getter returns the field as stored and each setter overwrites
 * it, so nothing is validated, defaulted or copied. The nested types are static, so a StudentBean
 * or ProjectsBean can be built without an outer instance. Field names keep their underscores and
 * the accessor names follow them, so renaming a field also renames the accessors that callers use.
 */
package com.draralia.teacher.model;

import java.util.List;

public class HealthReport {
    /**
     * Null until setData is called, so a caller reading getData().getStudent() must check for null
     * first.
     */
    private DataBean data;
    /**
     * A primitive int, so it reads 0 when never set, which cannot be told apart from an explicit
     * 0.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static class DataBean {

        /**
         * Kept as text rather than a number; any arithmetic on it needs the caller to parse it and
         * handle a failed parse.
         */
        private String ratio;
        private StudentBean student;
        private String last_update_time;
        /**
         * The list reference is stored and returned as is, so changes a caller makes through
         * getProjects show up in this object.
         */
        private List<ProjectsBean> projects;

        public String getRatio() {
            return ratio;
        }

        public StudentBean getStudent() {
            return student;
        }

        public String getLast_update_time() {
            return last_update_time;
        }

        public List<ProjectsBean> getProjects() {
            return projects;
        }

        public void setRatio(String ratio) {
            this.ratio = ratio;
        }

        public void setStudent(StudentBean student) {
            this.student = student;
        }

        public void setLast_update_time(String last_update_time) {
            this.last_update_time = last_update_time;
        }

        public void setProjects(List<ProjectsBean> projects) {
            this.projects = projects;
        }

        /**
         * Student the report belongs to; id and gender are ints and read 0 when unset, while the
         * text fields stay null.
         */
        public static class StudentBean {

            private int id;
            private String avatar_url;
            private String fullname;
            private String date_of_birth;
            private int gender;

            public int getId() {
                return id;
            }

            public String getAvatar_url() {
                return avatar_url;
            }

            public String getFullname() {
                return fullname;
            }

            public String getDate_of_birth() {
                return date_of_birth;
            }

            public int getGender() {
                return gender;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setAvatar_url(String avatar_url) {
                this.avatar_url = avatar_url;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public void setDate_of_birth(String date_of_birth) {
                this.date_of_birth = date_of_birth;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }
        }

        /**
         * One project entry; the same class is used for every element of projects.
         */
        public static class ProjectsBean {

            private String description;
            private int center;
            private String standard;
            private String unit;
            private String level_name;
            private int id;
            private String name;
            private String express;
            /**
             * Boolean fields get is-prefixed getters, which with the underscored names gives
             * isDelete_flag and isIs_open.
             */
            private boolean delete_flag;
            private String unit_mark;
            /**
             * points and is_finished are Strings, unlike the boolean is_open, so any test on them
             * compares text.
             */
            private String points;
            private String is_finished;
            /**
             * Declared as Object, so its runtime type is whatever was assigned; callers must check
             * the type before casting.
             */
            private Object avatar;
            private boolean is_open;
            private String last_update_by_name;
            private int p_type;
            private String last_update;
            /**
             * Nothing here ties last_update_by to last_update_by_name or to last_update; each is
             * set on its own.
             */
            private int last_update_by;

            public String getDescription() {
                return description;
            }

            public int getCenter() {
                return center;
            }

            public String getStandard() {
                return standard;
            }

            public String getUnit() {
                return unit;
            }

            public String getLevel_name() {
                return level_name;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getExpress() {
                return express;
            }

            public boolean isDelete_flag() {
                return delete_flag;
            }

            public String getUnit_mark() {
                return unit_mark;
            }

            public String getPoints() {
                return points;
            }

            public String getIs_finished() {
                return is_finished;
            }

            public Object getAvatar() {
                return avatar;
            }

            public boolean isIs_open() {
                return is_open;
            }

            public String getLast_update_by_name() {
                return last_update_by_name;
            }

            public int getP_type() {
                return p_type;
            }

            public String getLast_update() {
                return last_update;
            }

            public int getLast_update_by() {
                return last_update_by;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setCenter(int center) {
                this.center = center;
            }

            public void setStandard(String standard) {
                this.standard = standard;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public void setLevel_name(String level_name) {
                this.level_name = level_name;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setExpress(String express) {
                this.express = express;
            }

            public void setDelete_flag(boolean delete_flag) {
                this.delete_flag = delete_flag;
            }

            public void setUnit_mark(String unit_mark) {
                this.unit_mark = unit_mark;
            }

            public void setPoints(String points) {
                this.points = points;
            }

            public void setIs_finished(String is_finished) {
                this.is_finished = is_finished;
            }

            public void setAvatar(Object avatar) {
                this.avatar = avatar;
            }

            public void setIs_open(boolean is_open) {
                this.is_open = is_open;
            }

            public void setLast_update_by_name(String last_update_by_name) {
                this.last_update_by_name = last_update_by_name;
            }

            public void setP_type(int p_type) {
                this.p_type = p_type;
            }

            public void setLast_update(String last_update) {
                this.last_update = last_update;
            }

            public void setLast_update_by(int last_update_by) {
                this.last_update_by = last_update_by;
            }
        }
    }
}
