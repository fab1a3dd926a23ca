/*
 * Holds one page of point-exchange records along with page counters and a point total, and lets
 * the whole page, records included, travel through an Android Parcel. Each of the two Parcelable
 * types writes its fields in a fixed order in writeToParcel and reads them back in that same order
 * in its Parcel constructor, which its CREATOR calls. The outer type rebuilds its list through the
 * inner type's CREATOR. Nothing is validated or computed: setters store what they get and getters
 * return the stored references, so the list handed to setData is the one getData returns.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PointExchangeBean implements Parcelable {

    private int page_nums;
    private int current_page;
    private int total_point;
    private int status;
    /**
     * Records of the current page; may be null, and a null list stays null across a parcel round
     * trip because writeTypedList writes a null marker that createTypedArrayList turns back into
     * null.
     */
    private List<DataBean> data;

    public int getCurrent_page() {
        return current_page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getPage_nums() {
        return page_nums;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_point() {
        return total_point;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPage_nums(int page_nums) {
        this.page_nums = page_nums;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_point(int total_point) {
        this.total_point = total_point;
    }


    /**
     * One exchange record. Its parcel order is id, name, cover, point, description, created_time,
     * status, reward_name, note, which differs from the declaration order; only the match between
     * writeToParcel and the Parcel constructor matters.
     */
    public static class DataBean implements Parcelable {

        private String cover;
        private String created_time;
        private String description;
        private int id;
        private String name;
        private String note;
        private int point;
        private String reward_name;
        private int status;

        /**
         * No-argument constructor leaves every int at 0 and every String null until the setters
         * run.
         */
        public DataBean() {
        }

        public String getCover() {
            return cover;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public int getPoint() {
            return point;
        }

        public String getReward_name() {
            return reward_name;
        }

        public int getStatus() {
            return status;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setReward_name(String reward_name) {
            this.reward_name = reward_name;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor, so no special-content flag is
            // needed.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Values go in one after another with no tags, so adding, removing or reordering a
            // write here without the same change in the Parcel constructor shifts every later
            // read; a null String is written as a null marker and reads back as null.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.cover);
            dest.writeInt(this.point);
            dest.writeString(this.description);
            dest.writeString(this.created_time);
            dest.writeInt(this.status);
            dest.writeString(this.reward_name);
            dest.writeString(this.note);
        }

        /**
         * Reads the fields back in exactly the order writeToParcel wrote them; for example, after
         * id is read, the next value must be the name String, not cover.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.cover = in.readString();
            this.point = in.readInt();
            this.description = in.readString();
            this.created_time = in.readString();
            this.status = in.readInt();
            this.reward_name = in.readString();
            this.note = in.readString();
        }

        /**
         * Lets Parcel, and the outer bean's createTypedArrayList, rebuild records:
         * createFromParcel passes the parcel to the protected constructor, and newArray allocates
         * a typed array of the requested size.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Outer order is status, data list, page_nums, current_page, total_point; writeTypedList
        // writes the list size and then each record through DataBean.writeToParcel, so the three
        // ints after it land behind all the records.
        dest.writeInt(this.status);
        dest.writeTypedList(this.data);
        dest.writeInt(this.page_nums);
        dest.writeInt(this.current_page);
        dest.writeInt(this.total_point);
    }

    public PointExchangeBean() {
    }

    /**
     * Must mirror writeToParcel: status first, then the record list rebuilt through
     * DataBean.CREATOR, then the three page and point ints. If a record read one field more than
     * it wrote, every later record and page_nums would be read from the wrong position.
     */
    protected PointExchangeBean(Parcel in) {
        this.status = in.readInt();
        this.data = in.createTypedArrayList(DataBean.CREATOR);
        this.page_nums = in.readInt();
        this.current_page = in.readInt();
        this.total_point = in.readInt();
    }

    /**
     * Rebuilds the whole page from a parcel; newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Parcelable.Creator<PointExchangeBean> CREATOR = new Parcelable.Creator<PointExchangeBean>() {
        @Override
        public PointExchangeBean createFromParcel(Parcel source) {
            return new PointExchangeBean(source);
        }

        @Override
        public PointExchangeBean[] newArray(int size) {
            return new PointExchangeBean[size];
        }
    };
}
