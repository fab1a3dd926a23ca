/*
 * Maps one row of Table_LearnDomain for ORMLite and lets the row be passed between Android
 * components as a Parcelable. The database id is generated on insert, and the link to a
 * PhotoForUploadBean is stored as that upload row's id in the upload_id column. Parcelling carries
 * only id and learndomainId, so a copy rebuilt from a Parcel has a null photoForUpload.
 */
package com.draralia.teacher.model.orm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@SuppressWarnings("ALL")
@DatabaseTable(tableName = "Table_LearnDomain")
public class LearnDomainBean implements Parcelable {
    /**
     * Column name of the foreign key below; it is the same string PhotoForUploadBean uses for its
     * own generated id column.
     */
    public final static String ID_FIELD_PHOTO_UPLOAD = "upload_id";
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private int learndomainId;
    /**
     * As a plain foreign field without auto refresh, a loaded bean gets a PhotoForUploadBean with
     * only its id filled; other fields need a refresh through its DAO.
     */
    @DatabaseField(columnName = ID_FIELD_PHOTO_UPLOAD, foreign = true)
    private PhotoForUploadBean photoForUpload;

    /**
     * No-argument constructor that ORMLite needs to build instances when reading rows.
     */
    public LearnDomainBean() {
    }

    public long getId() {
        return id;
    }

    public int getLearndomainId() {
        return learndomainId;
    }

    public PhotoForUploadBean getPhotoForUpload() {
        return photoForUpload;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLearndomainId(int learndomainId) {
        this.learndomainId = learndomainId;
    }

    public void setPhotoForUpload(PhotoForUploadBean photoForUpload) {
        this.photoForUpload = photoForUpload;
    }

    @Override
    public String toString() {
        // Delegates to Object, so it prints the class name and hash code, not the field values.
        return super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the read order in the Parcel constructor: a long id, then an int
        // learndomainId.
        dest.writeLong(this.id);
        dest.writeInt(this.learndomainId);
    }

    /**
     * Leaves id at 0, which ORMLite treats as unset and replaces with a generated value on create.
     */
    public LearnDomainBean(int learndomainId) {
        this.learndomainId = learndomainId;
    }

    protected LearnDomainBean(Parcel in) {
        this.id = in.readLong();
        this.learndomainId = in.readInt();
    }

    /**
     * Required by Parcelable for rebuilding instances and arrays from a Parcel.
     */
    public static final Creator<LearnDomainBean> CREATOR = new Creator<LearnDomainBean>() {
        @Override
        public LearnDomainBean createFromParcel(Parcel source) {
            return new LearnDomainBean(source);
        }

        @Override
        public LearnDomainBean[] newArray(int size) {
            return new LearnDomainBean[size];
        }
    };
}
