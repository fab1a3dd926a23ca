/*
 * Contract a WheelView reads its rows from: the item count, the text for each index, and the
 * widest text for measuring.
 */
package com.draralia.teacher.view.wheel;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {
    int getItemsCount();

    /**
     * Text of the item, or null for an index out of range.
     */
    String getItem(int index);

    /**
     * Longest item text, in characters.
     */
    int getMaximumLength();
}
