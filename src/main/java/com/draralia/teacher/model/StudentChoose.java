/*
 * Keeps one student's id, name, thumbnail, class, flags, gallery count and portfolio status for a
 * chooser. The checked state has two write paths: changeChecked stores it and broadcasts it to
 * observers, while setChecked only stores it. Which one a caller uses decides whether observers
 * recompute.
 */
package com.draralia.teacher.model;

/**
 * A student in a choose list. Checking or unchecking it through changeChecked notifies the
 * ClassChoose observers, which then recompute their own state.
 */
public class StudentChoose extends BaseChooseClassOrStudent {
    /**
     * Pinned version for Java serialization; a serialized copy is rejected on reading when its
     * stored value differs from this one.
     */
    private static final long serialVersionUID = 1;
    private long studentId;
    private String fullName;
    private String thumb;
    private boolean isChecked;
    private int classId;
    //兴趣班学生
    private boolean interest;
    /**
     * Photo count for this student; 0 until it is set.
     */
    private int galleryCount;
    private String portfolioStatus;
    /**
     * Set independently of portfolioStatus; nothing here keeps the two in step.
     */
    private String portfolioStatusTitle;

    /**
     * Flips the check state and passes it to the observers.
     */
    public void changeChecked() {
        // Example: if the student is unchecked, this calls changeChecked(true), and observers
        // receive true.
        changeChecked(!isChecked);
    }

    public void changeChecked(boolean checked) {
        this.isChecked = checked;
        // Marks the object changed first; notifyObservers then passes the new state, boxed as a
        // Boolean, as its argument.
        setChanged();
        notifyObservers(isChecked);
    }

    public int getClassId() {
        return classId;
    }

    public String getFullName() {
        return fullName;
    }

    public int getGalleryCount() {
        return galleryCount;
    }

    /**
     * A student's name is its full name.
     */
    @Override
    public String getName() {
        // Returns null while fullName is unset.
        return fullName;
    }

    public String getPortfolioStatus() {
        return portfolioStatus;
    }

    public String getPortfolioStatusTitle() {
        return portfolioStatusTitle;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getThumb() {
        return thumb;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isInterest() {
        return interest;
    }

    /**
     * Sets the state without notifying observers.
     */
    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGalleryCount(int galleryCount) {
        this.galleryCount = galleryCount;
    }

    public void setInterest(boolean interest) {
        this.interest = interest;
    }

    public void setPortfolioStatus(String portfolioStatus) {
        this.portfolioStatus = portfolioStatus;
    }

    public void setPortfolioStatusTitle(String portfolioStatusTitle) {
        this.portfolioStatusTitle = portfolioStatusTitle;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
