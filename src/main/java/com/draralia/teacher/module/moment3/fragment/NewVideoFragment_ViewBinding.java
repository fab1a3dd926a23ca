/*
 * Binds a NewVideoFragment to its inflated layout. The constructor looks up the required grid view
 * in the given source view and reads a pixel dimension into itemHeight. unbind clears the grid
 * reference once, and calling it a second time throws IllegalStateException.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.content.res.Resources;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewVideoFragment_ViewBinding implements Unbinder {
    private NewVideoFragment target;

    @UiThread
    public NewVideoFragment_ViewBinding(NewVideoFragment target, View source) {
        this.target = target;

        target.mVideoGridView = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'mVideoGridView'", GridView.class);
        Resources res = source.getContext().getResources();
        // unbind resets only the grid; itemHeight is a plain int and keeps its value.
        target.itemHeight = res.getDimensionPixelSize(R.dimen.dp5);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoGridView = null;
    }
}
