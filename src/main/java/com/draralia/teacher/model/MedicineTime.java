/*
 * Holds one schedule slot as an int time, flags for the checked, editable and old states, and an
 * optional request time string. Fields can be set through either constructor or through the
 * setters. The no-argument form leaves every flag false, time at 0 and requestTime null.
 */
package com.draralia.teacher.model;

public class MedicineTime {

    public MedicineTime() {
    }

    /**
     * Kept as a plain int, with no range enforced.
     */
    private int time;
    private String requestTime;
    private boolean checked;
    private boolean canEdit;
    private boolean isOld;


    public String getRequestTime() {
        return requestTime;
    }

    public int getTime() {
        return time;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isChecked() {
        return checked;
    }
    public boolean isOld() {
        return isOld;
    }
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOld(boolean old) {
        isOld = old;
    }
    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Leaves requestTime null; the five-argument form or setRequestTime supplies it.
     */
    public MedicineTime(int time, boolean checked, boolean canEdit,boolean isOld) {
        this.time = time;
        this.checked = checked;
        this.canEdit = canEdit;
        this.isOld=isOld;
    }

    public MedicineTime(int time, boolean checked, boolean canEdit,boolean isOld, String requestTime) {
        this.time = time;
        this.checked = checked;
        this.canEdit = canEdit;
        this.isOld=isOld;
        this.requestTime=requestTime;
    }




}
