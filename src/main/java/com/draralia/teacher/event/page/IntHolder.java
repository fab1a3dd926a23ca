/*
 * Declares a class with one constructor taking an int, and no fields or methods.
 */
package com.draralia.teacher.event.page;

public class IntHolder {
    public IntHolder(int value) {
    }
}
