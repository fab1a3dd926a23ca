/*
 * Binds ChooseAlbumActivity's view fields and its dp3 dimension from a view tree, and clears the
 * view fields again on unbind. The target is held until unbind, which may run only once.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CloudTPhotoTitleBar;

public class ChooseAlbumActivity_ViewBinding implements Unbinder {
    private ChooseAlbumActivity target;

    @UiThread
    public ChooseAlbumActivity_ViewBinding(ChooseAlbumActivity target) {
        // Uses the window's decor view as the root in which views are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseAlbumActivity_ViewBinding(ChooseAlbumActivity target, View source) {
        this.target = target;

        // Each lookup is required: a view that is absent or of another type fails here instead of
        // leaving the field null.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CloudTPhotoTitleBar.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'mRecyclerView'", RecyclerView.class);

        // Resolved to whole pixels once, at bind time.
        target.itemDecoration = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp3);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseAlbumActivity target = this.target;
        // A second unbind throws, since the target reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.search_et = null;
        target.ic_clear = null;
        target.mRecyclerView = null;
    }
}
