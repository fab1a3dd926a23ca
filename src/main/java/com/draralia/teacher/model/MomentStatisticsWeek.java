/*
 * Carries a class id, a class name and that class's Child list between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, and CREATOR
 * is what the platform calls to rebuild an instance.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MomentStatisticsWeek implements Parcelable {

    private long classId;
    private String className;
    private ArrayList<Child> childList;

    public ArrayList<Child> getChildList() {
        return childList;
    }

    public long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public void setChildList(ArrayList<Child> childList) {
        this.childList = childList;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public MomentStatisticsWeek(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.classId);
        dest.writeString(this.className);
        // A null childList is written as a -1 count and comes back as null when read.
        dest.writeTypedList(this.childList);
    }

    protected MomentStatisticsWeek(Parcel in) {
        this.classId = in.readLong();
        this.className = in.readString();
        // Reads in the exact write order: the long, the string, then the list. Reordering either
        // side would shift every later read. Child must supply its own CREATOR for this call.
        this.childList = in.createTypedArrayList(Child.CREATOR);
    }

    public static final Parcelable.Creator<MomentStatisticsWeek> CREATOR = new Parcelable.Creator<MomentStatisticsWeek>() {
        @Override
        public MomentStatisticsWeek createFromParcel(Parcel source) {
            return new MomentStatisticsWeek(source);
        }

        @Override
        public MomentStatisticsWeek[] newArray(int size) {
            return new MomentStatisticsWeek[size];
        }
    };
}
