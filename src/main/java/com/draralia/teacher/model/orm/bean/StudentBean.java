/*
 * Maps a student in Table_Student for ORMLite, with the student's own studentId, full name, a
 * gender byte, birth, enter and leave dates, image strings, portfolio status text and a link to a
 * ClassBean. The generated key is stored in the student_id column, while studentId is a separate
 * plain column.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Student")
public class StudentBean {
    /**
     * Names the column of the generated id below, not the column of the studentId field.
     */
    public final static String ID_FIELD_STUDENT = "student_id";

    /**
     * ORMLite maps this to a column named studentId, separate from the student_id key column.
     */
    @DatabaseField
    private long studentId;
    @DatabaseField
    private String dateOfBirth;
    @DatabaseField
    private String thumb;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String enterDate;
    @DatabaseField
    private String leaveDate;
    @DatabaseField
    private String portfolioStatus;
    @DatabaseField
    private String portfolioStatusTitle;
    /**
     * Primitive byte, so an unset value is stored as 0.
     */
    @DatabaseField
    private byte gendar;
    @DatabaseField
    private String fullName;

    /**
     * foreignAutoRefresh loads the full ClassBean for each student row read, one extra query per
     * row; canBeNull lets a student have no class.
     */
    @DatabaseField(columnName = "class_id", foreign = true, foreignAutoRefresh = true, canBeNull = true)
    private ClassBean classBean;

    /**
     * Generated on insert; leave it 0 for a new row so ORMLite assigns one.
     */
    @DatabaseField(columnName = ID_FIELD_STUDENT, generatedId = true)
    private int id;

    public String getAvatar() {
        return avatar;
    }

    public ClassBean getClassBean() {
        return classBean;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getEnterDate() {
        return enterDate;
    }

    public String getFullName() {
        return fullName;
    }

    public byte getGendar() {
        return gendar;
    }

    public int getId() {
        return id;
    }

    public String getLeaveDate() {
        return leaveDate;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setEnterDate(String enterDate) {
        this.enterDate = enterDate;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGendar(byte gendar) {
        this.gendar = gendar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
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

    /**
     * Leaves out portfolioStatus and portfolioStatusTitle; classBean is printed through its own
     * toString, or as null.
     */
    @Override
    public String toString() {
        return "StudentBean{" +
                "id=" + id +
                ", studentId=" + studentId +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", thumb='" + thumb + '\'' +
                ", avatar='" + avatar + '\'' +
                ", enterDate='" + enterDate + '\'' +
                ", leaveDate='" + leaveDate + '\'' +
                ", gendar=" + gendar +
                ", fullName='" + fullName + '\'' +
                ", classBean=" + classBean +
                '}';
    }
}
