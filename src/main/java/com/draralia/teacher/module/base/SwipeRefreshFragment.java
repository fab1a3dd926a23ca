/*
 * Adds pull-to-refresh to BaseFragment. Once the base class has bound the views, the
 * SwipeRefreshLayout gets its colours and a listener that calls the onPullToRefresh hook.
 * setRefreshing shows the spinner at once but hides it only after a delay.
 */
package com.draralia.teacher.module.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.R;

public abstract class SwipeRefreshFragment extends BaseFragment {
    @BindView(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;

    void initSwipeRefresh() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onPullToRefresh();
                }
            });
        }
    }

    @Override
    protected void initViews() {
        initSwipeRefresh();
    }

    public void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout == null) {
            return;
        }

        if (!refreshing) {
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the view may have been unbound during the delay.
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }, 1358);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Hook run on each pull gesture. It is empty unless a subclass overrides it.
     */
    public void onPullToRefresh(){}
}
