/*
 * Row holder that remembers findViewById results per row in a SparseArray keyed by view id. It
 * also declares the click callbacks that BaseGRecyclerAdapter calls with adapter positions.
 */
package com.draralia.teacher.view.grecyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseGRecyclerAdapter; findView caches the row's views by id.
 */
public class GRecyclerViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    private final SparseArray<View> views = new SparseArray<>();

    public GRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public View findView(int id) {
        View view = views.get(id);
        // A missing id is stored as null, and get also returns null for absent keys, so lookups of
        // ids not in the row repeat the search every time.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
