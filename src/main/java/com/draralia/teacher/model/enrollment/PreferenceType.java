/*
 * Pairs an id and a name with a select flag that screens can toggle through setSelect. All three
 * fields can be read and written, and select starts as false.
 */
package com.draralia.teacher.model.enrollment;

/**
 * A choosable preference of an enquiry (e.g. a programme), with its selection state.
 */
public class PreferenceType {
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
