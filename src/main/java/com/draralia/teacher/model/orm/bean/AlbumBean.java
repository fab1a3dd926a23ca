/*
 * ORMLite entity for the Table_Album table. Each row has a local key assigned on insert, a
 * separate albumId value, descriptive text and cover images, owner name and avatar, and a
 * reference to a UserBean. The photos collection is filled by ORMLite from PhotoBean rows whose
 * foreign field refers to this album.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Album")
public class AlbumBean {
    /**
     * Column name of the generated key; queries that filter on the key have to use this string,
     * since the column is not called id.
     */
    public static final String ID_FIELD_ALBUM = "album_id";

    /**
     * Assigned by the database on create; stays 0 on an instance that has not been inserted yet.
     */
    @DatabaseField(generatedId = true, columnName = ID_FIELD_ALBUM)
    private int id;

    /**
     * Stored as an ordinary column with no unique flag, so several rows can hold the same albumId.
     */
    @DatabaseField
    private long albumId;
    @DatabaseField
    private String date;
    @DatabaseField
    private String name;
    @DatabaseField
    private String coverPhoto; //相册封面
    @DatabaseField
    private String coverPhotoThumb;
    @DatabaseField
    private String description;

    @DatabaseField
    private String ownedByAvatar;
    @DatabaseField
    private String ownedByName;

    /**
     * Only the user's id is stored in this row; foreignAutoRefresh makes each read load the rest
     * of the UserBean with an extra lookup.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private UserBean user;


    /**
     * Null on a newly constructed album; on one read through the DAO, it is a lazy collection that
     * queries the PhotoBean table when iterated.
     */
    @ForeignCollectionField
    private ForeignCollection<PhotoBean> photos;

    public long getAlbumId() {
        return albumId;
    }

    public String getCoverPhoto() {
        return coverPhoto;
    }

    public String getCoverPhotoThumb() {
        return coverPhotoThumb;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOwnedByAvatar() {
        return ownedByAvatar;
    }

    public String getOwnedByName() {
        return ownedByName;
    }

    public ForeignCollection<PhotoBean> getPhotos() {
        return photos;
    }

    public UserBean getUser() {
        return user;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setCoverPhoto(String coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public void setCoverPhotoThumb(String coverPhotoThumb) {
        this.coverPhotoThumb = coverPhotoThumb;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnedByAvatar(String ownedByAvatar) {
        this.ownedByAvatar = ownedByAvatar;
    }

    public void setOwnedByName(String ownedByName) {
        this.ownedByName = ownedByName;
    }

    public void setPhotos(ForeignCollection<PhotoBean> photos) {
        this.photos = photos;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
