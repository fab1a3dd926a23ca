/*
 * Maps one locally saved portfolio draft onto the Table_Draws table through ORMLite annotations,
 * with one column per field. The string localId is the primary key, so storing a bean whose
 * localId already exists targets that row. A draft with no serverId has not been uploaded yet. The
 * class holds no logic beyond its getters and setters.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A portfolio draft kept on the device (草稿箱). Rows are found, updated and deleted by localId,
 * the key of the draft's image cache.
 */
@DatabaseTable(tableName = "Table_Draws")
public class DrawsBean {

    /**
     * The key column, so updateLocalDraw can update a stored draft from a freshly built bean.
     */
    @DatabaseField(id = true)
    private String localId;

    //服务器上的作品集ID，未上传时为空
    @DatabaseField
    private String serverId;

    @DatabaseField
    private long studentId;

    @DatabaseField
    private String studentName;

    @DatabaseField
    private String name;

    @DatabaseField
    private String coverUrl;

    @DatabaseField
    private String term;

    /**
     * Kept as free text; no values are checked here.
     */
    @DatabaseField
    private String status;

    //图片张数
    @DatabaseField
    private int count;

    /**
     * ORMLite needs this no-argument constructor to build beans from the rows it reads.
     */
    public DrawsBean() {
    }

    /**
     * Not stored: the list's leading "create" entry is built this way.
     */
    public DrawsBean(String name, String coverUrl) {
        // localId stays null here, so this bean has no key and is meant for display only.
        this.name = name;
        this.coverUrl = coverUrl;
    }

    public int getCount() {
        return count;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public String getServerId() {
        return serverId;
    }

    public String getStatus() {
        return status;
    }

    public long getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getTerm() {
        return term;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setTerm(String term) {
        this.term = term;
    }
}
