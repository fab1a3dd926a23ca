/*
 * Looks up the six views that SpecialDetailActivity declares with @BindView and stores them in its
 * fields, then clears those fields again in unbind. No click handlers are bound, so unbind has no
 * listeners to detach.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;

public class SpecialDetailActivity_ViewBinding implements Unbinder {
    private SpecialDetailActivity target;

    @UiThread
    public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target) {
        // Without an explicit root view, every lookup starts at the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a wrong view type fails right here, and the
        // message names the affected field.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_commbooks, "field 'rvList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout,"field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name,"field 'titleName'", TextView.class);
        target.des = Utils.findRequiredViewAsType(source, R.id.des,"field 'des'", TextView.class);

    }


    @Override
    @CallSuper
    public void unbind() {
        SpecialDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to all six bound views, leaving its annotated fields
        // null until the next bind.
        target.rvList = null;

        target.titleBar = null;
        target.banner = null;
        target.refreshLayout = null;
        target.titleName = null;
        target.des = null;

    }
}
