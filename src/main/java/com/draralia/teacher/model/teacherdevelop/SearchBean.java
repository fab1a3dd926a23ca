/*
 * Maps one row of the ORMLite table Table_search: a database-generated id, a name column that must
 * be unique, and plain text and int columns for the remaining details. Getters and setters only
 * move values in and out of the fields ORMLite fills.
 */
package com.draralia.teacher.model.teacherdevelop;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Table_search")
public class SearchBean {
    /**
     * With generatedId, the database assigns this value on insert and ORMLite writes it back into
     * the object after the row is created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * unique = true adds a unique constraint, so inserting a second row with an equal name fails
     * at the database instead of creating a duplicate.
     */
    @DatabaseField(unique = true)
    private String name;
    @DatabaseField
    private String fullName;
    @DatabaseField
    private String address;
    @DatabaseField
    private String contact_no;
    @DatabaseField
    private String hq_id;
    /**
     * Stored as an int column, so an unset value is saved as 0.
     */
    @DatabaseField
    private int centerId;

    public String getAddress() {
        return address;
    }

    public int getCenterId() {
        return centerId;
    }

    public String getContact_no() {
        return contact_no;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHq_id() {
        return hq_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHq_id(String hq_id) {
        this.hq_id = hq_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
