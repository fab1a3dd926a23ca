/*
 * Carries the fields of a push notification as eleven strings and lets Android pass it between
 * components through a Parcel. writeToParcel and the Parcel constructor form one format: both walk
 * the same fields in the same order. CREATOR is the entry point the framework uses to rebuild an
 * instance from that stream. Setters and getters do no checks.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PushModel implements Parcelable {

    private String identify_id;
    private String notifcation_type;
    private String student;
    private String content;
    private String title;
    private String fr;
    private String student_id;
    private String group_info;
    private String group_title;
    /**
     * Only these two fields start as empty strings; the other nine start null. A null set later
     * still round-trips as null.
     */
    private String klass_schedule = "";
    private String log_id = "";

    public PushModel() {
    }

    public String getContent() {
        return content;
    }

    public String getFr() {
        return fr;
    }

    public String getGroup_info() {
        return group_info;
    }

    public String getGroup_title() {
        return group_title;
    }

    public String getIdentify_id() {
        return identify_id;
    }

    public String getKlass_schedule() {
        return klass_schedule;
    }

    public String getLog_id() {
        return log_id;
    }

    public String getNotifcation_type() {
        return notifcation_type;
    }

    public String getStudent() {
        return student;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }

    public void setGroup_info(String group_info) {
        this.group_info = group_info;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setIdentify_id(String identify_id) {
        this.identify_id = identify_id;
    }

    public void setKlass_schedule(String klass_schedule) {
        this.klass_schedule = klass_schedule;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public void setNotifcation_type(String notifcation_type) {
        this.notifcation_type = notifcation_type;
    }

    public void setStudent(String student) {
        this.student = student;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Each string goes out in this exact order. Adding, removing or reordering a field here
     * without the same change in the Parcel constructor shifts every later read onto the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identify_id);
        dest.writeString(this.notifcation_type);
        dest.writeString(this.student);
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.fr);
        dest.writeString(this.student_id);
        dest.writeString(this.group_info);
        dest.writeString(this.group_title);
        dest.writeString(this.klass_schedule);
        dest.writeString(this.log_id);
    }

    @Override
    public int describeContents() {
        // 0 means no special content such as a file descriptor is reported, which fits a class
        // holding only strings.
        return 0;
    }


    /**
     * Reads in the same eleven-field order writeToParcel writes.
     */
    protected PushModel(Parcel in) {
        this.identify_id = in.readString();
        this.notifcation_type = in.readString();
        this.student = in.readString();
        this.content = in.readString();
        this.title = in.readString();
        this.fr = in.readString();
        this.student_id = in.readString();
        this.group_info = in.readString();
        this.group_title = in.readString();
        this.klass_schedule = in.readString();
        this.log_id = in.readString();
    }

    /**
     * The framework looks this field up by the name CREATOR. It must stay public, static and final
     * under this name for the class to be read back.
     */
    public static final Parcelable.Creator<PushModel> CREATOR = new Parcelable.Creator<PushModel>() {
        @Override
        public PushModel createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor, which reads fields in writeToParcel's
            // order.
            return new PushModel(source);
        }

        @Override
        public PushModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null, ready for the framework
            // to fill.
            return new PushModel[size];
        }
    };
}
