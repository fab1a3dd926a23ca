/*
 * Wires the five views of a student row into the fields of a
 * PortfolioCreateAdapter.MyChildViewHolder, and clears them again. The constructor looks up each
 * id in the row view and casts it to the field's type. Utils.findRequiredViewAsType throws if a
 * view is missing or has another type, and names the field in its message. unbind nulls the target
 * reference and every field.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PortfolioCreateAdapter$MyChildViewHolder_ViewBinding implements Unbinder {
    private PortfolioCreateAdapter.MyChildViewHolder target;

    @UiThread
    public PortfolioCreateAdapter$MyChildViewHolder_ViewBinding(PortfolioCreateAdapter.MyChildViewHolder target, View view) {
        this.target = target;
        target.imageView = Utils.findRequiredViewAsType(view, R.id.student_imageview, "field 'imageView'",
                ImageView.class);
        target.childName = Utils.findRequiredViewAsType(view, R.id.student_name, "field 'childName'",
                TextView.class);
        target.childAlbumNum = Utils.findRequiredViewAsType(view, R.id.student_album_count, "field 'childAlbumNum'",
                TextView.class);
        target.newAlbum = Utils.findRequiredViewAsType(view, R.id.student_new_album, "field 'newAlbum'",
                TextView.class);
        target.root = Utils.findRequiredViewAsType(view, R.id.root, "field 'root'",
                RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortfolioCreateAdapter.MyChildViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a second unbind finds it null and throws
        // IllegalStateException instead of running again.
        this.target = null;
        target.imageView = null;
        target.childName = null;
        target.childAlbumNum = null;
        target.newAlbum = null;
        target.root = null;
    }
}
