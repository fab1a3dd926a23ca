/*
 * Binds the medication detail screen's views onto the fields of a MedicationActivity and wires two
 * of them to its onClick handler, then undoes all of that in unbind. The constructor looks up each
 * view by id under a root view and casts it to the field's type. A missing id or a wrong type
 * stops binding with an exception that names the field. The two clickable views are kept in
 * private fields so that unbind can detach their listeners later, and unbind may run only once per
 * instance.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;

import me.codeboy.android.aligntextview.AlignTextView;

public class MedicationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a second unbind
   * call is detected.
   */
  private MedicationActivity target;

  /**
   * Held only so that unbind can remove the click listener from the select row.
   */
  private View viewRelativeSelect;

  private View viewPhoto;

  /**
   * Binds against the activity's window decor view, so the content layout must already be set when
   * this runs.
   */
  @UiThread
  public MedicationActivity_ViewBinding(MedicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicationActivity_ViewBinding(final MedicationActivity target, View source) {
    this.target = target;

    View view;
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_date_new = Utils.findRequiredViewAsType(source, R.id.tv_date_new, "field 'tv_date_new'", TextView.class);
    target.tv_request_date = Utils.findRequiredViewAsType(source, R.id.tv_request_date, "field 'tv_request_date'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_medicine_name = Utils.findRequiredViewAsType(source, R.id.tv_medicine_name, "field 'tv_medicine_name'", AlignTextView.class);
    target.tv_dosage = Utils.findRequiredViewAsType(source, R.id.tv_dosage, "field 'tv_dosage'", TextView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_parents_note = Utils.findRequiredViewAsType(source, R.id.tv_parents_note, "field 'tv_parents_note'", TextView.class);
    target.rv_times = Utils.findRequiredViewAsType(source, R.id.rv_times, "field 'rv_times'", RecyclerView.class);
    target.tv_administered = Utils.findRequiredViewAsType(source, R.id.tv_administered, "field 'tv_administered'", TextView.class);
    target.tv_verified = Utils.findRequiredViewAsType(source, R.id.tv_verified, "field 'tv_verified'", TextView.class);
    target.tv_record_time = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tv_record_time'", TextView.class);
    target.edt_teacher_note = Utils.findRequiredViewAsType(source, R.id.edt_teacher_note, "field 'edt_teacher_note'", EditText.class);
    target.tv_wait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tv_wait'", TextView.class);
    target.linear_teacher_notes = Utils.findRequiredViewAsType(source, R.id.linear_teacher_notes, "field 'linear_teacher_notes'", LinearLayout.class);
    // The select row needs both a field and a click handler, so the view is found once as a plain
    // View, then cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.relative_select, "field 'relative_select' and method 'onClick'");
    target.relative_select = Utils.castView(view, R.id.relative_select, "field 'relative_select'", RelativeLayout.class);
    viewRelativeSelect = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a rapid double tap
    // reaches onClick once; onClick receives the tapped view and has to tell the rows apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tv_commit_record = Utils.findRequiredViewAsType(source, R.id.tv_commit_record, "field 'tv_commit_record'", TextView.class);
    // The photo view goes through the same find, cast and listen steps as the select row and
    // shares the same onClick handler.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onClick'");
    target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    viewPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field name and the id differ here: the recyclerView field is filled from the recycler
    // id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.recycler_parents_pic = Utils.findRequiredViewAsType(source, R.id.recycler_parents_pic, "field 'recycler_parents_pic'", RecyclerView.class);
    target.ivSignture = Utils.findRequiredViewAsType(source, R.id.iv_signture, "field 'ivSignture'", ImageView.class);
  }

  /**
   * Clears the target before anything else so that a second call throws instead of touching fields
   * that are already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MedicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the activity drop its view references once binding ends.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_date = null;
    target.tv_date_new = null;
    target.tv_request_date = null;
    target.tv_count = null;
    target.tv_medicine_name = null;
    target.tv_dosage = null;
    target.tv_type = null;
    target.tv_time = null;
    target.tv_parents_note = null;
    target.rv_times = null;
    target.tv_administered = null;
    target.tv_verified = null;
    target.tv_record_time = null;
    target.edt_teacher_note = null;
    target.tv_wait = null;
    target.linear_teacher_notes = null;
    target.relative_select = null;
    target.title_bar = null;
    target.tv_commit_record = null;
    target.iv_photo = null;
    target.recyclerView = null;
    target.scrollview = null;
    target.recycler_parents_pic = null;
    target.ivSignture = null;

    // Each anonymous listener holds the target, so it is detached from its view before the saved
    // view reference is dropped.
    viewRelativeSelect.setOnClickListener(null);
    viewRelativeSelect = null;
    viewPhoto.setOnClickListener(null);
    viewPhoto = null;
  }
}
