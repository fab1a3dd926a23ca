/*
 * Binds TimeCardListActivity's view fields to views found under a root view. It also routes clicks
 * on the month text to the activity's onViewClicked through a debounced listener. Each required
 * view is looked up by id and cast to its field's type, and a missing or mismatched view fails at
 * bind time. unbind nulls every field and detaches that listener, and a second call throws.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.view.View;
import android.widget.ImageView;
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

public class TimeCardListActivity_ViewBinding implements Unbinder {
  private TimeCardListActivity target;

  /**
   * Kept only so unbind can remove the listener set on the month text.
   */
  private View selectDateView;

  @UiThread
  public TimeCardListActivity_ViewBinding(TimeCardListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeCardListActivity_ViewBinding(final TimeCardListActivity target, View view) {
    this.target = target;

    target.titleRecords = Utils.findRequiredViewAsType(view, R.id.title_records, "field 'titleRecords'", TitleBar.class);
    target.rvRecord = Utils.findRequiredViewAsType(view, R.id.rv_record, "field 'rvRecord'", RecyclerView.class);
    target.refRecordsRefresh = Utils.findRequiredViewAsType(view, R.id.ref_records_refresh, "field 'refRecordsRefresh'", TwinklingRefreshLayout.class);
    // The view is found once and serves both as the tvSelectDate field and as the click target.
    // The error text names both uses.
    View selectDate = Utils.findRequiredView(view, R.id.tv_select_date, "field 'tvSelectDate' and method 'onViewClicked'");
    target.tvSelectDate = Utils.castView(selectDate, R.id.tv_select_date, "field 'tvSelectDate'", TextView.class);
    selectDateView = selectDate;
    // Debouncing drops repeat taps while one is being handled, so a double tap cannot open two
    // pickers.
    selectDate.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linear_photo_list_upload = Utils.findRequiredViewAsType(view, R.id.linear_photo_list_upload, "field 'linear_photo_list_upload'", LinearLayout.class);
    target.imgPhotoListUploadAnim = Utils.findRequiredViewAsType(view, R.id.img_photo_list_upload_rotate, "field 'imgPhotoListUploadAnim'", ImageView.class);
    target.textUploadCurrent = Utils.findRequiredViewAsType(view, R.id.text_upload_current, "field 'textUploadCurrent'", TextView.class);
    target.textUploadAll = Utils.findRequiredViewAsType(view, R.id.text_upload_all, "field 'textUploadAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeCardListActivity target = this.target;
    // The target is nulled before the fields, so any later call to unbind fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRecords = null;
    target.rvRecord = null;
    target.refRecordsRefresh = null;
    target.tvSelectDate = null;
    target.linear_photo_list_upload = null;
    target.imgPhotoListUploadAnim = null;
    target.textUploadCurrent = null;
    target.textUploadAll = null;

    // The listener holds the activity. Removing it breaks that reference once the binding is
    // released.
    selectDateView.setOnClickListener(null);
    selectDateView = null;
  }
}
