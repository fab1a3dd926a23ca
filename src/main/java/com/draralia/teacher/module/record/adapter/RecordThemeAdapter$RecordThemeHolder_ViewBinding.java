/*
 * Binds the three annotated views of RecordThemeAdapter$RecordThemeHolder from an item view and
 * clears them again in unbind.
 */
package com.draralia.teacher.module.record.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class RecordThemeAdapter$RecordThemeHolder_ViewBinding implements Unbinder {
    private RecordThemeAdapter$RecordThemeHolder target;

    @UiThread
    public RecordThemeAdapter$RecordThemeHolder_ViewBinding(RecordThemeAdapter$RecordThemeHolder target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is absent from source or
        // the view found has another type.
        target.tv_pic_num = Utils.findRequiredViewAsType(source, R.id.tv_pic_num, "field 'tv_pic_num'", CustomerTextView.class);
        target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
        target.iv_theme_pic = Utils.findRequiredViewAsType(source, R.id.iv_theme_pic, "field 'iv_theme_pic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordThemeAdapter$RecordThemeHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_pic_num = null;
        target.tv_theme_name = null;
        target.iv_theme_pic = null;
    }
}
