/*
 * Binds LocalPhotoPreviewActivity's ten view fields and four click targets from a root view,
 * ButterKnife style; unbind undoes this. The one-argument constructor uses the activity window's
 * decor view as the root. ll_finish and iv_sure get both a field and a click listener;
 * iv_photoBack and iv_close get only a listener. Every listener is a DebouncingOnClickListener
 * that calls target.onClick, so the activity tells the views apart by id. unbind nulls the fields,
 * removes all four listeners and throws if it has already run.
 */
package com.draralia.teacher.module.moment3;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class LocalPhotoPreviewActivity_ViewBinding implements Unbinder {
    private LocalPhotoPreviewActivity target;

    /**
     * Stores the clickable views so unbind can detach their listeners, including the back and
     * close views, which have no field in the activity.
     */
    private View finishView;
    private View sureView;
    private View backView;
    private View closeView;

    @UiThread
    public LocalPhotoPreviewActivity_ViewBinding(LocalPhotoPreviewActivity target) {
        // Searches from the window's decor view, which contains the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LocalPhotoPreviewActivity_ViewBinding(final LocalPhotoPreviewActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted field name when the id is missing from the
        // layout.
        target.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
        target.mPhotoDesc = Utils.findRequiredViewAsType(source, R.id.rl_img_desc, "field 'mPhotoDesc'", RelativeLayout.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.mPhotoDate = Utils.findRequiredViewAsType(source, R.id.tv_img_date, "field 'mPhotoDate'", TextView.class);
        target.mPhotoComments = Utils.findRequiredViewAsType(source, R.id.tv_img_comments, "field 'mPhotoComments'", TextView.class);
        target.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", ViewPager.class);
        target.textDownload = Utils.findRequiredViewAsType(source, R.id.text_download, "field 'textDownload'", TextView.class);
        // Finds the view, then casts it for the field, keeping the plain View for its listener.
        view = Utils.findRequiredView(source, R.id.ll_finish, "field 'llFinish' and method 'onClick'");
        target.llFinish = Utils.castView(view, R.id.ll_finish, "field 'llFinish'", LinearLayout.class);
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_sure, "field 'ivSure' and method 'onClick'");
        target.ivSure = Utils.castView(view, R.id.iv_sure, "field 'ivSure'", ImageView.class);
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back and close views are bound only for clicks, so no field is assigned and only the
        // listener holder is stored.
        view = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        closeView = view;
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
        LocalPhotoPreviewActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind throws
        // instead of running again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fields are nulled in the order they were bound, so the activity keeps no views after
        // unbinding.
        target.photoTitle = null;
        target.mPhotoDesc = null;
        target.mActionBar = null;
        target.mPhotoDate = null;
        target.mPhotoComments = null;
        target.photoShowGallery = null;
        target.textDownload = null;
        target.llFinish = null;
        target.tvNumber = null;
        target.ivSure = null;

        // Removing each listener drops the anonymous class that holds the activity, so the views
        // no longer keep it reachable.
        finishView.setOnClickListener(null);
        finishView = null;
        sureView.setOnClickListener(null);
        sureView = null;
        backView.setOnClickListener(null);
        backView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
