/*
 * Holds two teacher lists, checked in and not checked in, that share one entry type, plus a
 * summary of counts. The summary counts are separate fields and are not computed from the lists
 * here.
 */
package com.draralia.teacher.model.health_attendance;

import java.util.List;

/**
 * The teachers' health check of a day: who has and has not checked in, with the counts.
 */
public class TeacherHealthBean {
    private List<CheckInTeachersBean> check_in_teachers;
    private List<CheckInTeachersBean> not_check_in_teachers;
    private OverviewBean overview;

    public List<CheckInTeachersBean> getCheck_in_teachers() {
        return check_in_teachers;
    }

    public List<CheckInTeachersBean> getNot_check_in_teachers() {
        return not_check_in_teachers;
    }

    public OverviewBean getOverview() {
        return overview;
    }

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
    }

    /**
     * This one type serves both lists, so an entry from the not-checked-in list has the same
     * fields as a checked-in one.
     */
    public static class CheckInTeachersBean {
        private String avatar;
        private int id;
        private String name;
        /**
         * A list rather than a single string, so one teacher can carry several status values.
         */
        private List<String> teacher_status;
        /**
         * A primitive double, so an entry that was never given a reading shows 0.0 rather than
         * null, and callers cannot tell a missing value from zero.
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

        public List<String> getTeacher_status() {
            return teacher_status;
        }

        public double getTemperature() {
            return temperature;
        }
    }
}
