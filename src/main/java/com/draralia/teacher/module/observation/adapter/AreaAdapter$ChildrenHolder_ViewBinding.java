/*
 * Fills the tv_name field of an AreaAdapter row holder from the row's view and clears it on
 * unbind. A missing tv_name ID or a view of another type throws IllegalStateException when
 * binding; a second unbind throws too.
 */
package com.draralia.teacher.module.observation.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AreaAdapter$ChildrenHolder_ViewBinding implements Unbinder {
    private AreaAdapter.ChildrenHolder target;

    @UiThread
    public AreaAdapter$ChildrenHolder_ViewBinding(AreaAdapter.ChildrenHolder target, View source
    ) {
        this.target = target;

        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", CustomerTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AreaAdapter.ChildrenHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
    }
}
