/*
 * Butter Knife binding for NewPhotoFragment. The constructor finds gv_photo in the source view and
 * assigns it to gridPhoto, throwing if it is missing or not a GridView. unbind clears the field,
 * and a second call throws.
 */
package com.draralia.teacher.module.moment3.fragment;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class NewPhotoFragment_ViewBinding implements Unbinder {
    private NewPhotoFragment target;

    @UiThread
    public NewPhotoFragment_ViewBinding(NewPhotoFragment target, View source) {
        this.target = target;
        target.gridPhoto = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gridPhoto'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewPhotoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.gridPhoto = null;
    }
}
