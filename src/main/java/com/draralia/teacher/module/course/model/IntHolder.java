/*
 * A single int value, set once in the constructor and read through getValue.
 */
package com.draralia.teacher.module.course.model;

public class IntHolder {
    
    private int value;
    
    public IntHolder(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
}
