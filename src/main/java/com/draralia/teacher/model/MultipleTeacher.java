/*
 * Holds a center name, a center logo string, a teacher id and two flags, current_account and
 * selected, as a Parcelable so instances can pass through Android Parcels. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR connects that constructor and array allocation to the Parcelable protocol.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MultipleTeacher implements Parcelable {

    private String center_name;
    private String center_logo;
    private int teacher_id;

    public String getCenter_logo() {
        return center_logo;
    }

    public void setCenter_logo(String center_logo) {
        this.center_logo = center_logo;
    }

    public boolean isCurrent_account() {
        return current_account;
    }

    public void setCurrent_account(boolean current_account) {
        this.current_account = current_account;
    }

    /**
     * Where a field is declared in the source does not affect parceling; only the write and read
     * order in writeToParcel and the Parcel constructor matter.
     */
    private boolean current_account;

    public String getCenter_name() {
        return center_name;
    }

    public void setCenter_name(String center_name) {
        this.center_name = center_name;
    }

    public int getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(int teacher_id) {
        this.teacher_id = teacher_id;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;

    @Override
    public int describeContents() {
        // Returning 0 signals that the parceled data holds no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.center_name);
        dest.writeString(this.center_logo);
        dest.writeInt(this.teacher_id);
        // Each boolean is written as one byte, 1 for true and 0 for false, because Parcel writing
        // here uses writeByte.
        dest.writeByte(this.current_account ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public MultipleTeacher() {
    }

    /**
     * Reads must match writeToParcel exactly in order and type. A new field has to be added at the
     * same position in both methods, or every later read picks up the wrong value.
     */
    protected MultipleTeacher(Parcel in) {
        this.center_name = in.readString();
        this.center_logo = in.readString();
        this.teacher_id = in.readInt();
        // Any nonzero byte reads back as true, so the 1 or 0 written above round-trips to the
        // original flag.
        this.current_account = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }

    /**
     * Android uses this static CREATOR field to rebuild instances from a Parcel and to allocate
     * typed arrays of the given size.
     */
    public static final Parcelable.Creator<MultipleTeacher> CREATOR = new Parcelable.Creator<MultipleTeacher>() {
        @Override
        public MultipleTeacher createFromParcel(Parcel source) {
            return new MultipleTeacher(source);
        }

        @Override
        public MultipleTeacher[] newArray(int size) {
            return new MultipleTeacher[size];
        }
    };
}
