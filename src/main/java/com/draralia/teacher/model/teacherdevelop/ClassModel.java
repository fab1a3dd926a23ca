/*
 * Holds a filter entry's id and name plus a select flag that records whether the user has picked
 * it; every field can be set through a setter.
 */
package com.draralia.teacher.model.teacherdevelop;

/**
 * A choosable class (category) of the course filters.
 */
public class ClassModel {
    private int id;
    private String name;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;

    public ClassModel() {
    }

    public ClassModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
