/*
 * Connects MyPointsActivity's @BindView fields to views found under a root view and routes six
 * clickable views to its click method. The one-argument constructor uses the window's decor view
 * as that root. Views that are both a field and a click target are looked up once, cast for the
 * field and then given a listener. Those six views are also kept here so unbind can detach their
 * listeners; unbind reverses the binding and may be called only once.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyPointsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks the bindings as already cleared.
     */
    private MyPointsActivity target;

    /**
     * Kept only so unbind can remove the listener set on each of these views.
     */
    private View llGetView;
    private View llStudyView;
    private View llContributionView;
    private View rlPointsGonglueView;
    private View rlPointsListDetailView;
    private View rlExchangeView;

    @UiThread
    public MyPointsActivity_ViewBinding(MyPointsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPointsActivity_ViewBinding(final MyPointsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type; the quoted text names the field in that error.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvPoints = Utils.findRequiredViewAsType(source, R.id.tv_points, "field 'tvPoints'", TextView.class);
        target.tvGetPoint = Utils.findRequiredViewAsType(source, R.id.tv_get_point, "field 'tvGetPoint'", TextView.class);
        View view;
        // The description names both the field and the click method, since this one view serves
        // both.
        view = Utils.findRequiredView(source, R.id.ll_get, "field 'llGet' and method 'click'");
        target.llGet = Utils.castView(view, R.id.ll_get, "field 'llGet'", LinearLayout.class);
        llGetView = view;
        // DebouncingOnClickListener drops a second click arriving before the first has been
        // handled, so one quick double tap leads to a single click call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.tvStudyPoint = Utils.findRequiredViewAsType(source, R.id.tv_study_point, "field 'tvStudyPoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_study, "field 'llStudy' and method 'click'");
        target.llStudy = Utils.castView(view, R.id.ll_study, "field 'llStudy'", LinearLayout.class);
        llStudyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        target.tvContributionPoint = Utils.findRequiredViewAsType(source, R.id.tv_contribution_point, "field 'tvContributionPoint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_contribution, "field 'llContribution' and method 'click'");
        target.llContribution = Utils.castView(view, R.id.ll_contribution, "field 'llContribution'", LinearLayout.class);
        llContributionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        // These three ids have no field, only click forwarding, so they are fetched with
        // findRequiredView and never cast.
        view = Utils.findRequiredView(source, R.id.rl_points_gonglue, "method 'click'");
        rlPointsGonglueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_points_list_detail, "method 'click'");
        rlPointsListDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_exchange, "method 'click'");
        rlExchangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.click(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPointsActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the activity drop its view references after unbinding.
        target.refreshLayout = null;
        target.rvList = null;
        target.titleBar = null;
        target.tvPoints = null;
        target.tvGetPoint = null;
        target.llGet = null;
        target.tvStudyPoint = null;
        target.llStudy = null;
        target.tvContributionPoint = null;
        target.llContribution = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // back into the activity.
        llGetView.setOnClickListener(null);
        llGetView = null;
        llStudyView.setOnClickListener(null);
        llStudyView = null;
        llContributionView.setOnClickListener(null);
        llContributionView = null;
        rlPointsGonglueView.setOnClickListener(null);
        rlPointsGonglueView = null;
        rlPointsListDetailView.setOnClickListener(null);
        rlPointsListDetailView = null;
        rlExchangeView.setOnClickListener(null);
        rlExchangeView = null;
    }
}
