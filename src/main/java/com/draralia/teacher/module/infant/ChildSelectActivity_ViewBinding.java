/*
 * Attaches ChildSelectActivity's list and title bar fields to views in its layout and clears them
 * again. The one-argument constructor searches under the activity window's decor view, and
 * findRequiredViewAsType fails if an id is missing or has the wrong view type.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class ChildSelectActivity_ViewBinding implements Unbinder {
    private ChildSelectActivity target;

    @UiThread
    public ChildSelectActivity_ViewBinding(ChildSelectActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChildSelectActivity_ViewBinding(ChildSelectActivity target, View source) {
        this.target = target;

        target.exLvChild = Utils.findRequiredViewAsType(source, R.id.ex_lv_child, "field 'exLvChild'", ExpandableListView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChildSelectActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exLvChild = null;
        target.titleBar = null;
    }
}
