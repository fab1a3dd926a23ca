/*
 * Carries two counters and a list of setting entries, and makes the whole object Parcelable even
 * though each entry is only Serializable. writeToParcel writes the two ints and then the list
 * through writeList. The Parcel constructor reads them back in that order, giving readList a fresh
 * ArrayList and the entry class's loader so the entries can be restored.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointsBean implements Parcelable {

    private int total;
    private int success;
    private List<SettingsBean> settings;

    public int getTotal() {
        return total;
    }

    public int getSuccess() {
        return success;
    }

    public List<SettingsBean> getSettings() {
        return settings;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setSettings(List<SettingsBean> settings) {
        this.settings = settings;
    }



    /**
     * One setting entry; it implements Serializable rather than Parcelable, so writeList stores
     * each entry through Java serialization inside the parcel, and a new field is carried along
     * automatically as long as its type is serializable.
     */
    public static class SettingsBean implements Serializable {

        private int id;
        private int action_type;
        private String action_name;
        private int value;
        private boolean is_open;

        public int getId() {
            return id;
        }

        public int getAction_type() {
            return action_type;
        }

        public String getAction_name() {
            return action_name;
        }

        public int getValue() {
            return value;
        }

        public boolean isIs_open() {
            return is_open;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAction_type(int action_type) {
            this.action_type = action_type;
        }

        public void setAction_name(String action_name) {
            this.action_name = action_name;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setIs_open(boolean is_open) {
            this.is_open = is_open;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is total, success, settings; the constructor below reads them in the same order.
        dest.writeInt(this.total);
        dest.writeInt(this.success);
        dest.writeList(this.settings);
    }

    public PointsBean() {
    }

    protected PointsBean(Parcel in) {
        this.total = in.readInt();
        this.success = in.readInt();
        // A new list is always allocated before readList fills it, so settings is non-null after
        // unparceling.
        this.settings = new ArrayList<SettingsBean>();
        // Passing SettingsBean's class loader lets the deserialised entries resolve to this class.
        in.readList(this.settings, SettingsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PointsBean> CREATOR = new Parcelable.Creator<PointsBean>() {
        @Override
        public PointsBean createFromParcel(Parcel source) {
            return new PointsBean(source);
        }

        @Override
        public PointsBean[] newArray(int size) {
            return new PointsBean[size];
        }
    };
}
