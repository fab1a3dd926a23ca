package com.draralia.teacher.view.singletouchview;

import android.graphics.Typeface;

/**
 * Touches on a block's content.
 */
public interface ContentListener {
    /**
     * The block was tapped without moving it; type is 0 for text, 1 for an image.
     */
    void onContentClick(int type, long id);

    /**
     * A text block was tapped; its current text, colour and typeface.
     */
    void onTextChanged(String content, String color, Typeface typeface);

    /**
     * A finger went down on the block.
     */
    void onSelect(long id);

    /**
     * A finger went down on this view outside the block.
     */
    void onDeselect();
}
