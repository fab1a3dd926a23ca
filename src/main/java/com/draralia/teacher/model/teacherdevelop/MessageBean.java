/*
 * Carries a page number, a success code and a list of entries, each with ids, names, a time, a
 * description, a text and status codes, and moves them through an Android Parcel. The outer object
 * writes its list with writeList, which tags each DataBean with its class. readList in the Parcel
 * constructor can then find DataBean's CREATOR through the class loader it is given. Each DataBean
 * flattens its own fields in an order that differs from their declaration order, and its Parcel
 * constructor mirrors that order.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class MessageBean implements Parcelable {

    private int page_number;
    private int success ;
    /**
     * Returned and replaced by reference through its accessors. After parceling it holds a new
     * ArrayList built by the Parcel constructor.
     */
    private List<DataBean> data;


    public int getPage_number() {
        return page_number;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry of the data list. It writes eleven values and reads them back in the same
     * sequence.
     */
    public static class DataBean implements Parcelable {

        private int id;


        private int news_type ;

        /**
         * Declared before description, but in the Parcel create_time is followed by teacher_name,
         * and description is written later, after kind.
         */
        private String create_time ;

        private String description ;

        private String  teacher_name;
        private int course_id;

        private int lesson_id;

        private String course_name ;

        private int kind ;

        private String news ;
        private int status ;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNews_type() {
            return news_type;
        }

        public void setNews_type(int news_type) {
            this.news_type = news_type;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public int getLesson_id() {
            return lesson_id;
        }

        public void setLesson_id(int lesson_id) {
            this.lesson_id = lesson_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getNews() {
            return news;
        }

        public void setNews(String news) {
            this.news = news;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public DataBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is id, news_type, create_time, teacher_name, course_id, lesson_id,
         * course_name, kind, description, news, status. It follows neither the declaration order
         * nor the accessor order, so any change must be copied into the Parcel constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.news_type);
            dest.writeString(this.create_time);
            dest.writeString(this.teacher_name);
            dest.writeInt(this.course_id);
            dest.writeInt(this.lesson_id);
            dest.writeString(this.course_name);
            dest.writeInt(this.kind);
            dest.writeString(this.description);
            dest.writeString(this.news);
            dest.writeInt(this.status);
        }

        /**
         * Reads in writeToParcel's order, not in the order the fields are declared.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.news_type = in.readInt();
            this.create_time = in.readString();
            this.teacher_name = in.readString();
            this.course_id = in.readInt();
            this.lesson_id = in.readInt();
            this.course_name = in.readString();
            this.kind = in.readInt();
            this.description = in.readString();
            this.news = in.readString();
            this.status = in.readInt();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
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

    /**
     * Writes page_number and success, then the list. writeList stores each element with a type tag
     * and its class name, unlike writeTypedList, so the reader needs a class loader instead of a
     * creator.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page_number);
        dest.writeInt(this.success);
        dest.writeList(this.data);
    }

    public MessageBean() {
    }

    protected MessageBean(Parcel in) {
        this.page_number = in.readInt();
        this.success = in.readInt();
        // A fresh list is made first because readList appends into the list it is given rather
        // than returning a new one.
        this.data = new ArrayList<DataBean>();
        // DataBean's class loader lets readList resolve the class name stored with each element
        // and use DataBean.CREATOR to rebuild it.
        in.readList(this.data, DataBean.class.getClassLoader());
    }

    /**
     * Android uses this field to rebuild a MessageBean; createFromParcel defers to the protected
     * constructor.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel source) {
            return new MessageBean(source);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
