package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.b;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.youth.banner.Banner;

public class SpecialDetailActivity_ViewBinding implements Unbinder {
    private SpecialDetailActivity target;

    @UiThread
    public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SpecialDetailActivity_ViewBinding(SpecialDetailActivity target, View source) {
        this.target = target;

        // Six views are looked up by id under the decor view, and each one must exist with the
        // given type.
        target.rvList = b.e(source, R.id.rv_commbooks, "field 'rvList'", RecyclerView.class);
        target.titleBar = b.e(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.banner = b.e(source, R.id.banner, "field 'banner'", Banner.class);
        target.refreshLayout = b.e(source, R.id.refresh_layout,"field 'refreshLayout'", TwinklingRefreshLayout.class);
        target.titleName = b.e(source, R.id.title_name,"field 'titleName'", TextView.class);
        target.des = b.e(source, R.id.des,"field 'des'", TextView.class);

    }


    @Override
    @CallSuper
    public void a() {
        SpecialDetailActivity target = this.target;
        // A second call is rejected. Every bound field is then nulled so the activity no longer
        // refers to its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;

        target.titleBar = null;
        target.banner = null;
        target.refreshLayout = null;
        target.titleName = null;
        target.des = null;

    }
}
