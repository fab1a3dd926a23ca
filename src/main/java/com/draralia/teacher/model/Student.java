/*
 * Carries a child's identity, class, birthday, two flags, four observation texts and an
 * AnalysisBean. It has two transport forms: Parcelable, through CREATOR, the Parcel constructor
 * and writeToParcel, and plain Java serialization. The parcel layout is thirteen values in one
 * fixed order, ending with the AnalysisBean written as a Serializable, so that class must be
 * Serializable as well.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.draralia.teacher.model.observation.AnalysisBean;

import java.io.Serializable;

/**
 * A chosen child as the upload, observation and infant screens pass it between each other in
 * intents. The observation fields hold what the teacher wrote for this child. It is also kept inside
 * Serializable photos, so it is Serializable too.
 */
public class Student implements Parcelable, Serializable {

    /**
     * Static factory the platform uses to rebuild a Student from a Parcel or allocate an array of
     * them.
     */
    public static final Creator<Student> CREATOR = new Creator<Student>() {
        @Override
        public Student createFromParcel(Parcel in) {
            return new Student(in);
        }

        @Override
        public Student[] newArray(int size) {
            return new Student[size];
        }
    };
    /**
     * Long id, unlike the int classId; both stay 0 until they are set.
     */
    private long studentId;
    private String studentName;
    private String avatar;
    private String className;
    private int classId;
    private String birthday;
    //兴趣班学生
    private boolean interest;
    /**
     * Also parcelled, so the chosen state survives the trip between screens.
     */
    private boolean select;//是否选中
    //观察记录
    private String observationContent;
    private String observationTthink;//教师反思
    private String observationTSupport;//教师支持
    private String observationPSuggest;//家长建议
    /**
     * Not Parcelable itself; it goes through writeSerializable, so it and everything it holds must
     * be Serializable, or writing the parcel fails.
     */
    private AnalysisBean analysisBean;

    public Student() {
    }

    /**
     * Reads the thirteen values in writeToParcel's order; adding a field means adding it at the
     * same place in both methods.
     */
    protected Student(Parcel in) {
        this.studentId = in.readLong();
        this.studentName = in.readString();
        this.avatar = in.readString();
        this.className = in.readString();
        this.classId = in.readInt();
        this.birthday = in.readString();
        // Each boolean comes back from a single byte, with any nonzero value meaning true.
        this.interest = in.readByte() != 0;
        this.select = in.readByte() != 0;
        this.observationContent = in.readString();
        this.observationTthink = in.readString();
        this.observationTSupport = in.readString();
        this.observationPSuggest = in.readString();
        // Cast back from a generic Serializable; the result is a deserialized copy, not the object
        // the sender held.
        this.analysisBean = (AnalysisBean) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public AnalysisBean getAnalysisBean() {
        return analysisBean;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getClassId() {
        return classId;
    }

    public String getObservationContent() {
        return observationContent;
    }

    public String getObservationPSuggest() {
        return observationPSuggest;
    }

    public String getObservationTSupport() {
        return observationTSupport;
    }

    public String getObservationTthink() {
        return observationTthink;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public boolean isInterest() {
        return interest;
    }

    public boolean isSelect() {
        return select;
    }

    public void setAnalysisBean(AnalysisBean analysisBean) {
        this.analysisBean = analysisBean;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setInterest(boolean interest) {
        this.interest = interest;
    }

    public void setObservationContent(String observationContent) {
        this.observationContent = observationContent;
    }

    public void setObservationPSuggest(String observationPSuggest) {
        this.observationPSuggest = observationPSuggest;
    }

    public void setObservationTSupport(String observationTSupport) {
        this.observationTSupport = observationTSupport;
    }

    public void setObservationTthink(String observationTthink) {
        this.observationTthink = observationTthink;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.studentId);
        dest.writeString(this.studentName);
        dest.writeString(this.avatar);
        dest.writeString(this.className);
        dest.writeInt(this.classId);
        dest.writeString(this.birthday);
        dest.writeByte(this.interest ? (byte) 1 : (byte) 0);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeString(this.observationContent);
        dest.writeString(this.observationTthink);
        dest.writeString(this.observationTSupport);
        dest.writeString(this.observationPSuggest);
        dest.writeSerializable(this.analysisBean);
    }
}
