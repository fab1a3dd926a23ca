/*
 * Holds an int fixed at construction, with no setter.
 */
package com.draralia.teacher.module.teacherdevelop.d;

public class ValueHolder {

    private int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
