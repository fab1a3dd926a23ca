/*
 * Describes a class with an id, a name, selection and unread flags, a student list and two further
 * fields, and can travel through an Android Parcel. writeToParcel and the Parcel constructor
 * handle id, name, select, the student list and hasUnread, in that order. isInteret and
 * facepp_faceset_token are not written, so a copy rebuilt from a Parcel has them at false and
 * null.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Class implements Parcelable {
    private int id;
    private String name;
    private boolean select;
    private boolean isInteret;
    private String facepp_faceset_token;
    private List<Student> studentList;
    private boolean hasUnread;

    public Class() {
    }

    protected Class(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // A boolean travels as a single byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        select = in.readByte() != 0;
        // Rebuilds the students through Student.CREATOR, so this must match the writeTypedList
        // call on the writing side. A list written as null comes back null.
        studentList = in.createTypedArrayList(Student.CREATOR);
        hasUnread = in.readByte() != 0;
    }

    public static final Creator<Class> CREATOR = new Creator<Class>() {
        @Override
        public Class createFromParcel(Parcel in) {
            return new Class(in);
        }

        @Override
        public Class[] newArray(int size) {
            return new Class[size];
        }
    };

    public String getFacepp_faceset_token() {
        return facepp_faceset_token;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<Student> getStudentList() {
        return studentList;
    }

    public boolean isHasUnread() {
        return hasUnread;
    }

    public boolean isInteret() {
        return isInteret;
    }

    public boolean isSelect() {
        return select;
    }

    public void setFacepp_faceset_token(String facepp_faceset_token) {
        this.facepp_faceset_token = facepp_faceset_token;
    }

    public void setHasUnread(boolean hasUnread) {
        this.hasUnread = hasUnread;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes the isInteret field, which is read back through isInteret().
     */
    public void setInteret(boolean interet) {
        isInteret = interet;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setStudentList(List<Student> studentList) {
        this.studentList = studentList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeTypedList(studentList);
        dest.writeByte((byte) (hasUnread ? 1 : 0));
    }
}
