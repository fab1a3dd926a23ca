/*
 * Binds RecordPlayActivity's TextureView and play button, and passes clicks on play and back to
 * its onClick through a DebouncingOnClickListener. unbind clears the fields and removes both
 * listeners.
 */
package com.draralia.teacher.module.moment;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class RecordPlayActivity_ViewBinding implements Unbinder {
    private RecordPlayActivity target;

    private View viewPlay;
    private View viewBack;

    @UiThread
    public RecordPlayActivity_ViewBinding(RecordPlayActivity target) {
        // The decor view is the root, so the whole activity layout is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecordPlayActivity_ViewBinding(final RecordPlayActivity target, View source) {
        this.target = target;

        View view;
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.tv_preview_video, "field 'mTextureView'", TextureView.class);
        // The play button is both a field and a click source, so the same view is cast and given a
        // listener.
        view = Utils.findRequiredView(source, R.id.ib_preview_play, "field 'imgBtnPlay' and method 'onClick'");
        target.imgBtnPlay = Utils.castView(view, R.id.ib_preview_play, "field 'imgBtnPlay'", ImageButton.class);
        viewPlay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back button has no field; only its click is bound, and the view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordPlayActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextureView = null;
        target.imgBtnPlay = null;

        // Removes the listeners so later clicks no longer reach the unbound activity.
        viewPlay.setOnClickListener(null);
        viewPlay = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
