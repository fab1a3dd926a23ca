/*
 * Maps each row of Table_Upload_Album through ORMLite, pairing one PhotoForUploadBean with one
 * AlbumBean, so one upload can be linked to more than one album by adding more rows.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Upload_Album")
public class UploadAlbumBean {

    public static final String ID_FIELD_PHOTO_UPLOAD = "upload_id";
    public static final String ID_FIELD_ALBUM = "album_id";

    /**
     * The database assigns this value on insert, so new rows leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * A foreign field stores only the referenced row's id in its column; after a query, the object
     * holds just that id until it is refreshed.
     */
    @DatabaseField(columnName = ID_FIELD_PHOTO_UPLOAD, foreign = true)
    private PhotoForUploadBean photoForUpload;
    @DatabaseField(columnName = ID_FIELD_ALBUM, foreign = true)
    private AlbumBean album;

    public AlbumBean getAlbum() {
        return album;
    }

    public int getId() {
        return id;
    }

    public PhotoForUploadBean getPhotoForUpload() {
        return photoForUpload;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotoForUpload(PhotoForUploadBean photoForUpload) {
        this.photoForUpload = photoForUpload;
    }
}
