/*
 * Holds a status code and message together with attendance totals and a nested DataBean of four
 * string lists. Six totals are ints, while total_leave, total_overtime and total_overtime_claim
 * are doubles and so can hold fractions such as 1.5. Every value is set only through its own
 * setter; nothing here computes one total from another or checks a total against the length of a
 * list.
 */
package com.draralia.teacher.model.atten;

import java.util.List;

public class AttenanceRuleModel {

    /**
     * Stays null until setData is called, so getData can return null even on a model whose totals
     * were filled.
     */
    private DataBean data;
    private int attendance_days;
    private double total_overtime_claim;
    private int total_no_attendance;
    /**
     * A double, unlike the int totals, so a value such as 0.5 is kept whole rather than cut to 0.
     */
    private double total_leave;
    /**
     * Stored independently of attendance_days; no method compares the two or derives one from the
     * other, so 20 and 22 are both kept as given.
     */
    private int should_attendance;
    private int total_late;
    private double total_overtime;
    private int total_leave_early;
    private String msg;
    private int status;

    public int getAttendance_days() {
        return attendance_days;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getShould_attendance() {
        return should_attendance;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_late() {
        return total_late;
    }

    public double getTotal_leave() {
        return total_leave;
    }

    public int getTotal_leave_early() {
        return total_leave_early;
    }

    public int getTotal_no_attendance() {
        return total_no_attendance;
    }

    public double getTotal_overtime() {
        return total_overtime;
    }

    public double getTotal_overtime_claim() {
        return total_overtime_claim;
    }

    public void setAttendance_days(int attendance_days) {
        this.attendance_days = attendance_days;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShould_attendance(int should_attendance) {
        this.should_attendance = should_attendance;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_late(int total_late) {
        this.total_late = total_late;
    }

    public void setTotal_leave(double total_leave) {
        this.total_leave = total_leave;
    }

    public void setTotal_leave_early(int total_leave_early) {
        this.total_leave_early = total_leave_early;
    }

    public void setTotal_no_attendance(int total_no_attendance) {
        this.total_no_attendance = total_no_attendance;
    }

    public void setTotal_overtime(double total_overtime) {
        this.total_overtime = total_overtime;
    }

    public void setTotal_overtime_claim(double total_overtime_claim) {
        this.total_overtime_claim = total_overtime_claim;
    }

    /**
     * Each list field starts null rather than empty, so a caller must check it before iterating.
     * The getters hand out the stored list itself, so changes made through a returned list alter
     * this bean.
     */
    public static class DataBean {
        private List<String> leave;
        private List<String> late;
        private List<String> leave_early;
        private List<String> no_attendance;

        public List<String> getLate() {
            return late;
        }

        public List<String> getLeave() {
            return leave;
        }

        public List<String> getLeave_early() {
            return leave_early;
        }

        public List<String> getNo_attendance() {
            return no_attendance;
        }

        public void setLate(List<String> late) {
            this.late = late;
        }

        public void setLeave(List<String> leave) {
            this.leave = leave;
        }

        public void setLeave_early(List<String> leave_early) {
            this.leave_early = leave_early;
        }

        public void setNo_attendance(List<String> no_attendance) {
            this.no_attendance = no_attendance;
        }
    }
}
