/*
 * Connects the views of an ObservationActivity's window to the activity's view fields and sends
 * clicks on fourteen of those views to its single onViewClicked method, using the butterknife
 * library. The constructor does every lookup and wires every listener at once. Later, unbind nulls
 * the twenty activity fields, removes each click listener and drops the view references this
 * binder held. The binder keeps the activity as its target, and unbind clears it, so a binding can
 * be torn down only once and must be built again to reuse.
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

public class ObservationActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is set in the constructor and cleared first in unbind, which
   * treats null here as a sign that unbind already ran.
   */
  private ObservationActivity target;
  /**
   * This field and the View fields after it keep each clickable view so unbind can detach its
   * listener. That includes the last six clickable views, which have no matching field on the
   * activity.
   */
  private View editSpeakView;
  private View clearView;
  private View seeMoreView;
  private View lookTimeView;
  private View lookLocationView;
  private View previewView;
  private View saveView;
  private View allChoiceView;
  private View speechView;
  private View quickMarkView;
  private View recordTypeView;
  private View recordReasonView;
  private View recordAnalyzeView;
  private View recordMethodView;

  @UiThread
  public ObservationActivity_ViewBinding(ObservationActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window. The activity's content view must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObservationActivity_ViewBinding(ObservationActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing under the source view, and the quoted
    // description is what appears in that error. Note that title_bar receives the view whose id is
    // observation_send.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.observation_send, "field 'title_bar'", TextView.class);
    target.img_left_icon = Utils.findRequiredViewAsType(source, R.id.img_left_icon, "field 'img_left_icon'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    // Reused for each clickable view. The view is found once, cast into the activity field when
    // one exists, stored in a binder field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.edt_speak, "field 'edt_speak' and method 'onViewClicked'");
    // castView throws if the found view is not an EditText, so changing this view's type in the
    // layout fails here rather than later at use.
    target.edt_speak = Utils.castView(view, R.id.edt_speak, "field 'edt_speak'", EditText.class);
    editSpeakView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables clicks
    // after handling one, so a quick double tap calls onViewClicked once. Every listener passes
    // along the clicked view, which the activity can use to tell the fourteen sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear, "field 'tv_clear' and method 'onViewClicked'");
    target.tv_clear = Utils.castView(view, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_more, "field 'tv_see_more' and method 'onViewClicked'");
    target.tv_see_more = Utils.castView(view, R.id.tv_see_more, "field 'tv_see_more'", TextView.class);
    seeMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound without a listener only need a typed lookup, so they skip the separate find and
    // cast steps.
    target.rv_student = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rv_student'", RecyclerView.class);
    target.linear_ability = Utils.findRequiredViewAsType(source, R.id.linear_ability, "field 'linear_ability'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.look_time, "field 'look_time' and method 'onViewClicked'");
    target.look_time = Utils.castView(view, R.id.look_time, "field 'look_time'", TextView.class);
    lookTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_location, "field 'look_location' and method 'onViewClicked'");
    target.look_location = Utils.castView(view, R.id.look_location, "field 'look_location'", TextView.class);
    lookLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three ids must be the app's ImageTextView type. A layout that declares a different
    // class for them fails the cast here.
    target.tvRecordReasonContent = Utils.findRequiredViewAsType(source, R.id.tv_record_reason_content, "field 'tvRecordReasonContent'", ImageTextView.class);
    target.tvRecordAnalyzeContent = Utils.findRequiredViewAsType(source, R.id.tv_record_analyze_content, "field 'tvRecordAnalyzeContent'", ImageTextView.class);
    target.tvRecordMethodContent = Utils.findRequiredViewAsType(source, R.id.tv_record_method_content, "field 'tvRecordMethodContent'", ImageTextView.class);
    // The checkbox is only bound, not listened to here, so any reaction to its checked state has
    // to be wired by the activity itself.
    target.checkNotification = Utils.findRequiredViewAsType(source, R.id.cb_notification, "field 'checkNotification'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_preview, "field 'tv_preview' and method 'onViewClicked'");
    target.tv_preview = Utils.castView(view, R.id.tv_preview, "field 'tv_preview'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etv = Utils.findRequiredViewAsType(source, R.id.etv, "field 'etv'", TextView.class);
    target.rl_cover = Utils.findRequiredViewAsType(source, R.id.rl_cover, "field 'rl_cover'", RelativeLayout.class);
    target.etv_showdetail = Utils.findRequiredViewAsType(source, R.id.etv_showdetail, "field 'etv_showdetail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_all_choice, "field 'tv_all_choice' and method 'onViewClicked'");
    // Cast to the app's CustomerTextView rather than a plain TextView, so the layout must declare
    // that class for this id.
    target.tv_all_choice = Utils.castView(view, R.id.tv_all_choice, "field 'tv_all_choice'", CustomerTextView.class);
    allChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // From here on the views only get a click listener. The description names the method alone,
    // and no activity field is assigned, so these views are reachable only through the stored
    // binder fields.
    view = Utils.findRequiredView(source, R.id.iv_speech, "method 'onViewClicked'");
    speechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quick_mark, "method 'onViewClicked'");
    quickMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_record_type, "method 'onViewClicked'");
    recordTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record_reason, "method 'onViewClicked'");
    recordReasonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record_analyze, "method 'onViewClicked'");
    recordAnalyzeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_record_method, "method 'onViewClicked'");
    recordMethodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * The CallSuper annotation asks any subclass that overrides unbind to call this version, or the
   * activity fields and listeners below stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the rest of the method can still
    // reach the activity.
    ObservationActivity target = this.target;
    // A second unbind finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field set in the constructor so the activity no longer holds the views
    // after unbinding. Code that touches these fields afterwards will see null.
    target.title_bar = null;
    target.img_left_icon = null;
    target.recyclerView = null;
    target.edt_speak = null;
    target.tv_clear = null;
    target.tv_see_more = null;
    target.rv_student = null;
    target.linear_ability = null;
    target.look_time = null;
    target.look_location = null;
    target.tvRecordReasonContent = null;
    target.tvRecordAnalyzeContent = null;
    target.tvRecordMethodContent = null;
    target.checkNotification = null;
    target.tv_preview = null;
    target.tv_save = null;
    target.etv = null;
    target.rl_cover = null;
    target.etv_showdetail = null;
    target.tv_all_choice = null;

    // Setting each listener to null drops the listener's link back to the target, and then the
    // stored view reference is released as well. This covers all fourteen clickable views,
    // including the six without activity fields.
    this.editSpeakView.setOnClickListener(null);
    this.editSpeakView = null;
    this.clearView.setOnClickListener(null);
    this.clearView = null;
    this.seeMoreView.setOnClickListener(null);
    this.seeMoreView = null;
    this.lookTimeView.setOnClickListener(null);
    this.lookTimeView = null;
    this.lookLocationView.setOnClickListener(null);
    this.lookLocationView = null;
    this.previewView.setOnClickListener(null);
    this.previewView = null;
    this.saveView.setOnClickListener(null);
    this.saveView = null;
    this.allChoiceView.setOnClickListener(null);
    this.allChoiceView = null;
    this.speechView.setOnClickListener(null);
    this.speechView = null;
    this.quickMarkView.setOnClickListener(null);
    this.quickMarkView = null;
    this.recordTypeView.setOnClickListener(null);
    this.recordTypeView = null;
    this.recordReasonView.setOnClickListener(null);
    this.recordReasonView = null;
    this.recordAnalyzeView.setOnClickListener(null);
    this.recordAnalyzeView = null;
    this.recordMethodView.setOnClickListener(null);
    this.recordMethodView = null;
  }
}
