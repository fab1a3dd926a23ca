/*
 * Looks up MomentStatisticsActivity's three views by id under the given root and stores them in
 * its fields; unbind resets them to null. No click listeners are attached, so there is nothing
 * else to undo. Calling unbind a second time throws IllegalStateException.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MomentStatisticsActivity_ViewBinding implements Unbinder {
    private MomentStatisticsActivity target;

    @UiThread
    public MomentStatisticsActivity_ViewBinding(MomentStatisticsActivity target) {
        // The search root is the window's decor view, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MomentStatisticsActivity_ViewBinding(MomentStatisticsActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the named type.
        target.titleBarMomentStatistics = Utils.findRequiredViewAsType(source, R.id.title_bar_moment_statistics, "field 'titleBarMomentStatistics'", TitleBar.class);
        target.expandLvMomentStatistics = Utils.findRequiredViewAsType(source, R.id.expand_lv_moment_statistics, "field 'expandLvMomentStatistics'", ExpandableListView.class);
        target.ptrMomentStatistics = Utils.findRequiredViewAsType(source, R.id.ptr_moment_statistics, "field 'ptrMomentStatistics'", PtrFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MomentStatisticsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any repeated unbind reach the exception above.
        this.target = null;
        target.titleBarMomentStatistics = null;
        target.expandLvMomentStatistics = null;
        target.ptrMomentStatistics = null;
    }
}
