/*
 * Immutable event carrying one int position, set at construction.
 */
package com.draralia.teacher.event;

public class PositionEvent {
    private int position;

    public PositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
