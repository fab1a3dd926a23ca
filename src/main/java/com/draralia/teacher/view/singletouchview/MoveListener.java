/*
 * SingleTouchView calls this on every drag or turn move event.
 */
package com.draralia.teacher.view.singletouchview;

/**
 * The block was moved, turned or resized; status is its new state.
 */
public interface MoveListener {
    void onMove(long id, SingleTouchView.TouchViewStatus status);
}
