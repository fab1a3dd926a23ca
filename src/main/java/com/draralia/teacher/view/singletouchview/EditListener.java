/*
 * SingleTouchView calls this single callback on a touch at its edit handle, passing the block's
 * stored fields.
 */
package com.draralia.teacher.view.singletouchview;

import android.graphics.Typeface;

/**
 * The block's edit handle was tapped. extra is the font path of a text block, the image uri of
 * an image block.
 */
public interface EditListener {
    void onEdit(long id, String content, String color, Typeface typeface, String extra);
}
