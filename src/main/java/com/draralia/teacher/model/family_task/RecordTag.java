/*
 * Holds an id and two name strings that can be set but not read back through this class. name_en
 * and name_other are stored independently, with no fallback from one to the other.
 */
package com.draralia.teacher.model.family_task;

/**
 * A record tag offered when a family task check-in is filed as a record.
 */
public class RecordTag {
    private int id;
    private String name_en;
    private String name_other;

    public void setId(int id) {
        this.id = id;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public void setName_other(String name_other) {
        this.name_other = name_other;
    }
}
