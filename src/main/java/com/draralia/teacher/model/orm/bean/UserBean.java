package com.draralia.teacher.model.orm.bean;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in teacher, stored by DAOManager.saveUserAndStudent and looked up by login name.
 */
@DatabaseTable(tableName = "Table_User")
public class UserBean {

    //自增主键
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Login name typed on the login screen; queryUserByName filters on this column.
     */
    @DatabaseField
    private String name;

    //服务器上的用户ID
    @DatabaseField
    private int userId;

    @DatabaseField
    private String fullName;

    @DatabaseField
    private String firstName;

    @DatabaseField
    private String lastName;

    /**
     * A column separate from name; lookups by login name use name, not this one.
     */
    @DatabaseField
    private String userName;

    @DatabaseField
    private String avatar;

    @DatabaseField
    private String email;

    /**
     * "Principal" or a teacher title; type and userTitle are both filled from the profile's type.
     */
    @DatabaseField
    private String userTitle;

    @DatabaseField
    private String type;

    @DatabaseField
    private String centerCity;

    @DatabaseField
    private String centerName;

    /**
     * Stored as a number; this class gives its values no meaning.
     */
    @DatabaseField
    private int centerType;

    /**
     * Read through isNgportfolio and stored as a column like the other fields.
     */
    @DatabaseField
    private boolean ngportfolio;

    /**
     * The classes whose user_id column points at this row, loaded with the user.
     */
    @ForeignCollectionField(eager = true)
    private ForeignCollection<ClassBean> classes;

    public String getAvatar() {
        return avatar;
    }

    public String getCenterName() {
        return centerName;
    }

    public int getCenterType() {
        return centerType;
    }

    /**
     * A copy of the stored classes; empty for a user that was not read from the database.
     */
    public List<ClassBean> getClasses() {
        // Builds a fresh list on every call, so adding or removing entries in it never changes the
        // stored collection or the database.
        List<ClassBean> list = new ArrayList<>();
        if (classes != null) {
            // Because the collection is eager, this copies classes already loaded with the user
            // instead of querying again.
            list.addAll(classes);
        }
        return list;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getType() {
        return type;
    }

    /**
     * The server's id, not the table key kept in id.
     */
    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTitle() {
        return userTitle;
    }

    public boolean isNgportfolio() {
        return ngportfolio;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCenterCity(String centerCity) {
        this.centerCity = centerCity;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public void setCenterType(int centerType) {
        this.centerType = centerType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNgportfolio(boolean ngportfolio) {
        this.ngportfolio = ngportfolio;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserTitle(String userTitle) {
        this.userTitle = userTitle;
    }
}
