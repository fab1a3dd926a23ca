/*
 * Holds three int permission flags from the reply as ints rather than booleans; with no setters,
 * they get values only through reflection-based parsing.
 */
package com.draralia.teacher.model;

/**
 * Which student-manager approvals the teacher may give: new students, guardians and pick-ups.
 */
public class StudentParentReceiveApprovalBean {
    private int guardian_permission;
    private int pickup_permission;
    private int student_permission;

    public int getGuardian_permission() {
        return guardian_permission;
    }

    public int getPickup_permission() {
        return pickup_permission;
    }

    public int getStudent_permission() {
        return student_permission;
    }
}
