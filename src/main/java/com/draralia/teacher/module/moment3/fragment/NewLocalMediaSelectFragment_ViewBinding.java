/*
 * Binds the title bar of NewLocalMediaSelectFragment and releases it. The constructor finds
 * R.id.rl_title in the source view and fails if it is missing or of another type. unbind clears
 * the field once.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.wheel.CameraSelectTitleBar;

public class NewLocalMediaSelectFragment_ViewBinding implements Unbinder {
    private NewLocalMediaSelectFragment target;

    @UiThread
    public NewLocalMediaSelectFragment_ViewBinding(NewLocalMediaSelectFragment target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleBar'", CameraSelectTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewLocalMediaSelectFragment target = this.target;
        // A second unbind call throws, because the target reference is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
    }
}
