// Stand-in for IRecyclerView (com.aspsine:irecyclerview:0.0.7): OnRefreshListener.
package com.aspsine.irecyclerview;

public interface OnRefreshListener {

    void onRefresh();
}
