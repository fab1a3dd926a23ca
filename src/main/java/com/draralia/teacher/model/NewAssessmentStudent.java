/*
 * Groups one subject's children into two lists, submitted and not yet submitted, whose row types
 * are identical in fields and in parcel layout. Each row writes avatar, id and name to a Parcel,
 * and its protected constructor reads them back in that same order. CREATOR is what the platform
 * calls to rebuild a row or an array of rows.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Children of one assessment subject, split into those whose assessment is submitted and those
 * still to do. A child row is passed on as a Parcelable.
 */
public class NewAssessmentStudent {
    /**
     * Subject id is kept as a String, unlike the int ids of the child rows.
     */
    private String subject_id;
    private List<SubmittedStudentsBean> submitted_students;
    private List<UnSubmitStudentsBean> un_submit_students;

    public String getSubject_id() {
        return subject_id;
    }

    public List<SubmittedStudentsBean> getSubmitted_students() {
        return submitted_students;
    }

    public List<UnSubmitStudentsBean> getUn_submit_students() {
        return un_submit_students;
    }

    /**
     * A child still to do; built empty through the public constructor or rebuilt from a Parcel.
     */
    public static class UnSubmitStudentsBean implements Parcelable {
        /**
         * Required static field for Parcelable; createFromParcel defers to the Parcel constructor,
         * and newArray only allocates a null-filled array of the given size.
         */
        public static final Creator<UnSubmitStudentsBean> CREATOR = new Creator<UnSubmitStudentsBean>() {
            @Override
            public UnSubmitStudentsBean createFromParcel(Parcel in) {
                return new UnSubmitStudentsBean(in);
            }

            @Override
            public UnSubmitStudentsBean[] newArray(int size) {
                return new UnSubmitStudentsBean[size];
            }
        };
        private String avatar;
        private int id;
        private String name;

        public UnSubmitStudentsBean() {
        }

        /**
         * Reads in the exact order writeToParcel writes: avatar, id, name; reordering either side
         * shifts every later value, so an id would be read from string bytes.
         */
        protected UnSubmitStudentsBean(Parcel in) {
            this.avatar = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
        }

        /**
         * No file descriptors are written, so no content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }
    }

    /**
     * A submitted child; fields and parcel order match the unsubmitted row exactly, yet the two
     * types are not interchangeable.
     */
    public static class SubmittedStudentsBean implements Parcelable {
        public static final Creator<SubmittedStudentsBean> CREATOR = new Creator<SubmittedStudentsBean>() {
            @Override
            public SubmittedStudentsBean createFromParcel(Parcel in) {
                return new SubmittedStudentsBean(in);
            }

            @Override
            public SubmittedStudentsBean[] newArray(int size) {
                return new SubmittedStudentsBean[size];
            }
        };
        private String avatar;
        private int id;
        private String name;

        public SubmittedStudentsBean() {
        }

        /**
         * Must mirror writeToParcel below, field for field and in order.
         */
        protected SubmittedStudentsBean(Parcel in) {
            this.avatar = in.readString();
            this.id = in.readInt();
            this.name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }
    }
}
