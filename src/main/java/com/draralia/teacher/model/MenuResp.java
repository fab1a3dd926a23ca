/*
 * Carries a center id and a list of menu entries, each an id and a name, between Android
 * components as a Parcelable. The outer writeToParcel writes the int first and then the list
 * through writeTypedList, which calls each MenuBean's own writeToParcel. The protected constructor
 * reads the values back in the same order and rebuilds the entries through MenuBean.CREATOR.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MenuResp implements Parcelable {

    private int centerid;
    private List<MenuBean> menu;

    public int getCenterid() {
        return centerid;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public void setCenterid(int centerid) {
        this.centerid = centerid;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public static class MenuBean implements Parcelable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The id-then-name order must match the read order in the Parcel constructor, since
            // the values carry no labels.
            dest.writeInt(this.id);
            dest.writeString(this.name);
        }

        public MenuBean() {
        }

        protected MenuBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<MenuBean> CREATOR = new Parcelable.Creator<MenuBean>() {
            @Override
            public MenuBean createFromParcel(Parcel source) {
                return new MenuBean(source);
            }

            @Override
            public MenuBean[] newArray(int size) {
                return new MenuBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.centerid);
        // A null list is written as a count of -1 and reads back as null, so a null list survives
        // the round trip.
        dest.writeTypedList(this.menu);
    }

    public MenuResp() {
    }

    protected MenuResp(Parcel in) {
        this.centerid = in.readInt();
        // Yields a new ArrayList, so the restored list is a different object from the one that was
        // written.
        this.menu = in.createTypedArrayList(MenuBean.CREATOR);
    }

    public static final Parcelable.Creator<MenuResp> CREATOR = new Parcelable.Creator<MenuResp>() {
        @Override
        public MenuResp createFromParcel(Parcel source) {
            return new MenuResp(source);
        }

        @Override
        public MenuResp[] newArray(int size) {
            return new MenuResp[size];
        }
    };
}
