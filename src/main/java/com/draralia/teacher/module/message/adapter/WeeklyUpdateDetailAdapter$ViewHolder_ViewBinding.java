/*
 * Butter Knife binding for WeeklyUpdateDetailAdapter.ViewHolder. The constructor finds the
 * required image view in the row and assigns it to mImageView, and unbind clears both that field
 * and the stored target. A second unbind call throws IllegalStateException because the target is
 * already gone.
 */
package com.draralia.teacher.module.message.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class WeeklyUpdateDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private WeeklyUpdateDetailAdapter.ViewHolder holder;

    @UiThread
    public WeeklyUpdateDetailAdapter$ViewHolder_ViewBinding(WeeklyUpdateDetailAdapter.ViewHolder target, View source) {
        this.holder = target;
        // findRequiredViewAsType fails when the view is missing or has another type. The quoted
        // field description is used in that error message.
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_weekly_update_img, "field 'mImageView'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        WeeklyUpdateDetailAdapter.ViewHolder target = this.holder;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder is cleared before the field, so a later unbind sees null and reports the
        // repeat.
        this.holder = null;
        target.mImageView = null;
    }
}
