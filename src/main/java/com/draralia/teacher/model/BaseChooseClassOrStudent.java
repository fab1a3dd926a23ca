/*
 * Both Observable and Observer, so one entry can watch others; id, name and type are plain fields
 * with setters.
 */
package com.draralia.teacher.model;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * A class or a student in a choose list. type is 1 for a student and 2 for a class. Students
 * notify the classes that observe them when their check state changes.
 */
public class BaseChooseClassOrStudent extends Observable implements Observer, Serializable {
    /**
     * Fixed at 1 so serialized forms keep matching; Observable is not Serializable, so after
     * deserialization its no-arg constructor runs and the observer links and changed flag start
     * empty rather than carried over.
     */
    private static final long serialVersionUID = 1;
    private long id;
    private String name;
    private int type;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Nothing to recompute here; ClassChoose overrides it.
     */
    @Override
    public void update(Observable observable, Object data) {
    }
}
