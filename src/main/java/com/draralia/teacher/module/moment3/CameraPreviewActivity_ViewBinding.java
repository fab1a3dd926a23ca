/*
 * Binds CameraPreviewActivity's view fields and click handlers from a root view, ButterKnife
 * style; unbind undoes this. The one-argument constructor uses the activity window's decor view as
 * the root. The three clickable views, tv_take_pic, tv_use_pic and iv_play, all route to
 * target.onClick through a DebouncingOnClickListener, so a fast double tap is handled once. unbind
 * nulls the fields and listeners and throws if it is called a second time.
 */
package com.draralia.teacher.module.moment3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.tencent.liteav.demo.play.SuperPlayerView;

public class CameraPreviewActivity_ViewBinding implements Unbinder {
    private CameraPreviewActivity target;

    /**
     * Kept only so unbind can remove their listeners.
     */
    private View usePicView;
    private View takePicView;
    private View playView;

    @UiThread
    public CameraPreviewActivity_ViewBinding(CameraPreviewActivity target) {
        // The decor view is the root of the whole window, so every id in the activity layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraPreviewActivity_ViewBinding(final CameraPreviewActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description becomes part of the error raised when the required id is missing
        // from the layout.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        // findRequiredView followed by castView both binds the field and keeps the plain View for
        // attaching the listener.
        view = Utils.findRequiredView(source, R.id.tv_take_pic, "field 'tv_take_pic' and method 'onClick'");
        target.tv_take_pic = Utils.castView(view, R.id.tv_take_pic, "field 'tv_take_pic'", TextView.class);
        takePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_use_pic, "field 'tv_use_pic' and method 'onClick'");
        target.tv_use_pic = Utils.castView(view, R.id.tv_use_pic, "field 'tv_use_pic'", TextView.class);
        usePicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSuperPlayerView = Utils.findRequiredViewAsType(source, R.id.superVodPlayerView, "field 'mSuperPlayerView'", SuperPlayerView.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
        target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
        playView = view;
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
        CameraPreviewActivity target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first lets a repeated call fail fast.
        this.target = null;

        target.iv = null;
        target.tv = null;
        target.tv_take_pic = null;
        target.tv_use_pic = null;
        target.mSuperPlayerView = null;
        target.iv_play = null;

        // Removing the listeners drops the anonymous classes that hold the activity, so the views
        // no longer keep it reachable.
        takePicView.setOnClickListener(null);
        takePicView = null;
        usePicView.setOnClickListener(null);
        usePicView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
