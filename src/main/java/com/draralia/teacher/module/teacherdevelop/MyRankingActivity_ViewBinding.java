/*
 * Looks up MyRankingActivity's eight bound views under a root view and assigns them to its fields,
 * with the one-argument constructor using the window's decor view. No click handlers are attached
 * here. unbind nulls the same fields and throws if called a second time, since target is cleared
 * on the first call.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyRankingActivity_ViewBinding implements Unbinder {
    private MyRankingActivity target;

    @UiThread
    public MyRankingActivity_ViewBinding(MyRankingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyRankingActivity_ViewBinding(MyRankingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type; the
        // quoted text names the field in that error.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", CircleImageView.class);
        target.rankingName = Utils.findRequiredViewAsType(source, R.id.ranking_name, "field 'rankingName'", TextView.class);
        target.rankingTv = Utils.findRequiredViewAsType(source, R.id.ranking_tv, "field 'rankingTv'", TextView.class);
        target.rankingPoint = Utils.findRequiredViewAsType(source, R.id.ranking_point, "field 'rankingPoint'", TextView.class);
        target.rlProfileTop = Utils.findRequiredViewAsType(source, R.id.rl_profile_top, "field 'rlProfileTop'", RelativeLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyRankingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeat unbind throw above.
        this.target = null;

        // Only the fields are nulled; no listeners were set here, so none are removed.
        target.rvList = null;
        target.titleBar = null;
        target.ivUserAvatar = null;
        target.rankingName = null;
        target.rankingTv = null;
        target.rankingPoint = null;
        target.rlProfileTop = null;
        target.refreshLayout = null;
    }
}
