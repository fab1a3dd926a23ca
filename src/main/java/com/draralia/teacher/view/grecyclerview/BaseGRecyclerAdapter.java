/*
 * Generic adapter in which subclasses supply row layouts and binding, while this class owns the
 * item list, view creation and click routing. getItemType picks an index into getLayoutIds, and
 * onCreateViewHolder inflates that layout and attaches handlers that look up the row's position
 * when they fire. onBindViewHolder hands each row to onBindItemView.
 */
package com.draralia.teacher.view.grecyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items. Subclasses give the row layouts (getLayoutIds, indexed by
 * getItemType) and bind rows; taps and long presses on a row go to the listeners.
 */
public abstract class BaseGRecyclerAdapter extends RecyclerView.Adapter<GRecyclerViewHolder> {

    /**
     * The list given to setData is stored as is, not copied, so the caller's later changes reach
     * this adapter. The caller must notify for rows to refresh.
     */
    protected List items = new ArrayList();
    private GRecyclerViewHolder.OnItemClickListener onItemClickListener;
    private GRecyclerViewHolder.OnItemLongClickListener onItemLongClickListener;

    /**
     * Layout of each item type; getItemType returns an index into this array.
     */
    public abstract int[] getLayoutIds();

    /**
     * Must return a value from 0 to getLayoutIds().length - 1, because it is used directly as an
     * array index when inflating.
     */
    public abstract int getItemType(int position);

    public abstract void onBindItemView(GRecyclerViewHolder holder, int position);

    /**
     * Shows these items instead of the current ones; null shows none.
     */
    public void setData(List data) {
        items = data == null ? new ArrayList() : data;
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // Out-of-range positions, such as NO_POSITION (-1), give null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setOnItemClickListener(GRecyclerViewHolder.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(GRecyclerViewHolder.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    @NonNull
    @Override
    public GRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutIds()[viewType], parent, false);
        final GRecyclerViewHolder holder = new GRecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured here, because the holder
                // is reused for other rows. NO_POSITION, while the row is being removed, skips the
                // callback.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // Returns false when there is no listener or no position, leaving the long press
                // unconsumed.
                return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GRecyclerViewHolder holder, int position) {
        onBindItemView(holder, position);
    }
}
