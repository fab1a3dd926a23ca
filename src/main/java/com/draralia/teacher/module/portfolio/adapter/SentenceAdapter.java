/*
 * Backs an editable list of phrase strings that can be dragged into a new order by a handle and
 * swiped away. Drags begin when the handle is touched and go through the OnStartDragListener. The
 * item touch callbacks then change the adapter's items list in place. After a dismissal the whole
 * list is handed back to the EditTextActivity with setPhrases.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;

import com.draralia.teacher.R;
import com.draralia.teacher.module.portfolio.EditTextActivity;
import com.draralia.teacher.view.grecyclerview.BaseGRecyclerAdapter;
import com.draralia.teacher.view.grecyclerview.GRecyclerViewHolder;
import com.draralia.teacher.view.recyclerview.touch.ItemTouchHelperAdapter;
import com.draralia.teacher.view.recyclerview.drag.OnStartDragListener;

import java.util.Collections;

public class SentenceAdapter extends BaseGRecyclerAdapter implements ItemTouchHelperAdapter {
    private EditTextActivity activity;
    private final OnStartDragListener dragHelper;

    public SentenceAdapter(EditTextActivity activity, OnStartDragListener dragHelper) {
        this.activity = activity;
        this.dragHelper = dragHelper;
    }

    @Override
    public void onItemDismiss(int position) {
        // The entry is removed before notifyItemRemoved so the adapter's count already matches
        // when the RecyclerView asks for it.
        items.remove(position);
        notifyItemRemoved(position);
        activity.setPhrases(items);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // swap exchanges just the two entries, e.g. moving 0 to 2 in [a, b, c] gives [c, b, a], so
        // it equals a move only when the two positions are neighbours.
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // Returning true tells the touch helper the move was carried out.
        return true;
    }

    @Override
    public void onBindItemView(final GRecyclerViewHolder holder, int position) {
        TextView textView = (TextView) holder.findView(R.id.textView);
        ImageView imageView = (ImageView) holder.findView(R.id.handle);

        textView.setText((String) getItem(position));
        // touching the handle starts dragging the row
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getActionMasked strips the pointer index bits, so a press from any finger counts
                // as ACTION_DOWN.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    dragHelper.onStartDrag(holder);
                }
                // Returning false leaves the touch unconsumed, so the view's other touch handling
                // still sees the event.
                return false;
            }
        });
    }

    @Override
    public int[] getLayoutIds() {
        return new int[]{R.layout.item_sentence};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }
}
