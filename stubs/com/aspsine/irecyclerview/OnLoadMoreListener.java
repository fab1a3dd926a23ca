// Stand-in for IRecyclerView (com.aspsine:irecyclerview:0.0.7): OnLoadMoreListener.
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {

    void onLoadMore();
}
