/*
 * Binds the RecyclerView and title bar of SelectPdfActivity into its fields and clears them on
 * unbind. The one-argument constructor searches the window's decor view. A missing or mistyped
 * view makes the lookup throw. A second unbind call throws as well.
 */
package com.draralia.teacher.module.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class SelectPdfActivity_ViewBinding implements Unbinder {
    private SelectPdfActivity target;

    @UiThread
    public SelectPdfActivity_ViewBinding(SelectPdfActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPdfActivity_ViewBinding(SelectPdfActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'mRecyclerView'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SelectPdfActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping target before clearing fields makes any repeat unbind fail fast at the check
        // above.
        this.target = null;

        target.mRecyclerView = null;
        target.titleBar = null;
    }
}
