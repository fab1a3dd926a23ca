/*
 * Binds the medicine entry screen's views onto a MedicineActivity's fields, routes clicks from
 * five of them to its click method, and reads two grid spacing values from resources. Each
 * clickable view is found once, cast into its field, stored in a private field and given a
 * debouncing listener. Later, unbind nulls the fields and detaches those five listeners. Binding
 * fails with an exception naming the field if an id is missing or a view has the wrong type.
 */
package com.draralia.teacher.module.infant;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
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
import com.draralia.teacher.view.TitleBar;

public class MedicineActivity_ViewBinding implements Unbinder {
  private MedicineActivity target;

  private View viewChildSelect;

  private View viewTimeMedicine;

  private View viewAddMedicine;

  private View viewPhoto;

  private View viewEndTime;

  /**
   * Uses the window decor view as the root, so the activity's layout must be inflated before this
   * constructor runs.
   */
  @UiThread
  public MedicineActivity_ViewBinding(MedicineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineActivity_ViewBinding(final MedicineActivity target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first because the same view is needed for the field, the saved
    // reference and the listener.
    view = Utils.findRequiredView(source, R.id.img_infant_child_modify, "field 'mChildSelect' and method 'click'");
    target.mChildSelect = Utils.castView(view, R.id.img_infant_child_modify, "field 'mChildSelect'", ImageView.class);
    viewChildSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_medicine, "field 'mTimeMedicine' and method 'click'");
    target.mTimeMedicine = Utils.castView(view, R.id.time_medicine, "field 'mTimeMedicine'", TextView.class);
    viewTimeMedicine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The time modify icon is bound to a field only; it gets no click listener here.
    target.mTimeMoify = Utils.findRequiredViewAsType(source, R.id.img_infant_time_modify, "field 'mTimeMoify'", ImageView.class);
    target.rvChildList = Utils.findRequiredViewAsType(source, R.id.rv_child_list, "field 'rvChildList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_medicine_add_activity, "field 'btnAddMedicine' and method 'click'");
    target.btnAddMedicine = Utils.castView(view, R.id.btn_medicine_add_activity, "field 'btnAddMedicine'", Button.class);
    viewAddMedicine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.noteMedicine = Utils.findRequiredViewAsType(source, R.id.text_infant_medicine_record, "field 'noteMedicine'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_photos, "field 'mGridView'", CustomGridView.class);
    // All five listeners call the same click method, which receives the tapped view and must tell
    // the views apart itself.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'click'");
    target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The end time row's field is named rela_end_time but is looked up by the end_time id.
    view = Utils.findRequiredView(source, R.id.end_time, "field 'rela_end_time' and method 'click'");
    target.rela_end_time = Utils.castView(view, R.id.end_time, "field 'rela_end_time'", RelativeLayout.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });

    // Resources come from the root view's context. Both spacings read the same dimension resource,
    // which getDimensionPixelSize converts to a whole pixel count.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.gridViewHorSpace = res.getDimensionPixelSize(R.dimen.dp7);
    target.gridViewVerSpace = res.getDimensionPixelSize(R.dimen.dp7);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking and clearing the target first makes a repeated unbind throw rather than run twice.
    MedicineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChildSelect = null;
    target.mTimeMedicine = null;
    target.mTimeMoify = null;
    target.rvChildList = null;
    target.btnAddMedicine = null;
    target.noteMedicine = null;
    target.mGridView = null;
    target.iv_photo = null;
    target.mTitleBar = null;
    target.rela_end_time = null;

    // Each stored view drops its listener, which holds the target, before its reference is
    // cleared.
    viewChildSelect.setOnClickListener(null);
    viewChildSelect = null;
    viewTimeMedicine.setOnClickListener(null);
    viewTimeMedicine = null;
    viewAddMedicine.setOnClickListener(null);
    viewAddMedicine = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
  }
}
