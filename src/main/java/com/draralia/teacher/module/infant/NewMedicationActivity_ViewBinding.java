/*
 * Looks up the views NewMedicationActivity declares and assigns them to the activity's fields.
 * Clicks on relative_select, iv_photo, sign01 and sign02 all go to the activity's single
 * onClick(View), which must tell them apart by the view it receives. The four clickable views are
 * also held here, because unbind still needs them after it has nulled the activity's fields.
 * Construction must happen on the UI thread once the layout is inflated. unbind may run only once
 * and leaves the activity with null view fields.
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

public class NewMedicationActivity_ViewBinding implements Unbinder {
  private NewMedicationActivity target;

  /**
   * Kept only so unbind can remove the click listener from relative_select; the activity's own
   * reference is nulled first.
   */
  private View relativeSelectView;

  /**
   * Holds iv_photo for the same reason: its listener is removed in unbind.
   */
  private View photoView;

  /**
   * sign01 has no activity field, so this is the only reference through which its listener can be
   * removed.
   */
  private View sign01View;

  /**
   * Same role as sign01View, for the sign02 view.
   */
  private View sign02View;

  @UiThread
  public NewMedicationActivity_ViewBinding(NewMedicationActivity target) {
    // Uses the decor view as the search root, so every id must exist somewhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMedicationActivity_ViewBinding(final NewMedicationActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws IllegalStateException naming the field. The
    // whole binding therefore fails at the first such view, not later at first use.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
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
    // Reused for each clickable view; the same found instance is cast into the field, kept for
    // unbind and given the listener.
    View view;
    // This lookup is untyped so the same instance can be cast for the field and kept as a plain
    // View for listener removal.
    view = Utils.findRequiredView(source, R.id.relative_select, "field 'relative_select' and method 'onClick'");
    target.relative_select = Utils.castView(view, R.id.relative_select, "field 'relative_select'", RelativeLayout.class);
    relativeSelectView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables itself, so a
    // double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is the constructor's final parameter captured by the listener. The listener
        // therefore keeps the activity reachable until unbind removes it.
        target.onClick(p0);
      }
    });
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.tv_commit_record = Utils.findRequiredViewAsType(source, R.id.tv_commit_record, "field 'tv_commit_record'", TextView.class);
    // iv_photo follows the same pattern as relative_select: field, kept reference, debounced click
    // to onClick.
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
    // view1 is bound as a plain View because no cast type is requested.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.rl_time = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rl_time'", RelativeLayout.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.after_show = Utils.findRequiredViewAsType(source, R.id.after_show, "field 'after_show'", ImageView.class);
    target.sign_01 = Utils.findRequiredViewAsType(source, R.id.sign_01, "field 'sign_01'", TextView.class);
    target.sign_02 = Utils.findRequiredViewAsType(source, R.id.sign_02, "field 'sign_02'", TextView.class);
    // Bound only for clicks. sign01 and sign02 are different ids from the sign_01 and sign_02
    // TextViews assigned above.
    view = Utils.findRequiredView(source, R.id.sign01, "method 'onClick'");
    sign01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Second click-only view, wired identically to sign01.
    view = Utils.findRequiredView(source, R.id.sign02, "method 'onClick'");
    sign02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMedicationActivity target = this.target;
    // target is cleared before any field, so a repeated unbind throws here instead of reaching the
    // null view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity release its view hierarchy even if it is still
    // referenced elsewhere.
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_date = null;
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
    target.tv_medicine_deal = null;
    target.tv_time_define = null;
    target.tv_date_new = null;
    target.rl_1 = null;
    target.view1 = null;
    target.rl_time = null;
    target.ivShow = null;
    target.after_show = null;
    target.sign_01 = null;
    target.sign_02 = null;

    // Listeners are removed because each one captures the activity. Dropping them breaks the
    // view-to-activity reference as well as this object's own.
    relativeSelectView.setOnClickListener(null);
    relativeSelectView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    sign01View.setOnClickListener(null);
    sign01View = null;
    sign02View.setOnClickListener(null);
    sign02View = null;
  }
}
