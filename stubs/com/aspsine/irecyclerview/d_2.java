// Stand-in for IRecyclerView (com.aspsine:irecyclerview:0.0.7): RefreshTrigger, implemented by a refresh
// header view to follow the pull. The app names it only in its obfuscated form (d_2, with a = onRelease,
// b = onReset, c = onMove, d = onStart), so the stand-in keeps those names.
package com.aspsine.irecyclerview;

public interface d_2 {

    /** onStart */
    void d(boolean automatic, int headerHeight, int finalHeight);

    /** onMove */
    void c(boolean finished, boolean automatic, int moved);

    void onRefresh();

    /** onRelease */
    void a();

    void onComplete();

    /** onReset */
    void b();
}
