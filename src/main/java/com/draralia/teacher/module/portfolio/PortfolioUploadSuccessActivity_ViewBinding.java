/*
 * Connects PortfolioUploadSuccessActivity's image field to its layout and sends clicks on the
 * share and cancel views to the activity's onClick. The constructor looks up each view by id under
 * the given root and fails if one is missing. unbind clears the field and both listeners, and a
 * second call throws.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PortfolioUploadSuccessActivity_ViewBinding implements Unbinder {
    private PortfolioUploadSuccessActivity target;

    private View shareView;

    private View cancelView;

    @UiThread
    public PortfolioUploadSuccessActivity_ViewBinding(PortfolioUploadSuccessActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PortfolioUploadSuccessActivity_ViewBinding(final PortfolioUploadSuccessActivity target,
                                                      View source) {
        this.target = target;

        View view;
        // The image view is only bound to a field and gets no click listener.
        target.ivUpload = Utils.findRequiredViewAsType(source, R.id.iv_upload, "field 'ivUpload'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        cancelView = view;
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
        PortfolioUploadSuccessActivity target = this.target;
        // target is null after the first unbind, so a second call is rejected here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivUpload = null;

        // Removing the listeners drops their references to the activity.
        shareView.setOnClickListener(null);
        shareView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
