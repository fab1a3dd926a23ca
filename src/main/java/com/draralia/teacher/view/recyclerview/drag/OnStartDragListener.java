/*
 * A row's holder uses this callback to ask the list to begin dragging that row.
 */
package com.draralia.teacher.view.recyclerview.drag;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Starts dragging a row, e.g. when its handle is touched.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
