/*
 * Connects ChangeUserInfoActivity's annotated fields to views in its layout and routes clicks on
 * the back and confirm buttons to its onClick method; unbind reverses this. The one-argument
 * constructor searches the activity's decor view, and every lookup is required, so a layout
 * missing one of these ids fails at bind time instead of leaving a null field.
 */
package com.draralia.teacher.module.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ChangeUserInfoActivity_ViewBinding implements Unbinder {
    private ChangeUserInfoActivity target;

    /**
     * Views that received listeners, kept so unbind can detach them.
     */
    private View backView;
    private View doneView;

    @UiThread
    public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangeUserInfoActivity_ViewBinding(final ChangeUserInfoActivity target, View source) {
        this.target = target;

        View view;
        target.mProfileInfoEt = Utils.findRequiredViewAsType(source, R.id.et_profile_info, "field 'mProfileInfoEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.b_back, "field 'mBackIb' and method 'onClick'");
        target.mBackIb = Utils.castView(view, R.id.b_back, "field 'mBackIb'", ImageButton.class);
        backView = view;
        // The debouncing listener ignores a rapid repeat tap, guarding against a double tap on
        // confirm sending two requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mDoneTv = Utils.findRequiredViewAsType(source, R.id.tv_right_func, "field 'mDoneTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'mDoneIb' and method 'onClick'");
        target.mDoneIb = Utils.castView(view, R.id.ib_right_func, "field 'mDoneIb'", ImageButton.class);
        doneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeUserInfoActivity target = this.target;
        // Unbinding twice is an error: target is cleared on the first call, so the second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProfileInfoEt = null;
        target.mBackIb = null;
        target.mDoneTv = null;
        target.mDoneIb = null;
        target.mServiceTitle = null;

        // Removing the listeners drops the activity reference that the anonymous listeners
        // capture.
        backView.setOnClickListener(null);
        backView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
