/*
 * Wires the views of a SleepActivity layout into the activity's fields and sends taps on eight of
 * them to the activity's click method. The constructor looks up each view under a root view,
 * checks its type and stores it on the target. For each clickable view it also keeps a private
 * reference and attaches a debouncing listener, and it finally reads the grid spacing from a
 * dimension resource. unbind reverses this: it clears the target's fields, removes every listener
 * it attached and drops its own references. The binding must be made on the UI thread after the
 * layout exists, and unbind may be called only once.
 */
package com.draralia.teacher.module.infant;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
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
import com.draralia.teacher.view.TitleBar;

/**
 * target is non-null from construction until unbind, and a null target is how unbind tells that
 * the bindings were already cleared.
 */
public class SleepActivity_ViewBinding implements Unbinder {
  private SleepActivity target;

  /**
   * Clickable views are also kept in fields of their own, apart from the target's, so unbind can
   * still reach them to remove listeners after it has nulled the activity's copies.
   */
  private View viewChildSelect;

  private View viewTakePhoto;

  private View viewSleepButton;

  private View viewStartSleep;

  private View viewEndSleep;

  private View viewSleepEnough;

  private View viewSleepGeneral;

  private View viewSleepLess;

  @UiThread
  public SleepActivity_ViewBinding(SleepActivity target) {
    // The window's decor view is used as the search root, so the activity's content view must
    // already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepActivity_ViewBinding(final SleepActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException quoting this description when the ID is not
    // under the root, and castView rejects a view that is not an ImageView. Lookups run in order,
    // so the first failure stops binding and leaves every later field unset.
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "field 'mChildSelect' and method 'click'");
    target.mChildSelect = Utils.castView(view, R.id.img_infant_child_modify, "field 'mChildSelect'", ImageView.class);
    viewChildSelect = view;
    // All eight listeners call the same target.click, so that method must tell sources apart by
    // view ID. The debouncing base class ignores a tap that arrives before the main thread has
    // finished handling the previous debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views bound with findRequiredViewAsType get no listener and so need no private reference for
    // unbind.
    target.mStartSleep = Utils.findRequiredViewAsType(source, R.id.start_sleeptime, "field 'mStartSleep'", TextView.class);
    target.mEndSleep = Utils.findRequiredViewAsType(source, R.id.end_sleeptime, "field 'mEndSleep'", TextView.class);
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    target.noteSleep = Utils.findRequiredViewAsType(source, R.id.text_infant_sleep_record, "field 'noteSleep'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'ivTakePhoto' and method 'click'");
    target.ivTakePhoto = Utils.castView(view, R.id.iv_photo, "field 'ivTakePhoto'", ImageView.class);
    viewTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", CustomGridView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.btn_study_add_activity, "field 'btn_sleep' and method 'click'");
    target.btn_sleep = Utils.castView(view, R.id.btn_study_add_activity, "field 'btn_sleep'", CustomerButton.class);
    viewSleepButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_sleep, "field 'rela_start_sleep' and method 'click'");
    target.rela_start_sleep = Utils.castView(view, R.id.start_sleep, "field 'rela_start_sleep'", RelativeLayout.class);
    viewStartSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'rela_end_sleep' and method 'click'");
    target.rela_end_sleep = Utils.castView(view, R.id.end_time, "field 'rela_end_sleep'", RelativeLayout.class);
    viewEndSleep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sleep_enough, "field 'tvSleepEnough' and method 'click'");
    target.tvSleepEnough = Utils.castView(view, R.id.tv_sleep_enough, "field 'tvSleepEnough'", TextView.class);
    viewSleepEnough = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sleep_general, "field 'tvSleepGeneral' and method 'click'");
    target.tvSleepGeneral = Utils.castView(view, R.id.tv_sleep_general, "field 'tvSleepGeneral'", TextView.class);
    viewSleepGeneral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sleep_less, "field 'tvSleepLess' and method 'click'");
    target.tvSleepLess = Utils.castView(view, R.id.tv_sleep_less, "field 'tvSleepLess'", TextView.class);
    viewSleepLess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Both spacings come from the same dimension. getDimensionPixelSize converts it to whole
    // pixels for the screen density, so the values are never fractional.
    target.gridViewHorSpace = res.getDimensionPixelSize(R.dimen.dp7);
    target.gridViewVerSpace = res.getDimensionPixelSize(R.dimen.dp7);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepActivity target = this.target;
    // this.target is nulled before anything else, so a second unbind call throws here instead of
    // reaching the view references that the first call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChildSelect = null;
    target.mStartSleep = null;
    target.mEndSleep = null;
    target.rvChildList = null;
    target.noteSleep = null;
    target.ivTakePhoto = null;
    target.mGridView = null;
    target.mTitleBar = null;
    target.btn_sleep = null;
    target.rela_start_sleep = null;
    target.rela_end_sleep = null;
    target.tvSleepEnough = null;
    target.tvSleepGeneral = null;
    target.tvSleepLess = null;
    target.tv_clear = null;

    // The listeners are removed because the anonymous listeners capture the activity, and leaving
    // them would keep it reachable from the views.
    viewChildSelect.setOnClickListener(null);
    viewChildSelect = null;
    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewSleepButton.setOnClickListener(null);
    viewSleepButton = null;
    viewStartSleep.setOnClickListener(null);
    viewStartSleep = null;
    viewEndSleep.setOnClickListener(null);
    viewEndSleep = null;
    viewSleepEnough.setOnClickListener(null);
    viewSleepEnough = null;
    viewSleepGeneral.setOnClickListener(null);
    viewSleepGeneral = null;
    viewSleepLess.setOnClickListener(null);
    viewSleepLess = null;
  }
}
