/*
 * Holds a page of point-history detail rows together with status, total and page number, and makes
 * the page Parcelable while the rows themselves are plain Serializable objects. writeToParcel
 * emits the three ints and then the row list via writeList. The Parcel constructor, reached
 * through CREATOR, reads the ints back in the same order and then fills a newly created list with
 * readList. The list given to setDetail is stored and returned as the same reference.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointsDetailBean implements Parcelable {

    private int status;
    private int total;
    private int page_number;
    /**
     * Rows of the current page; after a parcel round trip this is a new ArrayList holding rows
     * rebuilt by deserialisation.
     */
    private List<DetailBean> detail;

    public int getStatus() {
        return status;
    }

    public int getTotal() {
        return total;
    }

    public int getPage_number() {
        return page_number;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }


    /**
     * A single history row; being Serializable, it is stored inside the parcel through Java
     * serialization by writeList, so unlike the outer bean its fields need no hand-written write
     * and read order.
     */
    public static class DetailBean implements Serializable {

        private String course_name;
        private int action_type;
        private int value;
        private int course_kind;
        private String description;
        private String created_time;
        private String lesson_name;

        public String getCourse_name() {
            return course_name;
        }

        public int getAction_type() {
            return action_type;
        }

        public int getValue() {
            return value;
        }

        public int getCourse_kind() {
            return course_kind;
        }

        public String getDescription() {
            return description;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setAction_type(int action_type) {
            this.action_type = action_type;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public void setCourse_kind(int course_kind) {
            this.course_kind = course_kind;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreated_time(String created_time) {
            this.created_time = created_time;
        }

        public void setLesson_name(String lesson_name) {
            this.lesson_name = lesson_name;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints must stay before the list: the constructor reads status, total and
        // page_number first and only then hands the rest of the parcel to readList.
        dest.writeInt(this.status);
        dest.writeInt(this.total);
        dest.writeInt(this.page_number);
        dest.writeList(this.detail);
    }

    public PointsDetailBean() {
    }

    protected PointsDetailBean(Parcel in) {
        this.status = in.readInt();
        this.total = in.readInt();
        this.page_number = in.readInt();
        // The list is created first because readList appends into an existing list rather than
        // returning one; this also keeps the field non-null after reading.
        this.detail = new ArrayList<DetailBean>();
        // DetailBean's class loader lets the serialized rows resolve back to this class.
        in.readList(this.detail, DetailBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<PointsDetailBean> CREATOR = new Parcelable.Creator<PointsDetailBean>() {
        @Override
        public PointsDetailBean createFromParcel(Parcel source) {
            return new PointsDetailBean(source);
        }

        @Override
        public PointsDetailBean[] newArray(int size) {
            return new PointsDetailBean[size];
        }
    };
}
