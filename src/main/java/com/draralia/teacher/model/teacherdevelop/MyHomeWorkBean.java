/*
 * Models one page of a homework list result: a page number, a success code and a list of entries,
 * each describing a homework item tied to a course and a lesson. Only the nested entry type can be
 * written to and rebuilt from an Android Parcel, so single entries can be passed between
 * components but the outer page object cannot travel that way. Both levels are filled through
 * setters after default construction, and the list field stays null until it is set.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyHomeWorkBean {

    private int page_number;
    private int success;
    /**
     * Stays null until setHome_works_list is called, so callers that iterate it must allow for
     * null as well as for an empty list.
     */
    private List<HomeWorksListBean> home_works_list;

    public List<HomeWorksListBean> getHome_works_list() {
        return home_works_list;
    }

    public int getPage_number() {
        return page_number;
    }

    public int getSuccess() {
        return success;
    }

    public void setHome_works_list(List<HomeWorksListBean> home_works_list) {
        this.home_works_list = home_works_list;
    }

    public void setPage_number(int page_number) {
        this.page_number = page_number;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    /**
     * Entry type that can cross component boundaries as a Parcel. The public no-argument
     * constructor serves normal construction, and CREATOR uses the protected Parcel constructor.
     */
    public static class HomeWorksListBean implements Parcelable {

        private String course_name;
        private String is_create_time;
        private String homework_text;
        private int home_work_status;
        private int homework_id;
        private int course_id;
        private int course_index;
        private int lesson_index;
        private int lesson_id;
        private int course_kind;
        private String lesson_name;
        private String homework;

        public int getCourse_id() {
            return course_id;
        }

        public int getCourse_index() {
            return course_index;
        }

        public int getCourse_kind() {
            return course_kind;
        }

        public String getCourse_name() {
            return course_name;
        }

        public int getHome_work_status() {
            return home_work_status;
        }

        public String getHomework() {
            return homework;
        }

        public int getHomework_id() {
            return homework_id;
        }

        public String getHomework_text() {
            return homework_text;
        }

        public String getIs_create_time() {
            return is_create_time;
        }

        public int getLesson_id() {
            return lesson_id;
        }

        public int getLesson_index() {
            return lesson_index;
        }

        public String getLesson_name() {
            return lesson_name;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setCourse_index(int course_index) {
            this.course_index = course_index;
        }

        public void setCourse_kind(int course_kind) {
            this.course_kind = course_kind;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public void setHome_work_status(int home_work_status) {
            this.home_work_status = home_work_status;
        }

        public void setHomework(String homework) {
            this.homework = homework;
        }

        public void setHomework_id(int homework_id) {
            this.homework_id = homework_id;
        }

        public void setHomework_text(String homework_text) {
            this.homework_text = homework_text;
        }

        public void setIs_create_time(String is_create_time) {
            this.is_create_time = is_create_time;
        }

        public void setLesson_id(int lesson_id) {
            this.lesson_id = lesson_id;
        }

        public void setLesson_index(int lesson_index) {
            this.lesson_index = lesson_index;
        }

        public void setLesson_name(String lesson_name) {
            this.lesson_name = lesson_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes three strings, then seven ints, then two strings. The Parcel constructor must
            // read the same twelve values in the same order, because values are matched by
            // position only.
            dest.writeString(this.course_name);
            dest.writeString(this.is_create_time);
            dest.writeString(this.homework_text);
            dest.writeInt(this.home_work_status);
            dest.writeInt(this.homework_id);
            dest.writeInt(this.course_id);
            dest.writeInt(this.course_index);
            // For example, adding a field between homework_id and course_id means inserting a
            // write here and a read at the same position in the constructor. Adding only the write
            // would make course_id read the new value and shift every later int.
            dest.writeInt(this.lesson_index);
            dest.writeInt(this.lesson_id);
            dest.writeInt(this.course_kind);
            dest.writeString(this.lesson_name);
            dest.writeString(this.homework);
        }

        public HomeWorksListBean() {
        }

        /**
         * Reads the fields in the exact order writeToParcel wrote them. A null string written with
         * writeString comes back as null from readString.
         */
        protected HomeWorksListBean(Parcel in) {
            this.course_name = in.readString();
            this.is_create_time = in.readString();
            this.homework_text = in.readString();
            this.home_work_status = in.readInt();
            this.homework_id = in.readInt();
            this.course_id = in.readInt();
            this.course_index = in.readInt();
            this.lesson_index = in.readInt();
            this.lesson_id = in.readInt();
            this.course_kind = in.readInt();
            this.lesson_name = in.readString();
            this.homework = in.readString();
        }

        /**
         * The platform finds this public static field by the name CREATOR when it rebuilds entries
         * from a Parcel. newArray only allocates a null-filled array of the requested size.
         */
        public static final Parcelable.Creator<HomeWorksListBean> CREATOR = new Parcelable.Creator<HomeWorksListBean>() {
            @Override
            public HomeWorksListBean createFromParcel(Parcel source) {
                return new HomeWorksListBean(source);
            }

            @Override
            public HomeWorksListBean[] newArray(int size) {
                return new HomeWorksListBean[size];
            }
        };
    }
}
