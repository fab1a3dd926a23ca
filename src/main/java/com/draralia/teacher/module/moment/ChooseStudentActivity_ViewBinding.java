/*
 * Wires ChooseStudentActivity's list, title and send-button fields to views looked up by id.
 * Clicks on the send and back buttons go to target.onClick through debouncing listeners. unbind
 * clears those fields and listeners, and may be called only once.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ChooseStudentActivity_ViewBinding implements Unbinder {
    private ChooseStudentActivity target;

    private View backView;
    private View rightFuncView;

    @UiThread
    public ChooseStudentActivity_ViewBinding(ChooseStudentActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseStudentActivity_ViewBinding(final ChooseStudentActivity target, View source) {
        this.target = target;

        View view;
        target.exLvClassChildren = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'exLvClassChildren'", ExpandableListView.class);
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        // The send button is found once and serves both as the ibRightFun field and as a click
        // source.
        view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'ibRightFun' and method 'onClick'");
        target.ibRightFun = Utils.castView(view, R.id.ib_right_func, "field 'ibRightFun'", ImageButton.class);
        rightFuncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseStudentActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exLvClassChildren = null;
        target.mServiceTitle = null;
        target.ibRightFun = null;

        // Detaching the listeners stops the views from keeping a reference to the activity.
        rightFuncView.setOnClickListener(null);
        rightFuncView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
