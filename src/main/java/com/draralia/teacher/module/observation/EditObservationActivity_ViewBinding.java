/*
 * Binds the views of the observation editing screen to the activity's fields and sends clicks on
 * twelve of them to onViewClicked. The constructor looks up each id in the source view and assigns
 * the result straight into the target's fields, so those fields are only usable between
 * construction and unbind. Every view found here is required: a missing id or a view of the wrong
 * type throws during construction. unbind reverses the work by clearing the fields and detaching
 * the listeners, and it may run only once per binding.
 */
package com.draralia.teacher.module.observation;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.draralia.teacher.view.ImageTextView;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * Binds the views of an EditObservationActivity, which shares ObservationActivity's layout, to its
 * fields and routes the clicks of its @OnClick views to onViewClicked.
 */
public class EditObservationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind, where null marks this binding as already cleared.
   */
  private EditObservationActivity target;
  /**
   * The views that got a click listener, so unbind can detach it.
   */
  private View[] clickViews;

  @UiThread
  public EditObservationActivity_ViewBinding(EditObservationActivity target) {
    // Searches the whole window from the decor view, so the activity must have set its content
    // view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditObservationActivity_ViewBinding(final EditObservationActivity target, View source) {
    // Stored so unbind can reach the same activity later; the listeners below keep their own final
    // reference.
    this.target = target;

    // As in ObservationActivity, the submit text is bound to title_bar.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.observation_send, "field 'title_bar'", TextView.class);
    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // and the quoted text names the field in that error.
    target.img_left_icon = Utils.findRequiredViewAsType(source, R.id.img_left_icon, "field 'img_left_icon'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    target.rv_student = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rv_student'", RecyclerView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.edt_speak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edt_speak'", EditText.class);
    target.linear_ability = Utils.findRequiredViewAsType(source, R.id.linear_ability, "field 'linear_ability'", LinearLayout.class);
    target.etv = Utils.findRequiredViewAsType(source, R.id.etv, "field 'etv'", TextView.class);
    target.etv_showdetail = Utils.findRequiredViewAsType(source, R.id.etv_showdetail, "field 'etv_showdetail'", RelativeLayout.class);
    target.tvRecordReasonContent = Utils.findRequiredViewAsType(source, R.id.tv_record_reason_content, "field 'tvRecordReasonContent'", ImageTextView.class);
    target.tvRecordAnalyzeContent = Utils.findRequiredViewAsType(source, R.id.tv_record_analyze_content, "field 'tvRecordAnalyzeContent'", ImageTextView.class);
    target.tvRecordMethodContent = Utils.findRequiredViewAsType(source, R.id.tv_record_method_content, "field 'tvRecordMethodContent'", ImageTextView.class);
    target.checkNotification = Utils.findRequiredViewAsType(source, R.id.cb_notification, "field 'checkNotification'", CheckBox.class);

    // Views that are both fields and click targets are looked up once and then cast, so the same
    // instance is stored in the field and put in clickViews.
    View seeMore = Utils.findRequiredView(source, R.id.tv_see_more, "field 'tv_see_more' and method 'onViewClicked'");
    target.tv_see_more = Utils.castView(seeMore, R.id.tv_see_more, "field 'tv_see_more'", TextView.class);
    View preview = Utils.findRequiredView(source, R.id.tv_preview, "field 'tv_preview' and method 'onViewClicked'");
    target.tv_preview = Utils.castView(preview, R.id.tv_preview, "field 'tv_preview'", TextView.class);
    View save = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(save, R.id.tv_save, "field 'tv_save'", TextView.class);
    View allChoice = Utils.findRequiredView(source, R.id.tv_all_choice, "field 'tv_all_choice' and method 'onViewClicked'");
    target.tv_all_choice = Utils.castView(allChoice, R.id.tv_all_choice, "field 'tv_all_choice'", CustomerTextView.class);
    View lookTime = Utils.findRequiredView(source, R.id.look_time, "field 'look_time' and method 'onViewClicked'");
    target.look_time = Utils.castView(lookTime, R.id.look_time, "field 'look_time'", TextView.class);
    View lookLocation = Utils.findRequiredView(source, R.id.look_location, "field 'look_location' and method 'onViewClicked'");
    target.look_location = Utils.castView(lookLocation, R.id.look_location, "field 'look_location'", TextView.class);

    // The order in this array does not change how a click is handled; unbind walks the same array
    // to detach the listeners.
    clickViews = new View[]{
        Utils.findRequiredView(source, R.id.ll_record_reason, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.ll_record_analyze, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.ll_record_method, "method 'onViewClicked'"),
        preview,
        save,
        seeMore,
        Utils.findRequiredView(source, R.id.iv_speech, "method 'onViewClicked'"),
        allChoice,
        Utils.findRequiredView(source, R.id.tv_quick_mark, "method 'onViewClicked'"),
        lookTime,
        lookLocation,
        Utils.findRequiredView(source, R.id.rl_record_type, "method 'onViewClicked'")};
    // All twelve views share one handler, which tells them apart by id.
    for (View view : clickViews) {
      // The debouncing listener drops taps that arrive in quick succession, so a fast double tap
      // reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // Passes the tapped view itself, so onViewClicked can switch on its id.
          target.onViewClicked(clicked);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes a local copy before clearing the field, so the nulling below still reaches the
    // activity and a second unbind throws at the check that follows.
    EditObservationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that still touches these fields gets a
    // NullPointerException.
    target.title_bar = null;
    target.img_left_icon = null;
    target.recyclerView = null;
    target.rv_student = null;
    target.tv_clear = null;
    target.edt_speak = null;
    target.linear_ability = null;
    target.etv = null;
    target.etv_showdetail = null;
    target.tvRecordReasonContent = null;
    target.tvRecordAnalyzeContent = null;
    target.tvRecordMethodContent = null;
    target.checkNotification = null;
    target.tv_see_more = null;
    target.tv_preview = null;
    target.tv_save = null;
    target.tv_all_choice = null;
    target.look_time = null;
    target.look_location = null;

    // The listeners are detached before the array is dropped, so no click can call onViewClicked
    // on an unbound activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
