/*
 * Maps one photo of a moment in Table_Moment_Photo and lets it be passed between Android
 * components as a Parcelable. The moment_id column links each row to its MomentBean, which reaches
 * these rows through its photos collection. writeToParcel and the private Parcel constructor keep
 * the same order: int id, then photo, thumb, location, caption, takeDate and comments. photoId and
 * moment are not parcelled, so a rebuilt copy has photoId 0 and a null moment.
 */
package com.draralia.teacher.model.orm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Moment_Photo")

public class MomentPhotoBean implements Parcelable {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int photoId;
    @DatabaseField
    private String photo;
    @DatabaseField
    private String thumb;
    @DatabaseField
    private String location;
    @DatabaseField
    private String caption;
    @DatabaseField
    private String takeDate;
    /**
     * Plain text column, separate from MomentBean's comments collection.
     */
    @DatabaseField
    private String comments;

    /**
     * foreignAutoRefresh makes ORMLite load the full MomentBean for every photo row read, one
     * extra query per row; canBeNull lets a photo exist with no moment.
     */
    @DatabaseField(foreign = true, columnName = "moment_id", foreignAutoRefresh = true, canBeNull = true)
    private MomentBean moment;

    public String getCaption() {
        return caption;
    }

    public String getComments() {
        return comments;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public MomentBean getMoment() {
        return moment;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public String getThumb() {
        return thumb;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMoment(MomentBean moment) {
        this.moment = moment;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeInt(this.id);
        dest.writeString(this.photo);
        dest.writeString(this.thumb);
        dest.writeString(this.location);
        dest.writeString(this.caption);
        dest.writeString(this.takeDate);
        dest.writeString(this.comments);
    }

    /**
     * No-argument constructor that ORMLite needs to build instances when reading rows.
     */
    public MomentPhotoBean() {
    }

    /**
     * Private, so only CREATOR rebuilds instances from a Parcel.
     */
    private MomentPhotoBean(Parcel in) {
        this.id = in.readInt();
        this.photo = in.readString();
        this.thumb = in.readString();
        this.location = in.readString();
        this.caption = in.readString();
        this.takeDate = in.readString();
        this.comments = in.readString();
    }

    public static final Creator<MomentPhotoBean> CREATOR = new Creator<MomentPhotoBean>() {
        @Override
        public MomentPhotoBean createFromParcel(Parcel source) {
            return new MomentPhotoBean(source);
        }

        @Override
        public MomentPhotoBean[] newArray(int size) {
            return new MomentPhotoBean[size];
        }
    };

}
