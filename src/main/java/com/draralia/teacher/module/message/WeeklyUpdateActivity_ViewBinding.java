/*
 * Binds the list, the pull-to-refresh frame and the title text of WeeklyUpdateActivity into its
 * fields, and routes taps on the back button to its click method. The one-argument constructor
 * searches the window's decor view. A missing or mistyped view makes the lookup throw. unbind
 * nulls the fields and removes the back listener, and may run only once, because a second call
 * throws.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class WeeklyUpdateActivity_ViewBinding implements Unbinder {
    private WeeklyUpdateActivity target;

    /**
     * Kept so unbind can detach the listener it set on the back button.
     */
    private View backView;

    @UiThread
    public WeeklyUpdateActivity_ViewBinding(WeeklyUpdateActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WeeklyUpdateActivity_ViewBinding(final WeeklyUpdateActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_weekly_update, "field 'mRecyclerView'", RecyclerView.class);
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b_back, "method 'click'");
        backView = view;
        // DebouncingOnClickListener drops taps that come right after another one, so rapid repeat
        // taps call click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WeeklyUpdateActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mPullToRefreshFrame = null;
        target.mServiceTitle = null;

        // Detaching the listener drops its reference to the activity after unbinding.
        backView.setOnClickListener(null);
        backView = null;
    }
}
