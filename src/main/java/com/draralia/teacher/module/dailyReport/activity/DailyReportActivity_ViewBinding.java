/*
 * Binds DailyReportActivity's fields to views found by id under a root view. When only the
 * activity is given, that root is its window's decor view. Four views get debouncing click
 * listeners that forward to the activity's onViewClicked: the child-modify image, the start-sleep
 * row, the photo image and the add-activity button. Those four views are also kept in this
 * object's own fields, because unbind clears the activity's fields before it detaches the
 * listeners. Each binding can be unbound once, and a second call throws.
 */
package com.draralia.teacher.module.dailyReport.activity;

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
import com.draralia.teacher.view.CustomGridView;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;

public class DailyReportActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private DailyReportActivity target;

  /**
   * Kept apart from the activity's field so unbind can still reach the view after that field has
   * been nulled.
   */
  private View imgChildModifyView;

  private View startSleepView;

  private View photoView;

  private View addActivityView;

  @UiThread
  public DailyReportActivity_ViewBinding(DailyReportActivity target) {
    // The lookup searches the whole window, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DailyReportActivity_ViewBinding(final DailyReportActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // Looking the view up and casting it in separate steps keeps the plain View for the listener
    // and the cast type for the field.
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "field 'imgInfantChildModify' and method 'onViewClicked'");
    target.imgInfantChildModify = Utils.castView(view, R.id.img_infant_child_modify, "field 'imgInfantChildModify'", ImageView.class);
    imgChildModifyView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same method, which has to tell the views apart by the id of
        // v.
        target.onViewClicked(v);
      }
    });
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.selectChild = Utils.findRequiredViewAsType(source, R.id.select_child, "field 'selectChild'", RelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.startSleeptime = Utils.findRequiredViewAsType(source, R.id.start_sleeptime, "field 'startSleeptime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_sleep, "field 'startSleep' and method 'onViewClicked'");
    target.startSleep = Utils.castView(view, R.id.start_sleep, "field 'startSleep'", RelativeLayout.class);
    startSleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvAllSet = Utils.findRequiredViewAsType(source, R.id.rv_all_set, "field 'rvAllSet'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto' and method 'onViewClicked'");
    target.ivPhoto = Utils.castView(view, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", RelativeLayout.class);
    target.textInfantSleepRecord = Utils.findRequiredViewAsType(source, R.id.text_infant_sleep_record, "field 'textInfantSleepRecord'", EditTextWithScrollView.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", CustomGridView.class);
    view = Utils.findRequiredView(source, R.id.btn_study_add_activity, "field 'btnStudyAddActivity' and method 'onViewClicked'");
    target.btnStudyAddActivity = Utils.castView(view, R.id.btn_study_add_activity, "field 'btnStudyAddActivity'", CustomerButton.class);
    addActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This image is bound to its field but gets no click listener here.
    target.img_infant_time_modify = Utils.findRequiredViewAsType(source, R.id.img_infant_time_modify, "field 'img_infant_time_modify'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DailyReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.mTitleBar = null;
    target.imgInfantChildModify = null;
    target.rvChildList = null;
    target.selectChild = null;
    target.tvTip = null;
    target.startSleeptime = null;
    target.startSleep = null;
    target.rvAllSet = null;
    target.ivPhoto = null;
    target.remarks = null;
    target.textInfantSleepRecord = null;
    target.mGridView = null;
    target.btnStudyAddActivity = null;
    target.img_infant_time_modify = null;

    // Listeners are removed through the saved views because the matching activity fields were
    // cleared above.
    imgChildModifyView.setOnClickListener(null);
    imgChildModifyView = null;
    startSleepView.setOnClickListener(null);
    startSleepView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    addActivityView.setOnClickListener(null);
    addActivityView = null;
  }
}
