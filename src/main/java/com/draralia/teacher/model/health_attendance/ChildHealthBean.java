/*
 * Holds a class health report: a list of students who checked in, a second list for those who did
 * not, and an OverviewBean of counts. The counts in OverviewBean are stored values rather than
 * computed ones, so nothing here ties no_of_check_in to the size of check_in_students. The lists
 * start null and the getters return them by reference.
 */
package com.draralia.teacher.model.health_attendance;

import java.util.List;

public class ChildHealthBean {

    /**
     * Null until set; callers get this list itself, so edits through it change the bean.
     */
    private List<CheckInStudentsBean> check_in_students;
    private List<CheckInStudentsBean> not_check_in_students;
    private OverviewBean overview;

    public List<CheckInStudentsBean> getCheck_in_students() {
        return check_in_students;
    }

    public List<CheckInStudentsBean> getNot_check_in_students() {
        return not_check_in_students;
    }

    public OverviewBean getOverview() {
        return overview;
    }

    public void setCheck_in_students(List<CheckInStudentsBean> check_in_students) {
        this.check_in_students = check_in_students;
    }

    public void setNot_check_in_students(List<CheckInStudentsBean> not_check_in_students) {
        this.not_check_in_students = not_check_in_students;
    }

    public void setOverview(OverviewBean overview) {
        this.overview = overview;
    }

    public static class CheckInStudentsBean {

        private String avatar;
        /**
         * A primitive int, so an unset id reads as 0 and cannot be told apart from a real 0.
         */
        private int id;
        private String name;
        /**
         * Kept separate from id; both are ints defaulting to 0.
         */
        private int student_id;
        /**
         * A student may carry several status strings at once; the list is null until set.
         */
        private List<String> student_status;
        /**
         * A primitive double defaulting to 0.0, so an absent reading looks the same as a stored
         * 0.0.
         */
        private double temperature;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStudent_id() {
            return student_id;
        }

        public List<String> getStudent_status() {
            return student_status;
        }

        public double getTemperature() {
            return temperature;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public void setStudent_status(List<String> student_status) {
            this.student_status = student_status;
        }

        public void setTemperature(double temperature) {
            this.temperature = temperature;
        }
    }

    /**
     * Holds only an avatar and a name, both null until set.
     */
    public static class NotCheckInStudentsBean {

        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Aggregate counts as ints, all 0 on a fresh instance, and stored as given rather than
     * computed from the student lists.
     */
    public static class OverviewBean {

        private int no_for_normal;
        private int no_for_sick;
        private int no_of_check_in;
        private int not_check_in;

        public int getNo_for_normal() {
            return no_for_normal;
        }

        public int getNo_for_sick() {
            return no_for_sick;
        }

        public int getNo_of_check_in() {
            return no_of_check_in;
        }

        public int getNot_check_in() {
            return not_check_in;
        }

        public void setNo_for_normal(int no_for_normal) {
            this.no_for_normal = no_for_normal;
        }

        public void setNo_for_sick(int no_for_sick) {
            this.no_for_sick = no_for_sick;
        }

        public void setNo_of_check_in(int no_of_check_in) {
            this.no_of_check_in = no_of_check_in;
        }

        public void setNot_check_in(int not_check_in) {
            this.not_check_in = not_check_in;
        }
    }
}
