/*
 * Maps each row of Table_Upload_Student through ORMLite, pairing one PhotoForUploadBean with one
 * StudentBean, so one upload can be tied to more than one student by adding more rows.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_Upload_Student")
public class UploadStudentBean {

    public static final String ID_FIELD_PHOTO_UPLOAD = "upload_id";
    public static final String ID_FIELD_STUDENT = "student_id";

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
    @DatabaseField(columnName = ID_FIELD_STUDENT, foreign = true)
    private StudentBean student;

    public int getId() {
        return id;
    }

    public PhotoForUploadBean getPhotoForUpload() {
        return photoForUpload;
    }

    public StudentBean getStudent() {
        return student;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhotoForUpload(PhotoForUploadBean photoForUpload) {
        this.photoForUpload = photoForUpload;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }
}
