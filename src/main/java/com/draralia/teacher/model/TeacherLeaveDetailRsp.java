/*
 * Groups DataBean, one leave's full detail, which is either parsed from the detail reply or filled
 * through setters by the apply screens. The bean is then flattened into an Android Parcel for the
 * detail screen. The Parcel constructor and writeToParcel walk all eighteen fields in one fixed
 * order, and CREATOR rebuilds beans from a Parcel. The outer class holds no fields.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of a teacher leave's detail; the DataBean is also built by the apply screens and passed to
 * the detail screen as a Parcelable.
 */
public class TeacherLeaveDetailRsp {

    public static class DataBean implements Parcelable {
        /**
         * Android finds this public static field by name when rebuilding DataBean objects or
         * arrays from a Parcel, so renaming it or dropping static breaks unparcelling.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
        private String additional_information;
        private String attached_material;
        private String attached_material_url;
        private String cancel_reason;
        private int custom_leave_type;
        private String custom_leave_type_name;
        private String date_of_application;
        /**
         * day_type and halfday_type are plain ints set by the apply screens, and this class passes
         * any value through unchanged, including 0 when never set.
         */
        private int day_type;
        private String from_date;
        private int halfday_type;
        private int id;
        private String last_update;
        private int leave_status;
        private int leave_type;
        private String teacher_avatar;
        private String teacher_name;
        private String to_date;
        private String update_user;

        /**
         * A bean made here and filled through the setters has id 0, leave_status 0, and null
         * attached_material, cancel_reason, last_update and update_user, because those fields have
         * no setters. The Parcel carries those defaults to the detail screen unchanged.
         */
        public DataBean() {
        }

        /**
         * Must read in the same order writeToParcel writes, from additional_information through
         * update_user, each as the same type. Swapping any pair shifts every later field.
         */
        protected DataBean(Parcel in) {
            this.additional_information = in.readString();
            this.attached_material = in.readString();
            this.attached_material_url = in.readString();
            this.cancel_reason = in.readString();
            this.custom_leave_type = in.readInt();
            this.custom_leave_type_name = in.readString();
            this.date_of_application = in.readString();
            this.day_type = in.readInt();
            this.from_date = in.readString();
            this.halfday_type = in.readInt();
            this.id = in.readInt();
            this.last_update = in.readString();
            this.leave_status = in.readInt();
            this.leave_type = in.readInt();
            this.teacher_avatar = in.readString();
            this.teacher_name = in.readString();
            this.to_date = in.readString();
            this.update_user = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAdditional_information() {
            return additional_information;
        }

        public String getAttached_material() {
            return attached_material;
        }

        public String getAttached_material_url() {
            return attached_material_url;
        }

        public String getCancel_reason() {
            return cancel_reason;
        }

        public int getCustom_leave_type() {
            return custom_leave_type;
        }

        public String getCustom_leave_type_name() {
            return custom_leave_type_name;
        }

        public String getDate_of_application() {
            return date_of_application;
        }

        public int getDay_type() {
            return day_type;
        }

        public String getFrom_date() {
            return from_date;
        }

        public int getHalfday_type() {
            return halfday_type;
        }

        public int getId() {
            return id;
        }

        public String getLast_update() {
            return last_update;
        }

        public int getLeave_status() {
            return leave_status;
        }

        public int getLeave_type() {
            return leave_type;
        }

        public String getTeacher_avatar() {
            return teacher_avatar;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getTo_date() {
            return to_date;
        }

        public String getUpdate_user() {
            return update_user;
        }

        public void setAdditional_information(String additional_information) {
            this.additional_information = additional_information;
        }

        /**
         * Only the attachment URL has a setter, so attached_material itself stays as parsed, or
         * null on a locally built bean.
         */
        public void setAttached_material_url(String attached_material_url) {
            this.attached_material_url = attached_material_url;
        }

        /**
         * custom_leave_type and custom_leave_type_name are set separately, and nothing here keeps
         * the id and its name matching, so the caller sets both.
         */
        public void setCustom_leave_type(int custom_leave_type) {
            this.custom_leave_type = custom_leave_type;
        }

        public void setCustom_leave_type_name(String custom_leave_type_name) {
            this.custom_leave_type_name = custom_leave_type_name;
        }

        public void setDate_of_application(String date_of_application) {
            this.date_of_application = date_of_application;
        }

        public void setDay_type(int day_type) {
            this.day_type = day_type;
        }

        public void setFrom_date(String from_date) {
            this.from_date = from_date;
        }

        public void setHalfday_type(int halfday_type) {
            this.halfday_type = halfday_type;
        }

        public void setLeave_type(int leave_type) {
            this.leave_type = leave_type;
        }

        /**
         * Name and avatar are settable, so a locally built bean shows whatever the caller supplied
         * rather than server values.
         */
        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public void setTeacher_avatar(String teacher_avatar) {
            this.teacher_avatar = teacher_avatar;
        }

        public void setTo_date(String to_date) {
            this.to_date = to_date;
        }

        /**
         * Writes the eighteen fields in the exact order the Parcel constructor reads them, with
         * any string field allowed to be null because writeString accepts null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // flags is never read, since every field is a string or an int and no nested
            // Parcelable is written.
            dest.writeString(this.additional_information);
            dest.writeString(this.attached_material);
            dest.writeString(this.attached_material_url);
            dest.writeString(this.cancel_reason);
            dest.writeInt(this.custom_leave_type);
            dest.writeString(this.custom_leave_type_name);
            dest.writeString(this.date_of_application);
            dest.writeInt(this.day_type);
            dest.writeString(this.from_date);
            dest.writeInt(this.halfday_type);
            dest.writeInt(this.id);
            dest.writeString(this.last_update);
            dest.writeInt(this.leave_status);
            dest.writeInt(this.leave_type);
            dest.writeString(this.teacher_avatar);
            dest.writeString(this.teacher_name);
            dest.writeString(this.to_date);
            dest.writeString(this.update_user);
        }
    }
}
