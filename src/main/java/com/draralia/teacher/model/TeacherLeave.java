/*
 * Holds the leave-type reply: two int flags and a list of types, each with an id, a name and the
 * days left.
 */
package com.draralia.teacher.model;

import java.util.List;

/**
 * Reply of the teacher's leave types with the days left of each, and whether the MC entry is shown.
 */
public class TeacherLeave {
    private List<DataBean> data;
    private int show_mc;
    private int status;

    public List<DataBean> getData() {
        return data;
    }

    public int getShow_mc() {
        return show_mc;
    }

    public int getStatus() {
        return status;
    }

    public static class DataBean {
        private int id;
        /**
         * Kept as a double, so a fractional balance such as 1.5 days stays exactly as sent and is
         * not rounded.
         */
        private double leavebalance_days_left;
        private String name;

        public int getId() {
            return id;
        }

        public double getLeavebalance_days_left() {
            return leavebalance_days_left;
        }

        public String getName() {
            return name;
        }
    }
}
