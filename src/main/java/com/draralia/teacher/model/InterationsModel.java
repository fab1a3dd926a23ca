/*
 * Plain mutable record of one interaction entry: who acted (operator and avatar), an int kind,
 * comment text with a comment_to string, a photo string with a photo batch number, a read flag and
 * a created time string. There is no logic; every setter overwrites and every getter returns the
 * stored value.
 */
package com.draralia.teacher.model;

public class InterationsModel {

    private int id;
    private String operator;
    /**
     * An int with no mapping here, so its meaning is settled wherever it is read; it is 0 when
     * unset.
     */
    private int kind;
    private String comment;
    private String photo;
    private int photo_batch;
    /**
     * Its getter is isIs_read because boolean getters take the is prefix on the underscored field
     * name.
     */
    private boolean is_read;
    private String created_time;
    private String comment_to;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getOperator() {
        return operator;
    }

    public int getKind() {
        return kind;
    }

    public String getComment() {
        return comment;
    }

    public String getPhoto() {
        return photo;
    }

    public int getPhoto_batch() {
        return photo_batch;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public String getCreated_time() {
        return created_time;
    }

    public String getComment_to() {
        return comment_to;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPhoto_batch(int photo_batch) {
        this.photo_batch = photo_batch;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setComment_to(String comment_to) {
        this.comment_to = comment_to;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
