/*
 * Wraps a list of classes, each with an id, a name and an unread flag, and moves it through an
 * Android Parcel. The outer writeToParcel writes the list as a typed list, and the Parcel
 * constructor rebuilds it through ClassBean.CREATOR. That creator in turn reads each element's
 * fields in the order the element's own writeToParcel wrote them.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassUnreadModel implements Parcelable {
    /**
     * May be null until set. A null list round-trips as null through writeTypedList and
     * createTypedArrayList.
     */
    private List<ClassBean> class_list;

    public List<ClassBean> getClass_list() {
        return class_list;
    }

    public void setClass_list(List<ClassBean> class_list) {
        this.class_list = class_list;
    }

    public ClassUnreadModel() {
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.class_list);
    }

    protected ClassUnreadModel(Parcel in) {
        // Must use ClassBean.CREATOR, matching the element type that writeToParcel wrote with
        // writeTypedList.
        this.class_list = in.createTypedArrayList(ClassBean.CREATOR);
    }

    public static final Creator<ClassUnreadModel> CREATOR = new Creator<ClassUnreadModel>() {
        @Override
        public ClassUnreadModel createFromParcel(Parcel source) {
            return new ClassUnreadModel(source);
        }

        @Override
        public ClassUnreadModel[] newArray(int size) {
            return new ClassUnreadModel[size];
        }
    };

    /**
     * Static nested, so it can be created and parceled without an outer ClassUnreadModel.
     */
    public static class ClassBean implements Parcelable {
        private boolean has_unread;
        private int id;
        private String name;

        public boolean isHas_unread() {
            return has_unread;
        }

        public void setHas_unread(boolean has_unread) {
            this.has_unread = has_unread;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ClassBean() {
        }

        protected ClassBean(Parcel in) {
            // Reads the byte first because writeToParcel writes has_unread first, then id, then
            // name. Any nonzero byte counts as true.
            this.has_unread = in.readByte() != 0;
            this.id = in.readInt();
            this.name = in.readString();
        }

        public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
            @Override
            public ClassBean createFromParcel(Parcel source) {
                return new ClassBean(source);
            }

            @Override
            public ClassBean[] newArray(int size) {
                return new ClassBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor: byte flag, int id, string name.
            dest.writeByte(this.has_unread ? (byte) 1 : (byte) 0);
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }
    }
}
