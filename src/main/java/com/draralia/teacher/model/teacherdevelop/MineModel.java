/*
 * Holds a success code and five counts, and moves most of them through an Android Parcel.
 * writeToParcel and the protected Parcel constructor share one order: is_required, total_point,
 * success, is_elective, then news_count. CREATOR rebuilds the object through that constructor.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

public class MineModel implements Parcelable {

    /**
     * Reached only through its accessors, declared near the end of the class; after a Parcel round
     * trip it reads 0, because the Parcel constructor never assigns it.
     */
    private int current_month_courses;
    private int is_required;
    private int total_point;
    private int success;
    private int is_elective;
    private int news_count;

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getIs_required() {
        return is_required;
    }

    public void setIs_required(int is_required) {
        this.is_required = is_required;
    }

    public int getTotal_point() {
        return total_point;
    }

    public void setTotal_point(int total_point) {
        this.total_point = total_point;
    }

    public int getIs_elective() {
        return is_elective;
    }

    public void setIs_elective(int is_elective) {
        this.is_elective = is_elective;
    }

    public int getNews_count() {
        return news_count;
    }

    public void setNews_count(int news_count) {
        this.news_count = news_count;
    }

    public MineModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * success sits third in this sequence, not first, and the Parcel constructor must keep the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // current_month_courses is not parceled
        dest.writeInt(this.is_required);
        dest.writeInt(this.total_point);
        dest.writeInt(this.success);
        dest.writeInt(this.is_elective);
        dest.writeInt(this.news_count);
    }

    /**
     * Mirrors writeToParcel's order, and current_month_courses keeps its default.
     */
    protected MineModel(Parcel in) {
        this.is_required = in.readInt();
        this.total_point = in.readInt();
        this.success = in.readInt();
        this.is_elective = in.readInt();
        this.news_count = in.readInt();
    }

    public int getCurrent_month_courses() {
        return current_month_courses;
    }

    public void setCurrent_month_courses(int current_month_courses) {
        this.current_month_courses = current_month_courses;
    }

    /**
     * Looked up by name by Android when unmarshalling a MineModel.
     */
    public static final Parcelable.Creator<MineModel> CREATOR = new Parcelable.Creator<MineModel>() {
        @Override
        public MineModel createFromParcel(Parcel source) {
            return new MineModel(source);
        }

        @Override
        public MineModel[] newArray(int size) {
            return new MineModel[size];
        }
    };
}
