/*
 * ButterKnife view binding for SwichActivity: the constructor looks up the list, title bar,
 * add-account row and success view by id and assigns them to the activity's fields. unbind clears
 * those fields and can be called only once.
 */
package com.draralia.teacher.module.home;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class SwichActivity_ViewBinding implements Unbinder {
    private SwichActivity target;

    @UiThread
    public SwichActivity_ViewBinding(SwichActivity target) {
        // With no source view given, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SwichActivity_ViewBinding(SwichActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, naming
        // the field in the message.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.add_accpunt = Utils.findRequiredViewAsType(source, R.id.add_accpunt, "field 'add_accpunt'", LinearLayout.class);
        target.ll_success = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'll_success'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwichActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.rvList = null;
            target.titleBar = null;
            target.add_accpunt = null;
            target.ll_success = null;
            return;
        }
        // A second unbind call ends here, because target was set to null the first time.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
