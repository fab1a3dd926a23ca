/*
 * Carries one child's id, name, two counters and avatar, and can be flattened into an Android
 * Parcel and rebuilt from one. writeToParcel and the Parcel constructor must handle the same five
 * values in the same order: long, string, int, int, string. CREATOR is the entry point the
 * platform uses to rebuild instances and arrays.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Child implements Parcelable {
    private long childId;
    private String childName;
    private int greatCount;
    private int uploadPhotoCount;

    private String avatar;

    /**
     * Lets an instance be built empty and then filled through the setters, as an alternative to
     * rebuilding it from a Parcel.
     */
    public Child() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both, or every later value is read from the wrong slot.
     */
    protected Child(Parcel in) {
        childId = in.readLong();
        childName = in.readString();
        greatCount = in.readInt();
        uploadPhotoCount = in.readInt();
        avatar = in.readString();
    }

    /**
     * The Parcelable contract looks up this static field by name to create instances and arrays.
     */
    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public long getChildId() {
        return childId;
    }

    public String getChildName() {
        return childName;
    }

    public int getGreatCount() {
        return greatCount;
    }

    public int getUploadPhotoCount() {
        return uploadPhotoCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }

    public void setGreatCount(int greatCount) {
        this.greatCount = greatCount;
    }

    public void setUploadPhotoCount(int uploadPhotoCount) {
        this.uploadPhotoCount = uploadPhotoCount;
    }

    @Override
    public int describeContents() {
        // 0 declares that the flattened contents hold no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // childName and avatar may be null; writeString and readString carry a null through
        // unchanged.
        dest.writeLong(childId);
        dest.writeString(childName);
        dest.writeInt(greatCount);
        dest.writeInt(uploadPhotoCount);
        dest.writeString(avatar);
    }
}
