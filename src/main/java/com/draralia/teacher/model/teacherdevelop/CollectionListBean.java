/*
 * Carries a paged list of items with a page number and a success code, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor form a pair that
 * must read fields in the same order they were written. The nested DataBean items are Serializable
 * so the untyped list can write them. CREATOR builds instances from a Parcel through the protected
 * constructor.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectionListBean implements Parcelable {
    /**
     * Required by the Parcelable contract; the framework calls it to rebuild single objects and
     * arrays.
     */
    public static final Parcelable.Creator<CollectionListBean> CREATOR = new Parcelable.Creator<CollectionListBean>() {
        public CollectionListBean createFromParcel(Parcel source) {
            return new CollectionListBean(source);
        }

        public CollectionListBean[] newArray(int size) {
            return new CollectionListBean[size];
        }
    };
    private List<DataBean> data;
    private int page_number;
    private int success;

    public CollectionListBean() {
    }

    public List<DataBean> getData() {
        return this.data;
    }

    public int getPage_number() {
        return this.page_number;
    }

    public int getSuccess() {
        return this.success;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor: page_number, success, then the list.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page_number);
        dest.writeInt(this.success);
        dest.writeList(this.data);
    }

    /**
     * Reads the values back in the order they were written. data is set to a fresh ArrayList
     * filled by readList, and DataBean's class loader is passed so its items can be resolved.
     */
    protected CollectionListBean(Parcel in) {
        this.page_number = in.readInt();
        this.success = in.readInt();
        this.data = new ArrayList();
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * One entry of the list; it is Serializable so Parcel.writeList can carry it inside the
     * parent. image_url is a list of strings, and is_task is exposed through isIs_task.
     */
    public static class DataBean implements Serializable {
        private int course_id;
        private String course_name;
        private int course_progress;
        private int id;
        private List<String> image_url;
        private boolean is_task;
        private int kind;

        public int getCourse_id() {
            return this.course_id;
        }

        public String getCourse_name() {
            return this.course_name;
        }

        public int getCourse_progress() {
            return this.course_progress;
        }

        public int getId() {
            return this.id;
        }

        public List<String> getImage_url() {
            return this.image_url;
        }

        public int getKind() {
            return this.kind;
        }

        public boolean isIs_task() {
            return this.is_task;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setCourse_progress(int course_progress) {
            this.course_progress = course_progress;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage_url(List<String> image_url) {
            this.image_url = image_url;
        }

        public void setIs_task(boolean is_task) {
            this.is_task = is_task;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }
    }
}
