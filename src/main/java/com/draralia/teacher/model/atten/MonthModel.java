/*
 * Holds a choice flag, an int zhName, an English name string and a month number, with three
 * constructors that fill different subsets of these fields.
 */
package com.draralia.teacher.model.atten;

public class MonthModel {


    private boolean choice;
    /**
     * An int, not a String like enName.
     */
    private int zhName;
    private String enName;
    private int month;

    public MonthModel(boolean choice, int zhName, String enName, int month) {
        this.choice = choice;
        this.zhName = zhName;
        this.enName = enName;
        this.month = month;
    }

    public String getEnName() {
        return enName;
    }

    public int getMonth() {
        return month;
    }

    public int getZhName() {
        return zhName;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setZhName(int zhName) {
        this.zhName = zhName;
    }

    /**
     * Only enName is set; choice stays false, and zhName and month stay 0.
     */
    public MonthModel(String enName) {
        this.enName = enName;
    }

    /**
     * month is not assigned here and stays 0, so a model built this way returns 0 from getMonth().
     */
    public MonthModel(boolean choice, int zhName, String enName) {
        this.choice = choice;
        this.zhName = zhName;
        this.enName = enName;
    }
}
