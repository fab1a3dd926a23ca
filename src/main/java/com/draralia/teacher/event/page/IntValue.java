/*
 * Wraps one int, set in the constructor and read back through its only getter.
 */
package com.draralia.teacher.event.page;

public class IntValue {
    private int value;

    public IntValue(int view) {
        this.value = view;
    }

    public int getValue() {
        return value;
    }
}
