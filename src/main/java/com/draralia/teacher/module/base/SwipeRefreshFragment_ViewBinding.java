/*
 * Connects SwipeRefreshFragment's mSwipeRefreshLayout to the view with id swipeRefreshLayout,
 * failing at construction if the layout has no such view. unbind clears the field again.
 */
package com.draralia.teacher.module.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class SwipeRefreshFragment_ViewBinding implements Unbinder {
    private SwipeRefreshFragment target;

    @UiThread
    public SwipeRefreshFragment_ViewBinding(SwipeRefreshFragment target, View source) {
        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwipeRefreshFragment target = this.target;
        // A second unbind throws, since the first one cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mSwipeRefreshLayout = null;
        }
    }
}
