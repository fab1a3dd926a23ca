/*
 * Holds one message for ORMLite in table_message: a locally generated id next to the message's own
 * msgId, the student and publisher ids, sender name and time, avatar, type and content, link
 * fields, an attachment name, an audio length and a recall flag. Each field is a plain column read
 * and written through a matching getter and setter, and the class has no logic of its own.
 * send_time and audio_length are stored as text, so any sorting or arithmetic on them needs
 * parsing by the caller.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "table_message")
public class MessageBean {
    /**
     * Assigned by the database on insert and separate from msgId; since msgId has no unique
     * constraint, inserting the same message twice stores two rows.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private long msgId;
    @DatabaseField
    private long studentid;
    @DatabaseField
    private long publishbyid;
    @DatabaseField
    private String send_name;
    @DatabaseField
    private String send_time;
    @DatabaseField
    private String avatar;
    @DatabaseField
    private String msg_type;
    @DatabaseField
    private String msg_content;
    /**
     * url and uri are independent columns; neither is derived from or kept in step with the other.
     */
    @DatabaseField
    private String url;
    @DatabaseField
    private String attachmentName;
    @DatabaseField
    private String uri;
    @DatabaseField
    private String audio_length;
    /**
     * Primitive boolean, so a bean that never had setRecall called is stored as false.
     */
    @DatabaseField
    private boolean recall;

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAudio_length() {
        return audio_length;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getId() {
        return id;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public long getPublishbyid() {
        return publishbyid;
    }

    public String getSend_name() {
        return send_name;
    }

    public String getSend_time() {
        return send_time;
    }

    public long getStudentid() {
        return studentid;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRecall() {
        return recall;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public void setAudio_length(String audio_length) {
        this.audio_length = audio_length;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setPublishbyid(long publishbyid) {
        this.publishbyid = publishbyid;
    }

    public void setRecall(boolean recall) {
        this.recall = recall;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public void setStudentid(long studentid) {
        this.studentid = studentid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
