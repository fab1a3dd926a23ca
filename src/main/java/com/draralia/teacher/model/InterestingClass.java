/*
 * Holds a response of an int status and a list of classes, each with an id, a name, an academic
 * year and its list of students. Each student record keeps identity fields, image strings,
 * enrolment dates and a nested status object. All levels are plain mutable holders with static
 * nested types, so nothing is validated, derived or copied, and lists are stored and returned by
 * reference.
 */
package com.draralia.teacher.model;

import java.util.List;

public class InterestingClass {

    private int status;
    /**
     * Null until setData is called, so iterating it needs a null check.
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

        private int class_id;
        private String class_name;
        /**
         * Stored as an int, so 0 means either unset or an explicit 0.
         */
        private int academic_year;
        /**
         * The same list object passed to setStudents; edits through getStudents change this
         * class's data.
         */
        private List<StudentsBean> students;

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getAcademic_year() {
            return academic_year;
        }

        public void setAcademic_year(int academic_year) {
            this.academic_year = academic_year;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public void setStudents(List<StudentsBean> students) {
            this.students = students;
        }

        /**
         * One student in a class; int fields read 0 and text fields null when unset.
         */
        public static class StudentsBean {

            private String fullname;
            private int gender;
            private String date_of_birth;
            private int id;
            private String avatar;
            /**
             * avatar and thumb are separate strings, and nothing here derives one from the other.
             */
            private String thumb;
            private String registration_no;
            private LastestNgportfolioStatusBean lastest_ngportfolio_status;
            /**
             * enter_date and leave_date are plain text; nothing here parses or compares them.
             */
            private String enter_date;
            private String leave_date;

            public String getFullname() {
                return fullname;
            }

            public void setFullname(String fullname) {
                this.fullname = fullname;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getDate_of_birth() {
                return date_of_birth;
            }

            public void setDate_of_birth(String date_of_birth) {
                this.date_of_birth = date_of_birth;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public String getRegistration_no() {
                return registration_no;
            }

            public void setRegistration_no(String registration_no) {
                this.registration_no = registration_no;
            }

            public LastestNgportfolioStatusBean getLastest_ngportfolio_status() {
                return lastest_ngportfolio_status;
            }

            public void setLastest_ngportfolio_status(LastestNgportfolioStatusBean lastest_ngportfolio_status) {
                this.lastest_ngportfolio_status = lastest_ngportfolio_status;
            }

            public String getEnter_date() {
                return enter_date;
            }

            public void setEnter_date(String enter_date) {
                this.enter_date = enter_date;
            }

            public String getLeave_date() {
                return leave_date;
            }

            public void setLeave_date(String leave_date) {
                this.leave_date = leave_date;
            }

            /**
             * Has no fields, so an instance carries no values; getLastest_ngportfolio_status only
             * tells whether one was set or is null.
             */
            public static class LastestNgportfolioStatusBean {
            }
        }
    }
}
