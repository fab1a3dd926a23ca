/*
 * Wraps a nested row type holding a child's status, avatar, name and student-subject id. The row
 * can travel between components as a Parcelable, written and read field by field in one fixed
 * order.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The children of one assessment theme with their assessment state; a child row is passed on as a
 * Parcelable.
 */
public class ThemeDetailStudent {

    public static class StudentsBean implements Parcelable {
        public static final Creator<StudentsBean> CREATOR = new Creator<StudentsBean>() {
            @Override
            public StudentsBean createFromParcel(Parcel in) {
                return new StudentsBean(in);
            }

            @Override
            public StudentsBean[] newArray(int size) {
                return new StudentsBean[size];
            }
        };
        /**
         * status is a plain int whose codes are not interpreted in this class; whoever reads
         * getStatus gives them meaning.
         */
        private int status;
        private String student_avatar;
        private String student_name;
        private int student_subject_id;

        public StudentsBean() {
        }

        /**
         * Reads in exactly the order writeToParcel writes: int, string, string, int. If one side
         * changes without the other, every later field is read from the wrong position.
         */
        protected StudentsBean(Parcel in) {
            this.status = in.readInt();
            this.student_avatar = in.readString();
            this.student_name = in.readString();
            this.student_subject_id = in.readInt();
        }

        @Override
        public int describeContents() {
            // None of the fields is a file descriptor, so the content flags are 0.
            return 0;
        }

        public int getStatus() {
            return status;
        }

        public String getStudent_avatar() {
            return student_avatar;
        }

        public String getStudent_name() {
            return student_name;
        }

        public int getStudent_subject_id() {
            return student_subject_id;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeString(this.student_avatar);
            dest.writeString(this.student_name);
            dest.writeInt(this.student_subject_id);
        }
    }
}
