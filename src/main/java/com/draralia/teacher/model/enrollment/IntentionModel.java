/*
 * Holds one intention level with center, description, id, level and name. Every field has a
 * setter, but only description, id and name have getters, so center and level can be set by
 * callers yet not read back through this class.
 */
package com.draralia.teacher.model.enrollment;

/**
 * An enrolment intention level (how likely a family is to enrol), as the enrolment screens list and
 * edit them.
 */
public class IntentionModel {
    private int center;
    private String desc;
    private int id;
    private int level;
    private String name;

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCenter(int center) {
        this.center = center;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }
}
