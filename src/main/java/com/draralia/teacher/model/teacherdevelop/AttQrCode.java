/*
 * Plain mutable holder for five values, a center_id, course_id, slot_id, an int sign and a long
 * time, with a getter and setter for each and no logic or validation.
 */
package com.draralia.teacher.model.teacherdevelop;

public class AttQrCode {
    private int center_id;
    private String course_id;
    private int sign;
    private String slot_id;
    /**
     * Stored as a long; nothing here fixes its unit.
     */
    private long time;

    public int getCenter_id() {
        return this.center_id;
    }

    public String getCourse_id() {
        return this.course_id;
    }

    public int getSign() {
        return this.sign;
    }

    public String getSlot_id() {
        return this.slot_id;
    }

    public long getTime() {
        return this.time;
    }

    public void setCenter_id(int center_id) {
        this.center_id = center_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setSlot_id(String slot_id) {
        this.slot_id = slot_id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
