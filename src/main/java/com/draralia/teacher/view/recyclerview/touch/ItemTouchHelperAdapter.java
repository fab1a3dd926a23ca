package com.draralia.teacher.view.recyclerview.touch;

/**
 * Adapter whose rows can be dragged to a new place and swiped away.
 */
public interface ItemTouchHelperAdapter {
    /**
     * A row was dragged from one position to another; true when the adapter moved it.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * A row was swiped away.
     */
    void onItemDismiss(int position);
}
