/*
 * Extends BaseActivity for screens whose layout has a SwipeRefreshLayout with id
 * swipeRefreshLayout. initViews sets the spinner colors and routes pull gestures to
 * onPullToRefresh, which subclasses override. setRefreshing shows the spinner at once but hides it
 * only after a delay, and checks the view again when the delayed task runs.
 */
package com.draralia.teacher.module.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.R;

public abstract class SwipeRefreshActivity extends BaseActivity {
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void initViews() {
        initSwipeRefresh();
    }

    public void setRefreshing(boolean isRefresh) {
        if (mSwipeRefreshLayout == null)
            return;
        // Hiding waits 1370 - 12 = 1358 ms; showing takes effect immediately.
        if (!isRefresh)
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);
                }
            }, 1370 - 12);
        else
            mSwipeRefreshLayout.setRefreshing(true);
    }

    public void onPullToRefresh() {

    }

    void initSwipeRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onPullToRefresh();
                }
            });
        }
    }
}
