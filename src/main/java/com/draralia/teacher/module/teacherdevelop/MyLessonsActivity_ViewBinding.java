/*
 * Connects MyLessonsActivity's bound fields and its search_ll click handler to views found under a
 * given root, and removes them again on unbind.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * <pre>
 *     desc   : 我的课程
 * </pre>
 */
public class MyLessonsActivity_ViewBinding implements Unbinder {

    private MyLessonsActivity target;

    private View viewSearchLl;

    @UiThread
    public MyLessonsActivity_ViewBinding(MyLessonsActivity target) {
        // With no root given, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyLessonsActivity_ViewBinding(final MyLessonsActivity target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search_ll, "method 'onViewClicked'");
        viewSearchLl = view;
        // The debouncing listener drops rapid repeat clicks before forwarding the click to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLessonsActivity target = this.target;
        // A second unbind throws, because target was set to null by the first. After unbind the
        // activity's view fields are null and the search row has no listener.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.titleBar = null;
        target.refreshLayout = null;

        viewSearchLl.setOnClickListener(null);
        viewSearchLl = null;
    }
}
