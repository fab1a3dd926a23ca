/*
 * Binds MyNewHomeWorkActivity's views by id into its fields: the type, class and popularity rows,
 * the selection containers, the result list, the submit tabs, the refresh layout and the
 * upload-progress widgets. Six of these views get a debounced click listener, and each one
 * forwards to the activity's single onViewClicked. The binding keeps its own reference to each of
 * the six. unbind, which may run only once, nulls every activity field first and then detaches the
 * listeners through those cached references.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MyNewHomeWorkActivity_ViewBinding implements Unbinder {
  private MyNewHomeWorkActivity target;

  /**
   * One cached view per click target. These six are the only views unbind still needs after the
   * activity fields are gone.
   */
  private View llTypeView;

  private View llClassView;

  private View llPopularityView;

  private View tvScreenView;

  private View notSubmitView;

  private View hasSubmitView;

  @UiThread
  public MyNewHomeWorkActivity_ViewBinding(MyNewHomeWorkActivity target) {
    // Uses the window decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyNewHomeWorkActivity_ViewBinding(final MyNewHomeWorkActivity target, View source) {
    this.target = target;

    View view;
    // The layout must contain every one of these ids with the declared type; a missing or mistyped
    // view makes this constructor throw at runtime rather than leave a null field.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    // Fetched untyped, then cast, because the same object both fills llType and receives the
    // listener; the cast fails unless the layout element is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", RelativeLayout.class);
    llTypeView = view;
    // All six listeners call the same onViewClicked, so that method must distinguish the source by
    // the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClass'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'onViewClicked'");
    target.llClass = Utils.castView(view, R.id.ll_class, "field 'llClass'", RelativeLayout.class);
    llClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPopularity = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularity'", TextView.class);
    target.ivPopularity = Utils.findRequiredViewAsType(source, R.id.iv_popularity, "field 'ivPopularity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_popularity, "field 'llPopularity' and method 'onViewClicked'");
    target.llPopularity = Utils.castView(view, R.id.ll_popularity, "field 'llPopularity'", RelativeLayout.class);
    llPopularityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three containers are bound without listeners; the next clickable view is tvScreen.
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    target.rvrTypeSelect = Utils.findRequiredViewAsType(source, R.id.rvr_type_select, "field 'rvrTypeSelect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_screen, "field 'tvScreen' and method 'onViewClicked'");
    target.tvScreen = Utils.castView(view, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    tvScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    // The not_submit and has_submit views are bound the same way as the rows above and also route
    // to onViewClicked.
    view = Utils.findRequiredView(source, R.id.not_submit, "field 'notSubmit' and method 'onViewClicked'");
    target.notSubmit = Utils.castView(view, R.id.not_submit, "field 'notSubmit'", TextView.class);
    notSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.has_submit, "field 'hasSubmit' and method 'onViewClicked'");
    target.hasSubmit = Utils.castView(view, R.id.has_submit, "field 'hasSubmit'", TextView.class);
    hasSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    // Field and id names are paired here by hand: imgPhotoListUploadAnim reads id
    // img_photo_list_upload_rotate. Renaming the field or the layout id therefore needs the
    // matching change on this line.
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(source, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(source, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(source, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(source, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyNewHomeWorkActivity target = this.target;
    // Fails on a second call because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared, not only the clickable ones, so the activity must not touch
    // these views after unbind.
    target.tvType = null;
    target.ivType = null;
    target.llType = null;
    target.tvClass = null;
    target.ivClass = null;
    target.llClass = null;
    target.tvPopularity = null;
    target.ivPopularity = null;
    target.llPopularity = null;
    target.llSelect = null;
    target.rlSelect = null;
    target.rvrTypeSelect = null;
    target.tvScreen = null;
    target.rvList = null;
    target.notSubmit = null;
    target.hasSubmit = null;
    target.refreshLayout = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;

    // Listeners are removed through the cached views, because the activity fields such as llType
    // were nulled above.
    llTypeView.setOnClickListener(null);
    llTypeView = null;
    llClassView.setOnClickListener(null);
    llClassView = null;
    llPopularityView.setOnClickListener(null);
    llPopularityView = null;
    tvScreenView.setOnClickListener(null);
    tvScreenView = null;
    notSubmitView.setOnClickListener(null);
    notSubmitView = null;
    hasSubmitView.setOnClickListener(null);
    hasSubmitView = null;
  }
}
