/*
 * Links MomentDetailActivity's annotated fields to views in its layout and routes its back and
 * edit buttons to the activity's onClick; unbind undoes all of this. Lookups use Butter Knife's
 * required-view helpers, so a layout missing one of these ids fails at bind time with a message
 * naming the field.
 */
package com.draralia.teacher.module.record;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class MomentDetailActivity_ViewBinding implements Unbinder {
    private MomentDetailActivity target;

    private View backButtonView;
    private View editButtonView;

    @UiThread
    public MomentDetailActivity_ViewBinding(MomentDetailActivity target) {
        // With no explicit source, views are looked up from the activity window's decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MomentDetailActivity_ViewBinding(final MomentDetailActivity target, View source) {
        this.target = target;

        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.b_back, "field 'imgBtnBack' and method 'onClick'");
        target.imgBtnBack = Utils.castView(view, R.id.b_back, "field 'imgBtnBack'", ImageButton.class);
        backButtonView = view;
        // The debouncing listener ignores further clicks until a reset posted to the main thread
        // has run, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPhotoThumbRv = Utils.findRequiredViewAsType(source, R.id.rv_thumbs, "field 'mPhotoThumbRv'", RecyclerView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_moment_title, "field 'mTitleView'", TextView.class);
        target.tv_moment_date = Utils.findRequiredViewAsType(source, R.id.tv_moment_date, "field 'tv_moment_date'", CustomerTextView.class);
        target.tv_record_desc = Utils.findRequiredViewAsType(source, R.id.tv_record_desc, "field 'tv_record_desc'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'mEditIB' and method 'onClick'");
        target.mEditIB = Utils.castView(view, R.id.ib_right_func, "field 'mEditIB'", ImageButton.class);
        editButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_right_func = Utils.findRequiredViewAsType(source, R.id.tv_right_func, "field 'tv_right_func'", CustomerTextView.class);
        // Resolved to whole pixels here; populateViews passes this value to the thumbnail spacing
        // decoration.
        target.itemDecoration =
                source.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.dp3);
    }

    @CallSuper
    @Override
    public void unbind() {
        MomentDetailActivity target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of touching
        // fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mServiceTitle = null;
        target.imgBtnBack = null;
        target.mPhotoThumbRv = null;
        target.mTitleView = null;
        target.tv_moment_date = null;
        target.tv_record_desc = null;
        target.mEditIB = null;
        target.tv_right_func = null;

        // Removing the listeners stops the views from keeping the activity reachable through the
        // click callbacks.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        editButtonView.setOnClickListener(null);
        editButtonView = null;
    }
}
