/*
 * Maps an album photo in Table_Photo for ORMLite: a local generated id, the photo's own photoId,
 * full and thumbnail image strings, an approval flag and a link to its AlbumBean.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Photo")
public class PhotoBean {
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int photoId;

    @DatabaseField
    private String photo;

    @DatabaseField
    private String photoThumb;

    @DatabaseField
    private boolean approval;

    /**
     * With no columnName, ORMLite names this column album_id; foreignAutoRefresh loads the whole
     * AlbumBean each time a photo is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private AlbumBean album;

    public AlbumBean getAlbum() {
        return album;
    }

    public int getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoThumb() {
        return photoThumb;
    }

    public boolean isApproval() {
        return approval;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    public void setApproval(boolean approval) {
        this.approval = approval;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setPhotoThumb(String photoThumb) {
        this.photoThumb = photoThumb;
    }
}
