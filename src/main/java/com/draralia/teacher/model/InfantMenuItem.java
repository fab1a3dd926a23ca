/*
 * Menu item that can be passed in an Android Parcel: an id, an icon resource id, a name given
 * either as a string or as an int id, and an unread count. The constructors set different subsets
 * of fields, and the parcel constructor reads the fields back in the exact order writeToParcel
 * writes them.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InfantMenuItem implements Parcelable {
    private int iconId;
    private int id;
    private int unReadNum;
    private int nameId;
    private String name;

    public int getIconId() {
        return iconId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNameId() {
        return nameId;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * Leaves name null and sets nameId instead.
     */
    public InfantMenuItem(int id, int icon, int nameId, int unReadNum) {
        this.id = id;
        this.iconId = icon;
        this.nameId = nameId;
        this.unReadNum = unReadNum;
    }

    /**
     * Same as the four-argument form except that unReadNum stays 0.
     */
    public InfantMenuItem(int id, int icon, int nameId) {
        this.id = id;
        this.iconId = icon;
        this.nameId = nameId;
    }

    /**
     * Sets name directly and leaves nameId at 0.
     */
    public InfantMenuItem(int id, int icon, String name, int unReadNum) {
        this.id = id;
        this.iconId = icon;
        this.name = name;
        this.unReadNum = unReadNum;
    }

    public InfantMenuItem(){}

    /**
     * Must read id, iconId, nameId, name, unReadNum in the same order writeToParcel writes them;
     * swapping two ints would silently mix values instead of failing.
     */
    protected InfantMenuItem(Parcel in) {
        id = in.readInt();
        iconId = in.readInt();
        nameId = in.readInt();
        name = in.readString();
        unReadNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(iconId);
        dest.writeInt(nameId);
        dest.writeString(name);
        dest.writeInt(unReadNum);
    }

    /**
     * Parcelable needs this static CREATOR field; it builds items through the protected parcel
     * constructor and sizes arrays for bulk reads.
     */
    public static final Creator<InfantMenuItem> CREATOR = new Creator<InfantMenuItem>() {
        @Override
        public InfantMenuItem createFromParcel(Parcel in) {
            return new InfantMenuItem(in);
        }

        @Override
        public InfantMenuItem[] newArray(int size) {
            return new InfantMenuItem[size];
        }
    };
}
