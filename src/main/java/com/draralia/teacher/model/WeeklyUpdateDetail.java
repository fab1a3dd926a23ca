/*
 * Full record of one weekly update: author, images packed into one string, last update date,
 * status, title, share status and class names. Gson @SerializedName maps the reply's snake_case
 * keys onto camelCase fields. Parcelable, together with the nested Author, lets the record pass
 * between components. The string constants list known status values for comparison with getStatus.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 周报
 */

public class WeeklyUpdateDetail implements Parcelable {


    /**
     * created_by : {"avatar":"http://image2.sina.com.cn/dy/2009-05-07/U3606P209T4D4916F258DT20090507134945.jpg","id":5}
     * image_list : http://assets.example/portfolio/class_weekly/10/announcement/61zIefeRMxQALqHj77N73jmVQVNV8Z_wJOjyR0.jpg;http://assets.example/portfolio/class_weekly/10/announcement/24prmN3vRfmBnC14_CRDtL1QqNDI3BTgzw47cdq.jpg
     * last_update : 05 Jan 2018
     * status : draft
     * title : Weekly update on 05 Jan 2018
     */

    @SerializedName("created_by")
    private Author createdBy;
    /**
     * id, status and title have no annotation, so Gson binds them by their field names.
     */
    private int id;
    /**
     * The image list is a single string; the sample above shows entries separated by semicolons,
     * and nothing here splits them, so callers must.
     */
    @SerializedName("image_list")
    private String imageList;
    @SerializedName("last_update")
    private String lastUpdate;
    private String status;
    private String title;
    /**
     * Unlike status, shareStatus is an int; if the key is absent it keeps the default 0.
     */
    @SerializedName("share_status")
    private int shareStatus;
    /**
     * Stays null if the key is missing; writeStringList and createStringArrayList carry that null
     * through a parcel.
     */
    @SerializedName("classes_name_list")
    private List<String> classesNameList;

    public List<String> getClassesNameList() {
        return classesNameList;
    }

    public Author getCreatedBy() {
        return createdBy;
    }

    public int getId() {
        return id;
    }

    public String getImageList() {
        return imageList;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setClassesNameList(List<String> classesNameList) {
        this.classesNameList = classesNameList;
    }

    public void setCreatedBy(Author createdBy) {
        this.createdBy = createdBy;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The nested author is written with writeParcelable, which records its class name, so reading
     * it needs a class loader that can find Author.
     */
    public static class Author implements Parcelable {


        /**
         * avatar : http://image2.sina.com.cn/dy/2009-05-07/U3606P209T4D4916F258DT20090507134945.jpg
         * id : 5
         */

        private String avatar;
        private int id;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * avatar goes first and then id; the Parcel constructor reads them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.avatar);
            dest.writeInt(this.id);
        }

        public Author() {
        }

        protected Author(Parcel in) {
            this.avatar = in.readString();
            this.id = in.readInt();
        }

        /**
         * readParcelable locates this CREATOR to rebuild an Author from the parcel.
         */
        public static final Creator<Author> CREATOR = new Creator<Author>() {
            @Override
            public Author createFromParcel(Parcel source) {
                return new Author(source);
            }

            @Override
            public Author[] newArray(int size) {
                return new Author[size];
            }
        };
    }

    /**
     * Compare these with equals, not ==, because Gson builds new String instances. SHARE and
     * SHARED differ by one letter, and TO_BE_REVISED contains spaces that must match exactly.
     */
    public static final String SHARE = "share";
    public static final String APPROVED = "approved";
    public static final String SUBMITTED = "submitted";//已提交
    public static final String TO_BE_REVISED = "to be revised";//被打回
    public static final String SHARED = "shared";//周报共享
    public static final String DRAFT = "draft";//草稿


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (createdBy, id, imageList, lastUpdate, shareStatus, status, title,
     * classesNameList) differs from declaration order; the Parcel constructor mirrors this
     * sequence, not the declarations.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.createdBy, flags);
        dest.writeInt(this.id);
        dest.writeString(this.imageList);
        dest.writeString(this.lastUpdate);
        dest.writeInt(this.shareStatus);
        dest.writeString(this.status);
        dest.writeString(this.title);
        dest.writeStringList(this.classesNameList);
    }

    public WeeklyUpdateDetail() {
    }

    protected WeeklyUpdateDetail(Parcel in) {
        // Author's loader resolves the recorded class name; a null createdBy is written as a null
        // marker and read back as null.
        this.createdBy = in.readParcelable(Author.class.getClassLoader());
        this.id = in.readInt();
        this.imageList = in.readString();
        this.lastUpdate = in.readString();
        this.shareStatus = in.readInt();
        this.status = in.readString();
        this.title = in.readString();
        // Rebuilds the names as an ArrayList, or null if a null list was written.
        this.classesNameList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<WeeklyUpdateDetail> CREATOR = new Parcelable.Creator<WeeklyUpdateDetail>() {
        @Override
        public WeeklyUpdateDetail createFromParcel(Parcel source) {
            return new WeeklyUpdateDetail(source);
        }

        @Override
        public WeeklyUpdateDetail[] newArray(int size) {
            return new WeeklyUpdateDetail[size];
        }
    };
}
