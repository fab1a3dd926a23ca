/*
 * Binds SchoolDetailPhotoActivity's annotated fields and click handlers to views in its layout,
 * and releases them again in unbind. The one-argument constructor searches the window's decor
 * view, while the two-argument one looks up each id under source and fails if a view is missing or
 * of the wrong type. The back and download views get debouncing listeners that forward to the
 * activity's onClick. Both views are kept so unbind can detach those listeners.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class SchoolDetailPhotoActivity_ViewBinding implements Unbinder {
    private SchoolDetailPhotoActivity target;

    /**
     * Held only so unbind can remove the listener set on the back arrow; downloadView plays the
     * same role for the download button.
     */
    private View backView;

    private View downloadView;

    @UiThread
    public SchoolDetailPhotoActivity_ViewBinding(SchoolDetailPhotoActivity target) {
        // Uses the activity's decor view as the root, so the content layout must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SchoolDetailPhotoActivity_ViewBinding(final SchoolDetailPhotoActivity target, View source) {
        this.target = target;

        View view;
        target.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
        target.mPhotoDesc = Utils.findRequiredViewAsType(source, R.id.rl_img_desc, "field 'mPhotoDesc'", RelativeLayout.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.mPhotoDate = Utils.findRequiredViewAsType(source, R.id.tv_img_date, "field 'mPhotoDate'", TextView.class);
        target.mPhotoComments = Utils.findRequiredViewAsType(source, R.id.tv_img_comments, "field 'mPhotoComments'", TextView.class);
        target.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", ViewPager.class);
        // The quoted description names the handler in the error raised if this view is absent from
        // the layout.
        view = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
        backView = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.text_download, "method 'onClick'");
        downloadView = view;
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
        SchoolDetailPhotoActivity target = this.target;
        // Because target is cleared on the first call, a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoTitle = null;
        target.mPhotoDesc = null;
        target.mActionBar = null;
        target.mPhotoDate = null;
        target.mPhotoComments = null;
        target.photoShowGallery = null;

        // Detaching the listeners stops the views from calling into the activity after unbind.
        backView.setOnClickListener(null);
        backView = null;
        downloadView.setOnClickListener(null);
        downloadView = null;
    }
}
