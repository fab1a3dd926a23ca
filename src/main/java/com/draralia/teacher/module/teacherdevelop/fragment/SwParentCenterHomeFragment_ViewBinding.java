/*
 * Connects SwParentCenterHomeFragment to its layout by looking up each required view by id and
 * storing it in the fragment's fields. Four views, hold_use, teacher_look_more, tv_hot_more and
 * tv_recomment_more, are both stored in a field and given a debounced click listener that forwards
 * to the fragment's onClick. unbind nulls every field and removes those four listeners. It throws
 * if called again after the bindings are cleared.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.youth.banner.Banner;

public class SwParentCenterHomeFragment_ViewBinding implements Unbinder {
  private SwParentCenterHomeFragment target;

  /**
   * References to the four clickable views are kept so unbind can remove their listeners even
   * though the fragment fields are nulled first.
   */
  private View holdUseView;

  private View tvHotMoreView;

  private View tvRecommentMoreView;

  private View teacherLookMoreView;

  /**
   * Must run on the UI thread; a missing view or one of the wrong class makes the lookup throw
   * instead of leaving a null field.
   */
  @UiThread
  public SwParentCenterHomeFragment_ViewBinding(final SwParentCenterHomeFragment target,
      View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_commbooks, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvInfantMenu = Utils.findRequiredViewAsType(source, R.id.rv_infant_menu, "field 'rvInfantMenu'", RecyclerView.class);
    target.rlInfantMenu = Utils.findRequiredViewAsType(source, R.id.rl_infant_menu, "field 'rlInfantMenu'", RelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
    target.tv_blog_more = Utils.findRequiredViewAsType(source, R.id.tv_blog_more, "field 'tv_blog_more'", TextView.class);
    target.tv_lesson_more = Utils.findRequiredViewAsType(source, R.id.tv_lesson_more, "field 'tv_lesson_more'", TextView.class);
    target.rv_blog = Utils.findRequiredViewAsType(source, R.id.rv_blog, "field 'rv_blog'", RecyclerView.class);
    // Looked up once as a plain View so the same object serves both as the listener host and,
    // after castView checks it is an ImageView, as the fragment field.
    view = Utils.findRequiredView(source, R.id.hold_use, "field 'holdUse' and method 'onClick'");
    target.holdUse = Utils.castView(view, R.id.hold_use, "field 'holdUse'", ImageView.class);
    holdUseView = view;
    // Debounced so rapid repeated taps on the same view do not reach onClick more than once in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.teacher_look_more, "field 'teacherLookMore' and method 'onClick'");
    target.teacherLookMore = Utils.castView(view, R.id.teacher_look_more, "field 'teacherLookMore'", TextView.class);
    teacherLookMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot_more, "field 'tvHotMore' and method 'onClick'");
    target.tvHotMore = Utils.castView(view, R.id.tv_hot_more, "field 'tvHotMore'", TextView.class);
    tvHotMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rvHot, rvRecomment, rlRecommend and tvNewMessage are bound only as fields, with no click
    // listener.
    target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_recomment_more, "field 'tvRecommentMore' and method 'onClick'");
    target.tvRecommentMore = Utils.castView(view, R.id.tv_recomment_more, "field 'tvRecommentMore'", TextView.class);
    tvRecommentMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvRecomment = Utils.findRequiredViewAsType(source, R.id.rv_recomment, "field 'rvRecomment'", RecyclerView.class);
    target.rlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'rlRecommend'", RelativeLayout.class);
    target.tvNewMessage = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tvNewMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwParentCenterHomeFragment target = this.target;
    // Calling unbind a second time throws, because target was already set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment from keeping views of a destroyed layout alive.
    target.rvList = null;
    target.titleBar = null;
    target.banner = null;
    target.rvInfantMenu = null;
    target.rlInfantMenu = null;
    target.refreshLayout = null;
    target.rvMonth = null;
    target.tv_blog_more = null;
    target.tv_lesson_more = null;
    target.rv_blog = null;
    target.holdUse = null;
    target.teacherLookMore = null;
    target.tvHotMore = null;
    target.rvHot = null;
    target.tvRecommentMore = null;
    target.rvRecomment = null;
    target.rlRecommend = null;
    target.tvNewMessage = null;

    // Each listener captures the fragment, so detaching it removes the view's reference to the
    // fragment.
    holdUseView.setOnClickListener(null);
    holdUseView = null;
    teacherLookMoreView.setOnClickListener(null);
    teacherLookMoreView = null;
    tvHotMoreView.setOnClickListener(null);
    tvHotMoreView = null;
    tvRecommentMoreView.setOnClickListener(null);
    tvRecommentMoreView = null;
  }
}
