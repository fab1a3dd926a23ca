/*
 * Only the nested ResultsBean carries data: the application date, id and leave_status. These are
 * set either by deserialization through the no-argument constructor or by the Parcel constructor.
 * The Parcel constructor and writeToParcel must handle the three fields in the same order: date,
 * then id, then status.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pages of a teacher's own leave applications; a ResultsBean row is passed on to the detail screen
 * as a Parcelable.
 */
public class Leave {

    public static class DataBean {

        public static class ResultsBean implements Parcelable {
            /**
             * Lets a row be rebuilt on the receiving side from an Intent extra or a Bundle.
             */
            public static final Creator<ResultsBean> CREATOR = new Creator<ResultsBean>() {
                @Override
                public ResultsBean createFromParcel(Parcel in) {
                    return new ResultsBean(in);
                }

                @Override
                public ResultsBean[] newArray(int size) {
                    return new ResultsBean[size];
                }
            };
            private String date_of_application;
            private int id;
            private int leave_status;

            /**
             * Leaves the date null and both ints 0 until deserialization fills them.
             */
            public ResultsBean() {
            }

            /**
             * Reads date_of_application, id and leave_status in exactly the order writeToParcel
             * writes them. Adding a field means adding it at the same position on both sides.
             */
            protected ResultsBean(Parcel in) {
                this.date_of_application = in.readString();
                this.id = in.readInt();
                this.leave_status = in.readInt();
            }

            /**
             * Zero because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            public String getDate_of_application() {
                return date_of_application;
            }

            public int getId() {
                return id;
            }

            public int getLeave_status() {
                return leave_status;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.date_of_application);
                dest.writeInt(this.id);
                dest.writeInt(this.leave_status);
            }
        }
    }
}
