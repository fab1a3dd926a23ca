/*
 * Carries one group member's display data and the screen's selection flags, and flattens them into
 * an Android Parcel so whole lists can cross between screens. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR is what the framework calls to rebuild
 * members and arrays on the receiving side.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A member of a Commbook group (a teacher or a child's family) in the group screens; lists of them
 * are passed between screens as Parcelables.
 */
public class StudentGroup implements Parcelable {
    /**
     * Android finds this field by its exact public static name to rebuild instances and arrays
     * from a Parcel, so it must keep that name and modifier.
     */
    public static final Creator<StudentGroup> CREATOR = new Creator<StudentGroup>() {
        @Override
        public StudentGroup createFromParcel(Parcel in) {
            return new StudentGroup(in);
        }

        @Override
        public StudentGroup[] newArray(int size) {
            return new StudentGroup[size];
        }
    };
    private String avatar;
    private int id;
    private boolean manager;
    private String name;
    private boolean isPrivate;
    private boolean select;
    private boolean teacher;
    private String type;

    /**
     * Leaves id at 0 and the strings null; id, avatar and type have no setters, so only the Parcel
     * constructor or reflection gives them values.
     */
    public StudentGroup() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so changing one side alone
     * shifts every later value. Each boolean comes back from a single byte, and any non-zero byte
     * means true.
     */
    protected StudentGroup(Parcel in) {
        this.avatar = in.readString();
        this.id = in.readInt();
        this.manager = in.readByte() != 0;
        this.name = in.readString();
        this.isPrivate = in.readByte() != 0;
        this.select = in.readByte() != 0;
        this.teacher = in.readByte() != 0;
        this.type = in.readString();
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

    public String getType() {
        return type;
    }

    public boolean isManager() {
        return manager;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isSelect() {
        return select;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeInt(this.id);
        // Each boolean goes out as one byte, 1 or 0, matching the != 0 test on reading.
        dest.writeByte(this.manager ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeByte(this.isPrivate ? (byte) 1 : (byte) 0);
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
        dest.writeByte(this.teacher ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
    }
}
