/*
 * Butter Knife view binding for CameraPreviewActivity: the constructor looks up each annotated
 * view by id in the given root, stores it in the activity's field, and sends clicks on the
 * take-picture, use-picture and play views to the activity's onClick. unbind clears those fields
 * and listeners once, and a second call throws.
 */
package com.draralia.teacher.module.teacherdevelop;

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
     * Kept so unbind can remove their click listeners.
     */
    private View takePicView;
    private View usePicView;
    private View playView;

    @UiThread
    public CameraPreviewActivity_ViewBinding(CameraPreviewActivity target) {
        // With only the activity given, views are searched under its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CameraPreviewActivity_ViewBinding(final CameraPreviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type,
        // naming the field in the message.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_take_pic, "field 'tv_take_pic' and method 'onClick'");
        target.tv_take_pic = Utils.castView(view, R.id.tv_take_pic, "field 'tv_take_pic'", TextView.class);
        takePicView = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast
        // double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.tv_use_pic, "field 'tv_use_pic' and method 'onClick'");
        target.tv_use_pic = Utils.castView(view2, R.id.tv_use_pic, "field 'tv_use_pic'", TextView.class);
        usePicView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The player view is bound without a click listener.
        target.mSuperPlayerView = Utils.findRequiredViewAsType(source, R.id.superVodPlayerView, "field 'mSuperPlayerView'", SuperPlayerView.class);

        View view3 = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
        target.iv_play = Utils.castView(view3, R.id.iv_play, "field 'iv_play'", ImageView.class);
        playView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CameraPreviewActivity mTarget = target;
        // target is cleared before the fields, so a repeated unbind fails here.
        if (mTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        mTarget.iv = null;
        mTarget.tv = null;
        mTarget.tv_take_pic = null;
        mTarget.tv_use_pic = null;
        mTarget.mSuperPlayerView = null;
        mTarget.iv_play = null;

        // Removing the listeners drops their references to the activity.
        takePicView.setOnClickListener(null);
        takePicView = null;
        usePicView.setOnClickListener(null);
        usePicView = null;
        playView.setOnClickListener(null);
        playView = null;
    }
}
