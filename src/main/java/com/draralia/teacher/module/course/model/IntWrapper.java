/*
 * Holds one int, fixed at construction and exposed only through getValue.
 */
package com.draralia.teacher.module.course.model;

public class IntWrapper {
    
    private int value;
    
    public IntWrapper(int value) {
        this.value = value;
    }
    
    public int getValue() {
        return value;
    }
}
