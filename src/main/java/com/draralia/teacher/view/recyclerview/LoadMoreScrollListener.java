/*
 * Scroll listener that calls onLoadMore() on a downward scroll while the last adapter position is
 * visible, and calls onHide() or onShow() once downward or upward scrolling has built up past 20
 * pixels. Any layout manager other than a LinearLayoutManager or a subclass causes a
 * ClassCastException. Scroll state changes are passed on to handleScrollState().
 */
package com.draralia.teacher.view.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Distance scrolled in the current direction since the last hide or show; only grows with
     * scrolls that could flip the state.
     */
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;

    public LoadMoreScrollListener() {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        handleScrollState(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Checked on every onScrolled event, so onLoadMore() can fire many times during one
        // downward fling.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == recyclerView.getLayoutManager().getItemCount() - 1 && dy > 0)
            onLoadMore();
        // At the top the controls are shown at once, and scrolledDistance is not reset.
        if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }
            //头部不管是否隐藏都直接显示
        } else if (scrolledDistance > 20 && controlsVisible) {
            onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -20 && !controlsVisible) {
            onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }

        // Parsed as (controlsVisible && dy > 0) || (!controlsVisible && dy < 0): only movement
        // toward the opposite state accumulates.
        if (controlsVisible && dy > 0 || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    public abstract void onLoadMore();

    public abstract void onHide();

    public abstract void onShow();

    public abstract void handleScrollState(RecyclerView recyclerView, int newState);

}
