// Stand-in for sticky-headers RecyclerView (com.timehop.stickyheadersrecyclerview:library:0.4.3):
// StickyRecyclerHeadersAdapter, the header of each row (rows with the same header id share one header).
package com.timehop.stickyheadersrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
