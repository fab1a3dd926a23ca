/*
 * Holds homework-related data as a mutable bean: answer and prompt text, comments, course and
 * lesson names, a creation time as text, two int status flags and three attachment lists. Android
 * can pass it between components because it is a Parcelable. writeToParcel flattens the fields
 * into a Parcel and the protected constructor reads them back, so both must walk the fields in the
 * same order. CREATOR links that constructor to the framework. The file and image lists hold two
 * nested Serializable beans, which enter the parcel through Java serialization.
 */
package com.draralia.teacher.model.teacherdevelop;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are built either empty, through the public constructor and then the setters, or from a
 * Parcel; no setter checks its input, so any object field may be null and any int 0.
 */
public class HomeworkModel implements Parcelable {

    private String answer;
    private String content_name;
    private String homework;
    private int submit_homework_ornot;

    /**
     * A plain string list, parceled separately from the bean lists homework_imgs and
     * homework_files and restored with a different Parcel call.
     */
    private List<String> homework_file;  //上传文件的URL
    private String text;
    private String comments;
    private String create_time;
    private String course_name;
    private String lesson_name;
    private List<HomeworkImgsBean> homework_imgs;
    private int home_work_status;    //作业完成情况
    private List<HomeworkFilesBean> homework_files;

    public HomeworkModel() {
    }


    public String getAnswer() {
        return answer;
    }

    public String getComments() {
        return comments;
    }

    public String getContent_name() {
        return content_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getHome_work_status() {
        return home_work_status;
    }

    public String getHomework() {
        return homework;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this model and
     * what is later parceled.
     */
    public List<String> getHomework_file() {
        return homework_file;
    }

    public List<HomeworkFilesBean> getHomework_files() {
        return homework_files;
    }

    public List<HomeworkImgsBean> getHomework_imgs() {
        return homework_imgs;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public int getSubmit_homework_ornot() {
        return submit_homework_ornot;
    }

    public String getText() {
        return text;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHome_work_status(int home_work_status) {
        this.home_work_status = home_work_status;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public void setHomework_file(List<String> homework_file) {
        this.homework_file = homework_file;
    }

    public void setHomework_files(List<HomeworkFilesBean> homework_files) {
        this.homework_files = homework_files;
    }

    public void setHomework_imgs(List<HomeworkImgsBean> homework_imgs) {
        this.homework_imgs = homework_imgs;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public void setSubmit_homework_ornot(int submit_homework_ornot) {
        this.submit_homework_ornot = submit_homework_ornot;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Serializable so that writeList can store each element. It has the same three fields as
     * HomeworkImgsBean but is a separate class, and the constructor reads each list with that
     * list's own class loader.
     */
    public static class HomeworkFilesBean implements Serializable {

        private int file_id;
        private String file_name;
        private String file_url;

        public int getFile_id() {
            return file_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_id(int file_id) {
            this.file_id = file_id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }
    }

    public static class HomeworkImgsBean implements Serializable {

        private int file_id;
        private String file_name;
        private String file_url;

        public int getFile_id() {
            return file_id;
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_url() {
            return file_url;
        }

        public void setFile_id(int file_id) {
            this.file_id = file_id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields is a file descriptor, the only special content this
        // bitmask reports.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel's only layout: the Parcel constructor reads
        // values back by position. Adding, removing or moving a line here needs the same change
        // there, or values shift, e.g. text would land in comments.
        dest.writeString(this.answer);
        dest.writeString(this.content_name);
        dest.writeString(this.homework);
        dest.writeInt(this.submit_homework_ornot);
        // writeStringList writes -1 for a null list, which createStringArrayList turns back into
        // null.
        dest.writeStringList(this.homework_file);
        dest.writeString(this.text);
        dest.writeString(this.comments);
        dest.writeString(this.create_time);
        dest.writeString(this.course_name);
        dest.writeString(this.lesson_name);
        dest.writeInt(this.home_work_status);
        // writeList stores each bean through writeValue, which falls back to Java serialization
        // for these Serializable classes.
        dest.writeList(this.homework_imgs);
        dest.writeList(this.homework_files);
    }

    protected HomeworkModel(Parcel in) {
        this.answer = in.readString();
        this.content_name = in.readString();
        this.homework = in.readString();
        this.submit_homework_ornot = in.readInt();
        this.homework_file = in.createStringArrayList();
        this.text = in.readString();
        this.comments = in.readString();
        this.create_time = in.readString();
        this.course_name = in.readString();
        this.lesson_name = in.readString();
        this.home_work_status = in.readInt();
        // The lists are allocated before readList fills them, so a list that was null when written
        // comes back as an empty ArrayList rather than null, unlike homework_file.
        this.homework_imgs = new ArrayList<HomeworkImgsBean>();
        // The class loader lets deserialization resolve the nested bean class.
        in.readList(this.homework_imgs, HomeworkImgsBean.class.getClassLoader());
        this.homework_files = new ArrayList<HomeworkFilesBean>();
        in.readList(this.homework_files, HomeworkFilesBean.class.getClassLoader());
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to size typed
     * arrays; newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<HomeworkModel> CREATOR = new Parcelable.Creator<HomeworkModel>() {
        @Override
        public HomeworkModel createFromParcel(Parcel source) {
            return new HomeworkModel(source);
        }

        @Override
        public HomeworkModel[] newArray(int size) {
            return new HomeworkModel[size];
        }
    };
}
