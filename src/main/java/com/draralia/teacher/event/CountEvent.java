/*
 * Immutable event carrying a single count, fixed at construction.
 */
package com.draralia.teacher.event;

public class CountEvent {
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
