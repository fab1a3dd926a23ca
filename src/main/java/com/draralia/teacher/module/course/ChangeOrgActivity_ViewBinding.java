/*
 * ButterKnife view binding for ChangeOrgActivity. The constructors find the title bar and the
 * recycler view by id in the source view, which defaults to the window's decor view, and assign
 * them to the activity's fields; a missing view or a wrong type throws. unbind nulls both fields
 * and works only once.
 */
package com.draralia.teacher.module.course;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class ChangeOrgActivity_ViewBinding implements Unbinder {
    private ChangeOrgActivity target;

    @UiThread
    public ChangeOrgActivity_ViewBinding(ChangeOrgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeOrgActivity_ViewBinding(ChangeOrgActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.rv_data = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rv_data'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeOrgActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rv_data = null;
    }
}
