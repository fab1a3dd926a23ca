/*
 * Models the survey list reply as a permission flag plus a list of SurveyItem rows. SurveyItem is
 * also flattened into an Android Parcel so a chosen survey can travel in an intent. Its Parcel
 * constructor and writeToParcel list the eleven fields in the same order, and CREATOR rebuilds
 * items on the receiving side. Only status can change after creation, so a screen can update an
 * item's state before passing it on.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of the parents' survey list: the surveys and whether the teacher may manage them.
 */
public class Survey {
    private boolean hasPermission;
    /**
     * Null when the reply omits it, since nothing here initialises the list.
     */
    private List<SurveyItem> surveyList;

    public List<SurveyItem> getSurveyList() {
        return surveyList;
    }

    public boolean isHasPermission() {
        return hasPermission;
    }

    /**
     * Parcelable because the survey screens (SurveyDetailActivity, SurveyPendingActivity) read it
     * from their intent as "survey".
     */
    public static class SurveyItem implements Parcelable {
        /**
         * all_num and finish_num are strings, so any arithmetic on them, such as finished out of
         * total, needs parsing first.
         */
        private String all_num;
        private String authorAvatar;
        private String authorName;
        private String createdDate;
        private String description;
        private String due_date;
        private String finish_num;
        private int id;
        private int kind;
        private int status;
        private String title;

        public String getAll_num() {
            return all_num;
        }

        public String getAuthorAvatar() {
            return authorAvatar;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getDescription() {
            return description;
        }

        public String getDue_date() {
            return due_date;
        }

        public String getFinish_num() {
            return finish_num;
        }

        public int getId() {
            return id;
        }

        public int getKind() {
            return kind;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        /**
         * The only setter, so status is the one field a screen can change on a loaded item, and
         * the new value travels with it through writeToParcel.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public SurveyItem() {
        }

        /**
         * Reads in the exact order writeToParcel writes: seven strings, then id, kind and status
         * as ints, then title. Reordering either side shifts every later field.
         */
        protected SurveyItem(Parcel in) {
            all_num = in.readString();
            authorAvatar = in.readString();
            authorName = in.readString();
            createdDate = in.readString();
            description = in.readString();
            due_date = in.readString();
            finish_num = in.readString();
            id = in.readInt();
            kind = in.readInt();
            status = in.readInt();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(all_num);
            dest.writeString(authorAvatar);
            dest.writeString(authorName);
            dest.writeString(createdDate);
            dest.writeString(description);
            dest.writeString(due_date);
            dest.writeString(finish_num);
            dest.writeInt(id);
            dest.writeInt(kind);
            dest.writeInt(status);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this public static field by name to rebuild SurveyItem objects and
         * arrays from a Parcel.
         */
        public static final Creator<SurveyItem> CREATOR = new Creator<SurveyItem>() {
            @Override
            public SurveyItem createFromParcel(Parcel in) {
                return new SurveyItem(in);
            }

            @Override
            public SurveyItem[] newArray(int size) {
                return new SurveyItem[size];
            }
        };
    }
}
