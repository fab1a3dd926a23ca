/*
 * Finds RecordThemeActivity's title bar, subject list and refresh layout in its layout and assigns
 * them to its fields; unbind sets them back to null. Every lookup is required, so a layout missing
 * one of these ids fails at bind time with a message naming the field.
 */
package com.draralia.teacher.module.record;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class RecordThemeActivity_ViewBinding implements Unbinder {
    private RecordThemeActivity target;

    @UiThread
    public RecordThemeActivity_ViewBinding(RecordThemeActivity target) {
        // Searches from the activity window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordThemeActivity_ViewBinding(RecordThemeActivity target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.rv_record_theme = Utils.findRequiredViewAsType(source, R.id.rv_record_theme, "field 'rv_record_theme'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecordThemeActivity target = this.target;
        // target is cleared before the fields, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.title_bar = null;
        target.rv_record_theme = null;
        target.refresh = null;
    }
}
