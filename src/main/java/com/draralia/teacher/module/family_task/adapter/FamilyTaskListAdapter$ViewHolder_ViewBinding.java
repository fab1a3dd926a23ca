/*
 * Binds each view field of a FamilyTaskListAdapter.ViewHolder to its child view by resource id,
 * and clears those fields again on unbind. The constructor performs all lookups at once. Unbind
 * may run only once, because after it runs the stored target is null.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class FamilyTaskListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; it is set to null by unbind to mark the binding as
     * cleared.
     */
    private FamilyTaskListAdapter.ViewHolder target;

    @UiThread
    public FamilyTaskListAdapter$ViewHolder_ViewBinding(FamilyTaskListAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or the
        // view has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
        target.tvCountHint = Utils.findRequiredViewAsType(source, R.id.tv_count_hint, "field 'tvCountHint'", TextView.class);
        target.imIcon = Utils.findRequiredViewAsType(source, R.id.im_icon, "field 'imIcon'", ImageView.class);
        target.imHead = Utils.findRequiredViewAsType(source, R.id.im_head, "field 'imHead'", ImageView.class);
        target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyTaskListAdapter.ViewHolder target = this.target;
        // A second unbind call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the holder's references to the row's views.
        target.tvTitle = null;
        target.tvContent = null;
        target.tvName = null;
        target.tvTime = null;
        target.tvCount = null;
        target.tvCountHint = null;
        target.imIcon = null;
        target.imHead = null;
        target.tv_type = null;
    }
}
