/*
 * Holds a mutable int count that starts at zero.
 */
package com.draralia.teacher.module.teacherdevelop.d;

public class CountHolder {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
