/*
 * Holds subject entries with an id, name, photo count and an optional cover carrying one photo
 * string. Only the entry type is Parcelable: its cover is flattened into the parcel and rebuilt on
 * read, so the nested cover type needs no parcel code of its own.
 */
package com.draralia.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The assessment subjects (themes) of moments, each with a cover photo and photo count.
 */
public class ThemeMoment {

    /**
     * Parcelable: RecordThemeActivity hands the chosen theme to EditRecordActivity as the "data"
     * extra.
     */
    public static class AssessmentSubjectsBean implements Parcelable {
        private CoverBean cover;
        private int id;
        private String name;
        private int no_of_photo;

        public AssessmentSubjectsBean() {
        }

        /**
         * Mirrors writeToParcel: the photo string comes first, then the presence flag. The string
         * is always read, even when the flag is 0, so id, name and no_of_photo stay aligned.
         * Example: a null cover is written as (null, 0) and reads back as a null cover, while a
         * cover whose photo is null is written as (null, 1) and reads back as a new CoverBean with
         * a null photo.
         */
        protected AssessmentSubjectsBean(Parcel in) {
            String photo = in.readString();
            if (in.readByte() != 0) {
                cover = new CoverBean();
                // The private photo field can be assigned here because CoverBean is nested inside
                // this class.
                cover.photo = photo;
            }
            id = in.readInt();
            name = in.readString();
            no_of_photo = in.readInt();
        }

        public static final Creator<AssessmentSubjectsBean> CREATOR = new Creator<AssessmentSubjectsBean>() {
            @Override
            public AssessmentSubjectsBean createFromParcel(Parcel in) {
                return new AssessmentSubjectsBean(in);
            }

            @Override
            public AssessmentSubjectsBean[] newArray(int size) {
                return new AssessmentSubjectsBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The cover is written as its photo plus a flag telling whether there was a cover.
            dest.writeString(cover == null ? null : cover.photo);
            dest.writeByte(cover == null ? (byte) 0 : (byte) 1);
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(no_of_photo);
        }

        public CoverBean getCover() {
            return cover;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNo_of_photo() {
            return no_of_photo;
        }

        public static class CoverBean {
            private String photo;

            public String getPhoto() {
                return photo;
            }
        }
    }
}
