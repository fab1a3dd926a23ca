/*
 * Holds a filter entry's id and name, fixed once read, and a select flag that the screen can
 * change.
 */
package com.draralia.teacher.model.teacherdevelop;

/**
 * A course type of the course filters.
 */
public class TypeModel {
    private int id;
    private String name;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
