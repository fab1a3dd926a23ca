/*
 * Assigns the row's img_child_avatar view to ChildHolder.imgAvatar when a holder is bound, and
 * nulls it again on unbind, which throws if the binding was already cleared.
 */
package com.draralia.teacher.module.leave.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class TeachersListAdapter$ChildHolder_ViewBinding implements Unbinder {
    private TeachersListAdapter.ChildHolder target;

    @UiThread
    public TeachersListAdapter$ChildHolder_ViewBinding(TeachersListAdapter.ChildHolder target, View source) {
        this.target = target;

        // The exception message names imgAvatar, not the layout id, when the view is missing or is
        // not an ImageView.
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_child_avatar, "field 'imgAvatar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TeachersListAdapter.ChildHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgAvatar = null;
    }
}
