/*
 * Carries a teacher's id, name, avatar and selection flag, and supports two transport forms:
 * Android Parcel and Java serialization. On the Parcel path the constructor and writeToParcel use
 * the same field order and CREATOR rebuilds instances. Java serialization uses the default
 * mechanism on the four instance fields, and CREATOR, being static, is not serialized.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A teacher an album is shared with, or one row of the choose-teacher list.
 */
public class Teacher implements Parcelable, Serializable {

    public static final Creator<Teacher> CREATOR = new Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel in) {
            return new Teacher(in);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
    private long userId;
    private String name;
    private String avatar;
    private boolean isChoose;//是否选中

    public Teacher() {
    }

    /**
     * Reads a long, two strings and then one byte, mirroring writeToParcel, where a byte of 0
     * gives false and any other value gives true.
     */
    protected Teacher(Parcel in) {
        this.userId = in.readLong();
        this.name = in.readString();
        this.avatar = in.readString();
        this.isChoose = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        // isChoose is flattened to 1 or 0 for the byte read above.
        dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
    }
}
