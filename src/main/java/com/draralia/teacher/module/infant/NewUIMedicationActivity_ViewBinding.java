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

/**
 * Looks up the views NewUIMedicationActivity declares and stores them in its fields.
 * relative_select and iv_photo are the only views given click handling; both route to the
 * activity's onClick(View), which distinguishes them by the view passed in. Those two views are
 * also kept here, because unbind must remove their listeners after it has nulled the activity's
 * fields. Construction runs on the UI thread once the layout exists, and unbind is allowed once.
 */
public class NewUIMedicationActivity_ViewBinding implements Unbinder {
  private NewUIMedicationActivity target;

  /**
   * Needed by unbind to detach relative_select's listener after target.relative_select has been
   * set to null.
   */
  private View relativeSelectView;

  /**
   * Same purpose for iv_photo's listener.
   */
  private View photoView;

  @UiThread
  public NewUIMedicationActivity_ViewBinding(NewUIMedicationActivity target) {
    // Searches from the decor view, so every bound id must be present in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewUIMedicationActivity_ViewBinding(final NewUIMedicationActivity target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException naming the field if the id is missing or
    // holds another view class, so binding stops at the first mismatch.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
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
    View view;
    // An untyped lookup keeps the instance as a plain View for listener removal, while castView
    // fills the typed field.
    view = Utils.findRequiredView(source, R.id.relative_select, "field 'relative_select' and method 'onClick'");
    target.relative_select = Utils.castView(view, R.id.relative_select, "field 'relative_select'", RelativeLayout.class);
    relativeSelectView = view;
    // The debouncing listener ignores extra taps that arrive before it re-enables itself, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Captures the activity through the final target parameter; the reference lasts until
        // unbind removes the listener.
        target.onClick(p0);
      }
    });
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    // iv_photo is wired the same way as relative_select: typed field, kept reference and debounced
    // onClick.
    view = Utils.findRequiredView(source, R.id.iv_photo, "field 'iv_photo' and method 'onClick'");
    target.iv_photo = Utils.castView(view, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", ScrollView.class);
    target.recycler_parents_pic = Utils.findRequiredViewAsType(source, R.id.recycler_parents_pic, "field 'recycler_parents_pic'", RecyclerView.class);
    target.ivSignture = Utils.findRequiredViewAsType(source, R.id.iv_signture, "field 'ivSignture'", ImageView.class);
    target.tv_medicine_deal = Utils.findRequiredViewAsType(source, R.id.tv_medicine_deal, "field 'tv_medicine_deal'", TextView.class);
    target.tv_time_define = Utils.findRequiredViewAsType(source, R.id.tv_time_define, "field 'tv_time_define'", TextView.class);
    target.tv_date_new = Utils.findRequiredViewAsType(source, R.id.tv_date_new, "field 'tv_date_new'", TextView.class);
    target.rl_1 = Utils.findRequiredViewAsType(source, R.id.rl_1, "field 'rl_1'", RelativeLayout.class);
    // view1 stays a plain View since no type is requested.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewUIMedicationActivity target = this.target;
    // Because target is nulled first, a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its view hierarchy.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_date = null;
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
    target.iv_photo = null;
    target.recyclerView = null;
    target.scrollview = null;
    target.recycler_parents_pic = null;
    target.ivSignture = null;
    target.tv_medicine_deal = null;
    target.tv_time_define = null;
    target.tv_date_new = null;
    target.rl_1 = null;
    target.view1 = null;
    target.rl_time = null;

    // Removing the listeners breaks the references from these views back to the activity.
    relativeSelectView.setOnClickListener(null);
    relativeSelectView = null;
    photoView.setOnClickListener(null);
    photoView = null;
  }
}
