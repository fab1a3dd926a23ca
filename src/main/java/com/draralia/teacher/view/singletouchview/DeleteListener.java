/*
 * SingleTouchView calls this single callback when a touch lands on its delete handle.
 */
package com.draralia.teacher.view.singletouchview;

/**
 * The block's delete handle was tapped; type is 0 for text, 1 for an image.
 */
public interface DeleteListener {
    void onDelete(int type, long id);
}
