/*
 * Binds the RecyclerView and title bar fields of StartHealthTestActivity. It looks each one up by
 * id under either the activity's decor view or a source view the caller passes in. unbind nulls
 * them, and a second call throws.
 */
package com.draralia.teacher.module.health;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class StartHealthTestActivity_ViewBinding implements Unbinder {
    private StartHealthTestActivity target;

    @UiThread
    public StartHealthTestActivity_ViewBinding(StartHealthTestActivity target) {
        // Searches the window's decor view, so the layout must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartHealthTestActivity_ViewBinding(StartHealthTestActivity target, View source) {
        this.target = target;

        target.rv_health_project = Utils.findRequiredViewAsType(source, R.id.rv_health_project, "field 'rv_health_project'", RecyclerView.class);
        // The titleBar field is bound to the view with id title_bar.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        StartHealthTestActivity target = this.target;
        // A repeated unbind call throws here, because the target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_health_project = null;
        target.titleBar = null;
    }
}
