/*
 * Binds HomeFragment's event list and pull-to-refresh frame from the inflated view by their ids,
 * and clears both fields on unbind. unbind can run only once; a second call throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.home.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in source as a view of the given class; the quoted
        // field name identifies the field when it does not.
        target.rvEvent = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'rvEvent'", RecyclerView.class);
        target.pullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'pullToRefreshFrame'", PtrFrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvEvent = null;
        target.pullToRefreshFrame = null;
    }
}
