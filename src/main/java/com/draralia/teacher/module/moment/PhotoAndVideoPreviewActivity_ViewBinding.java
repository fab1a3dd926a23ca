/*
 * Finds the views of PhotoAndVideoPreviewActivity under a root view, stores them in the activity's
 * fields, and sends clicks on five controls (download, back, share, save, close) to the activity's
 * onClick. The lookups rely on ButterKnife's Utils, which throws when a required view is missing
 * or has the wrong type, and puts the description string into the error message. The views that
 * have listeners are also kept here, so unbind can detach them later. unbind clears every field it
 * set and can run only once per binding.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PhotoAndVideoPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Target activity; unbind sets it to null, and that null is what makes a second unbind throw.
     */
    private PhotoAndVideoPreviewActivity target;

    /**
     * The views that carry click listeners, kept so unbind can remove them; share, save and close
     * have no field on the activity, so these are their only references.
     */
    private View downloadView, photoBackView, shareView, saveView, closeView;

    @UiThread
    public PhotoAndVideoPreviewActivity_ViewBinding(PhotoAndVideoPreviewActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole window; the
        // activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoAndVideoPreviewActivity_ViewBinding(final PhotoAndVideoPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.photoTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
        target.mPhotoDesc = Utils.findRequiredViewAsType(source,
                R.id.rl_img_desc, "field 'mPhotoDesc'", RelativeLayout.class);
        target.mActionBar = Utils.findRequiredViewAsType(source,
                R.id.rl_action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.mPhotoTitle = Utils.findRequiredViewAsType(source,
                R.id.tv_img_title, "field 'mPhotoTitle'", TextView.class);
        target.mPhotoDate = Utils.findRequiredViewAsType(source,
                R.id.tv_img_date, "field 'mPhotoDate'", TextView.class);
        target.mPhotoComments = Utils.findRequiredViewAsType(source,
                R.id.tv_img_comments, "field 'mPhotoComments'", TextView.class);
        target.photoShowGallery = Utils.findRequiredViewAsType(source,
                R.id.gvp_gallery, "field 'photoShowGallery'", ViewPager.class);
        // One lookup serves both the field and the listener, which is why the description names
        // both uses.
        view = Utils.findRequiredView(source,
                R.id.text_download, "field 'textDownload' and method 'onClick'");
        target.textDownload = Utils.castView(view,
                R.id.text_download, "field 'textDownload'", TextView.class);
        downloadView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before handing a click to doClick;
        // every control here funnels into the same target.onClick, which tells them apart by view
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.iv_photoBack, "field 'iv_photoBack' and method 'onClick'");
        target.iv_photoBack = Utils.castView(view,
                R.id.iv_photoBack, "field 'iv_photoBack'", ImageView.class);
        photoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlPhotoMain = Utils.findRequiredViewAsType(source,
                R.id.rl_photo_main, "field 'rlPhotoMain'", RelativeLayout.class);
        // Share only gets a listener and no field, so the description mentions only the method.
        view = Utils.findRequiredView(source,
                R.id.iv_share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.iv_save, "method 'onClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.iv_close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoAndVideoPreviewActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are reset, so any later call fails at the guard.
        this.target = null;

        target.photoTitle = null;
        target.mPhotoDesc = null;
        target.mActionBar = null;
        target.mPhotoTitle = null;
        target.mPhotoDate = null;
        target.mPhotoComments = null;
        target.photoShowGallery = null;
        target.textDownload = null;
        target.iv_photoBack = null;
        target.rlPhotoMain = null;

        // The anonymous listeners hold the final target, so detaching them lets the views stop
        // referring to the activity.
        downloadView.setOnClickListener(null);
        downloadView = null;
        photoBackView.setOnClickListener(null);
        photoBackView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
