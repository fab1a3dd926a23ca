/*
 * Binds CountStudentActivity's titleBar and rv_count fields to the views with matching ids and
 * clears them on unbind; a missing view or one of the wrong type fails at once with an error
 * naming the field.
 */
package com.draralia.teacher.module.moment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class CountStudentActivity_ViewBinding implements Unbinder {
    private CountStudentActivity target;

    @UiThread
    public CountStudentActivity_ViewBinding(CountStudentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CountStudentActivity_ViewBinding(CountStudentActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rv_count = Utils.findRequiredViewAsType(source, R.id.rv_count, "field 'rv_count'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CountStudentActivity target = this.target;
        // A second call finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rv_count = null;
    }
}
