/*
 * ORMLite entity for table_comm_book. Each row holds a message text and its update time, a
 * student's id, name and avatar, an unread count, a read flag and a user id. It has no foreign
 * fields, so rows are read without touching other tables.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "table_comm_book")
public class CommBookBean {

    /**
     * Generated long key, which is why DAOHelper types this DAO with Long; it is 0 until the row
     * is inserted.
     */
    @DatabaseField(generatedId = true)
    private long id;
    @DatabaseField
    private Date updateTime;        //更新时间

    @DatabaseField
    private String msg_content;     //消息内容

    @DatabaseField
    private long student_id;        //孩子id

    @DatabaseField
    private String student_name;    //孩子姓名

    @DatabaseField
    private String student_avatar;  //孩子图片

    @DatabaseField
    private int unreadCount;        //未读总数

    /**
     * Column names come from field names, so this column is called isRead while the accessors are
     * isRead() and setRead. Renaming a field here changes its column, and existing databases only
     * pick that up after a DATABASE_VERSION increase rebuilds the table.
     */
    @DatabaseField
    private boolean isRead;       //true,已读  false 未读
    @DatabaseField
    private long userId;            //用户id


    public long getId() {
        return id;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public String getStudent_avatar() {
        return student_avatar;
    }

    public long getStudent_id() {
        return student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setStudent_avatar(String student_avatar) {
        this.student_avatar = student_avatar;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
