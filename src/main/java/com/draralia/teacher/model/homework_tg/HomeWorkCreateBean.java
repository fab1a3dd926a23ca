/*
 * Holds the int id of a created homework, or 0 if it was never filled.
 */
package com.draralia.teacher.model.homework_tg;

/**
 * Reply of creating a homework: the new homework's id.
 */
public class HomeWorkCreateBean {
    private int id;

    public int getId() {
        return id;
    }
}
