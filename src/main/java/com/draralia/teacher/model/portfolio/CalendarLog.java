/*
 * A Parcelable log entry with its text, author name, avatar, edit flag, total, id, creation time,
 * optional attached file fields and a list of nested ChildrenBean entries that carry the same
 * author, content and time fields. Each class flattens itself into a Parcel field by field in
 * writeToParcel and rebuilds itself in a protected Parcel constructor reached through its static
 * CREATOR, so an instance can be passed between Android components. The outer class writes its
 * children through ChildrenBean's own writeToParcel and reads them back through
 * ChildrenBean.CREATOR. A Parcel carries no field names, so each write sequence and its matching
 * read sequence must list the same fields in the same order and types.
 */
package com.draralia.teacher.model.portfolio;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CalendarLog implements Parcelable {

    private String content;
    private String create_by_name;
    private String avatar;
    private boolean can_update;
    private int total;
    private int id;
    private String createtime;
    private ArrayList<ChildrenBean> children;

    /**
     * Starts at 0 and is parceled like the other fields, so a value set before parceling survives
     * the round trip.
     */
    private int timeType = 0;

    private int log_type;
    private String file_url;
    private String file_name;
    private String file_key;
    private String log_type_str;

    /**
     * A public no-argument constructor next to the Parcel one, so an empty entry can be built and
     * filled through the setters.
     */
    public CalendarLog() {
    }

    public String getAvatar() {
        return avatar;
    }

    public ArrayList<ChildrenBean> getChildren() {
        return children;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFile_key() {
        return file_key;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public int getId() {
        return id;
    }

    public int getLog_type() {
        return log_type;
    }

    public String getLog_type_str() {
        return log_type_str;
    }

    public int getTimeType() {
        return timeType;
    }

    public int getTotal() {
        return total;
    }

    public boolean isCan_update() {
        return can_update;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCan_update(boolean can_update) {
        this.can_update = can_update;
    }

    public void setChildren(ArrayList<ChildrenBean> children) {
        this.children = children;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setFile_key(String file_key) {
        this.file_key = file_key;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLog_type(int log_type) {
        this.log_type = log_type;
    }

    public void setLog_type_str(String log_type_str) {
        this.log_type_str = log_type_str;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * A nested entry that is parceled on its own, which lets the outer class write and read a
     * typed list of these entries.
     */
    public static class ChildrenBean implements Parcelable {
        private String create_by_name;
        private boolean can_update;
        private int id;
        private String content;
        private String avatar;
        private String createtime;

        public ChildrenBean() {
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_by_name() {
            return create_by_name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getId() {
            return id;
        }

        public boolean isCan_update() {
            return can_update;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCan_update(boolean can_update) {
            this.can_update = can_update;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_by_name(String create_by_name) {
            this.create_by_name = create_by_name;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here is name, flag, id, content, avatar, time, and the Parcel constructor
            // below must read in that same order: swapping two strings would silently swap their
            // values, and a mismatched type would misalign every later read.
            dest.writeString(this.create_by_name);
            // The flag is written as byte 1 or 0, and the reading constructor treats any nonzero
            // byte as true.
            dest.writeByte(this.can_update ? (byte) 1 : (byte) 0);
            dest.writeInt(this.id);
            dest.writeString(this.content);
            dest.writeString(this.avatar);
            dest.writeString(this.createtime);
        }

        /**
         * Reached only through CREATOR, and reads the fields in exactly the order writeToParcel
         * wrote them.
         */
        protected ChildrenBean(Parcel in) {
            this.create_by_name = in.readString();
            this.can_update = in.readByte() != 0;
            this.id = in.readInt();
            this.content = in.readString();
            this.avatar = in.readString();
            this.createtime = in.readString();
        }

        /**
         * Android needs this static CREATOR to unparcel the class, and the outer class's
         * createTypedArrayList also uses it to rebuild each child.
         */
        public static final Creator<ChildrenBean> CREATOR = new Creator<ChildrenBean>() {
            @Override
            public ChildrenBean createFromParcel(Parcel source) {
                return new ChildrenBean(source);
            }

            @Override
            public ChildrenBean[] newArray(int size) {
                return new ChildrenBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fourteen values are written in a fixed order, and CalendarLog(Parcel) reads them back in
        // that same order, so a new field has to be added at the same position in both methods.
        dest.writeString(this.content);
        dest.writeString(this.create_by_name);
        dest.writeString(this.avatar);
        dest.writeByte(this.can_update ? (byte) 1 : (byte) 0);
        dest.writeInt(this.total);
        dest.writeInt(this.id);
        dest.writeString(this.createtime);
        // writeTypedList writes the list size and then each element through
        // ChildrenBean.writeToParcel. A null list is written as size -1, which
        // createTypedArrayList turns back into null, so a null list and an empty list stay
        // distinct after the round trip.
        dest.writeTypedList(this.children);
        dest.writeInt(this.timeType);
        dest.writeInt(this.log_type);
        dest.writeString(this.file_url);
        dest.writeString(this.file_name);
        dest.writeString(this.file_key);
        dest.writeString(this.log_type_str);
    }

    protected CalendarLog(Parcel in) {
        this.content = in.readString();
        this.create_by_name = in.readString();
        this.avatar = in.readString();
        this.can_update = in.readByte() != 0;
        this.total = in.readInt();
        this.id = in.readInt();
        this.createtime = in.readString();
        // This has to sit between createtime and timeType, matching where writeTypedList put the
        // children.
        this.children = in.createTypedArrayList(ChildrenBean.CREATOR);
        this.timeType = in.readInt();
        this.log_type = in.readInt();
        this.file_url = in.readString();
        this.file_name = in.readString();
        this.file_key = in.readString();
        this.log_type_str = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild a CalendarLog from a Parcel or an array of
     * them.
     */
    public static final Parcelable.Creator<CalendarLog> CREATOR = new Parcelable.Creator<CalendarLog>() {
        @Override
        public CalendarLog createFromParcel(Parcel source) {
            return new CalendarLog(source);
        }

        @Override
        public CalendarLog[] newArray(int size) {
            return new CalendarLog[size];
        }
    };
}
