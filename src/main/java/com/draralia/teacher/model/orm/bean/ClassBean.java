/*
 * ORMLite entity for Table_Class. It holds a class's classId, name, academic year and
 * facepp_faceset_token, the owning UserBean, and the StudentBean rows that refer to it. The
 * students are kept as an ORMLite foreign collection but handed out as a plain list copy.
 */
package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "Table_Class")
public class ClassBean {

    /**
     * Plain column next to the generated id below; id is the table key, and classId carries no
     * unique or index flag.
     */
    @DatabaseField
    private int classId;

    //自增主键
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String name;


    @DatabaseField
    private String academicYear;


    @DatabaseField
    private String facepp_faceset_token;


    /**
     * Stored in user_id; canBeNull allows a class row with no owner, in which case user is null
     * after a read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, canBeNull = true, columnName = "user_id")
    private UserBean user;


    @ForeignCollectionField
    private ForeignCollection<StudentBean> students;

    public String getAcademicYear() {
        return academicYear;
    }

    public int getClassId() {
        return classId;
    }

    public String getFacepp_faceset_token() {
        return facepp_faceset_token;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A copy of the stored students, or null when the class was not read from the database.
     */
    public List<StudentBean> getStudents() {
        return students == null ? null : new ArrayList<>(students);
    }

    public UserBean getUser() {
        return user;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setFacepp_faceset_token(String facepp_faceset_token) {
        this.facepp_faceset_token = facepp_faceset_token;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Takes the ORMLite collection type, so the list returned by getStudents cannot be passed back
     * in here.
     */
    public void setStudents(ForeignCollection<StudentBean> students) {
        this.students = students;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The students entry prints the collection object itself rather than a copied list, and
     * facepp_faceset_token is not included.
     */
    @Override
    public String toString() {
        return "ClassBean{" +
                "id=" + id +
                ", classId=" + classId +
                ", name='" + name + '\'' +
                ", academicYear=" + academicYear +
                ", user=" + user +
                ", students=" + students +
                '}';
    }
}
