/*
 * Connects a SelectedPhotoAdapter.ViewHolder to its two image views, the photo and the close
 * button, and disconnects them again. Each lookup by id throws if the view is missing or is not an
 * ImageView, naming the field. unbind clears the target first, so a second call throws
 * IllegalStateException.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class SelectedPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SelectedPhotoAdapter.ViewHolder target;

    @UiThread
    public SelectedPhotoAdapter$ViewHolder_ViewBinding(SelectedPhotoAdapter.ViewHolder target, View view) {
        this.target = target;
        target.selectedPhoto = Utils.findRequiredViewAsType(view, R.id.selected_photo, "field 'selectedPhoto'",
                ImageView.class);
        target.close = Utils.findRequiredViewAsType(view, R.id.iv_close, "field 'close'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectedPhotoAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.selectedPhoto = null;
        target.close = null;
    }
}
