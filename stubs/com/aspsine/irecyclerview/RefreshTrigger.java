// Stand-in for IRecyclerView (com.aspsine:irecyclerview:0.0.7): RefreshTrigger, implemented by a refresh
// header view to follow the pull.
package com.aspsine.irecyclerview;

public interface RefreshTrigger {

    void onStart(boolean automatic, int headerHeight, int finalHeight);

    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
