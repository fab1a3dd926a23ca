/*
 * Bridges ItemTouchHelper to an ItemTouchHelperAdapter. Each drag step calls onItemMove with the
 * two adapter positions, and a swipe calls onItemDismiss with the row's position. Because
 * long-press drag is off, a drag begins only when something calls ItemTouchHelper.startDrag.
 */
package com.draralia.teacher.view.recyclerview.drag;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.view.recyclerview.touch.ItemTouchHelperAdapter;

/**
 * ItemTouchHelper callback for a vertical list: rows move up and down (started from a handle,
 * not by long press) and are dismissed by a swipe to either side.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter adapter;

    public ItemDragCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed on the vertical axis and swiping on the horizontal one; START and
        // END follow the layout direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        // The adapter's answer is passed back, and ItemTouchHelper treats true as the row having
        // moved to the target.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
