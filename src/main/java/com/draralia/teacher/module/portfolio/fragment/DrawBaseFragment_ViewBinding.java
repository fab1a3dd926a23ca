/*
 * Attaches DrawBaseFragment's layout views to its fields from a source view and clears them again
 * on unbind.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class DrawBaseFragment_ViewBinding implements Unbinder {
    private DrawBaseFragment target;

    @UiThread
    public DrawBaseFragment_ViewBinding(DrawBaseFragment target, View source) {
        this.target = target;

        // container is required and the lookup fails if it is absent; the two layers are optional
        // and may be set to null, which is why the fragment null-checks them.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.imageContainer = Utils.findOptionalViewAsType(source, R.id.image_container, "field 'imageContainer'", RelativeLayout.class);
        target.textContainer = Utils.findOptionalViewAsType(source, R.id.text_container, "field 'textContainer'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DrawBaseFragment target = this.target;
        // A second unbind throws, because the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.imageContainer = null;
        target.textContainer = null;
    }
}
