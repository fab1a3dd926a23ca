/*
 * Connects PortfolioUploadActivity's annotated fields to views in its layout and sends clicks on
 * seven views to the activity's onClick, which picks its action from the view id. The constructor
 * looks up each view by id under the given root and fails, naming the field or method, if a
 * required view is missing. unbind then clears the activity's fields and every click listener;
 * calling it a second time throws.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class PortfolioUploadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private PortfolioUploadActivity target;

    private View iconUploadView;

    private View saveToLocalView;

    private View uploadView;

    private View cancelView;

    private View nameRowView;

    private View termRowView;

    private View versionRowView;

    @UiThread
    public PortfolioUploadActivity_ViewBinding(PortfolioUploadActivity target) {
        // Uses the window's decor view as the root under which every view is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PortfolioUploadActivity_ViewBinding(final PortfolioUploadActivity target, View source) {
        this.target = target;

        View view;
        // This view is both stored in a field and given a click listener, so it is looked up once
        // and then cast.
        view = Utils.findRequiredView(source, R.id.iv_upload, "field 'uploadImageView' and method 'onClick'");
        target.uploadImageView = Utils.castView(view, R.id.iv_upload, "field 'uploadImageView'", ImageView.class);
        iconUploadView = view;
        // Debounced listener, so rapid repeated taps do not run onClick several times in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.termSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'termSpinner'", Spinner.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_save_to_local, "field 'saveToLocalTv' and method 'onClick'");
        target.saveToLocalTv = Utils.castView(view, R.id.tv_save_to_local, "field 'saveToLocalTv'", TextView.class);
        saveToLocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_upload, tv_cancel and rl_name are kept only so their listeners can be removed in
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_upload, "method 'onClick'");
        uploadView = view;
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
        view = Utils.findRequiredView(source, R.id.rl_name, "method 'onClick'");
        nameRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // rl_term and rl_version also forward to onClick; its switch has no case for these ids, so
        // their clicks reach the default branch.
        view = Utils.findRequiredView(source, R.id.rl_term, "method 'onClick'");
        termRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_version, "method 'onClick'");
        versionRowView = view;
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
        PortfolioUploadActivity target = this.target;
        // Guards against unbinding twice, since the view fields below are already null after the
        // first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping the activity's view references lets the views be released after unbind.
        target.uploadImageView = null;
        target.termSpinner = null;
        target.tvName = null;
        target.saveToLocalTv = null;

        iconUploadView.setOnClickListener(null);
        iconUploadView = null;
        saveToLocalView.setOnClickListener(null);
        saveToLocalView = null;
        uploadView.setOnClickListener(null);
        uploadView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        nameRowView.setOnClickListener(null);
        nameRowView = null;
        termRowView.setOnClickListener(null);
        termRowView = null;
        versionRowView.setOnClickListener(null);
        versionRowView = null;
    }
}
