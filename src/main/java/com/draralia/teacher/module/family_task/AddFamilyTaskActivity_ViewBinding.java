/*
 * Connects AddFamilyTaskActivity's annotated fields and click handlers to the views of a layout,
 * and later undoes that wiring. The constructor looks up fourteen views by resource id and stores
 * them into the activity's fields. It then attaches debouncing click listeners to eight views, all
 * of which forward to the activity's single onViewClicked method, where the clicked view's id
 * tells them apart. The eight clickable views are also kept in this object's own fields so unbind
 * can detach their listeners; unbind may run only once.
 */
package com.draralia.teacher.module.family_task;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class AddFamilyTaskActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private AddFamilyTaskActivity target;

  /**
   * Held only so unbind can remove the listener; the other View fields below serve the same
   * purpose.
   */
  private View btnReleaseView;

  private View imgSelectPicView;

  private View imgSelectVideoView;

  private View llSelectObjView;

  private View ivSpeechView;

  private View imgSelectVoiceView;

  private View llSelectStartTimeView;

  private View llSelectEndTimeView;

  @UiThread
  public AddFamilyTaskActivity_ViewBinding(AddFamilyTaskActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // inflated or the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFamilyTaskActivity_ViewBinding(final AddFamilyTaskActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field when the id is absent
    // from the source hierarchy or the view has another type, so a layout change fails here rather
    // than as a later null pointer.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.tvEditNum = Utils.findRequiredViewAsType(source, R.id.tv_edit_num, "field 'tvEditNum'", TextView.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    target.tvSelectObj = Utils.findRequiredViewAsType(source, R.id.tv_select_obj, "field 'tvSelectObj'", TextView.class);
    target.rcObject = Utils.findRequiredViewAsType(source, R.id.rc_object, "field 'rcObject'", RecyclerView.class);
    // The release button is both a field and a click target, so it is found once as a plain View,
    // cast for the field and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.btn_release, "field 'btnRelease' and method 'onViewClicked'");
    target.btnRelease = Utils.castView(view, R.id.btn_release, "field 'btnRelease'", Button.class);
    btnReleaseView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a fast double tap on release calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvSelectSee = Utils.findRequiredViewAsType(source, R.id.cb_01, "field 'tvSelectSee'", CheckBox.class);
    target.tvSelectMore = Utils.findRequiredViewAsType(source, R.id.cb_02, "field 'tvSelectMore'", CheckBox.class);
    target.tvSelectStartTime = Utils.findRequiredViewAsType(source, R.id.tv_select_start_time, "field 'tvSelectStartTime'", TextView.class);
    target.tvSelectEndTime = Utils.findRequiredViewAsType(source, R.id.tv_select_end_time, "field 'tvSelectEndTime'", TextView.class);
    target.tvSelectDay = Utils.findRequiredViewAsType(source, R.id.tv_select_day, "field 'tvSelectDay'", TextView.class);
    target.llMoreView = Utils.findRequiredViewAsType(source, R.id.ll_more_view, "field 'llMoreView'", LinearLayout.class);
    // The remaining click targets have no field in the activity; the local view variable is reused
    // for each, and its reference is kept in this object's field for unbind.
    view = Utils.findRequiredView(source, R.id.img_select_pic, "method 'onViewClicked'");
    imgSelectPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_video, "method 'onViewClicked'");
    imgSelectVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_obj, "method 'onViewClicked'");
    llSelectObjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_speech, "method 'onViewClicked'");
    ivSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_select_voice, "method 'onViewClicked'");
    imgSelectVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_start_time, "method 'onViewClicked'");
    llSelectStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_end_time, "method 'onViewClicked'");
    llSelectEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be nulled after clearing this.target,
    // which makes any repeat call fail fast.
    AddFamilyTaskActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of the layout being torn
    // down.
    target.titleBar = null;
    target.editName = null;
    target.editContent = null;
    target.tvEditNum = null;
    target.rvPictureList = null;
    target.tvSelectObj = null;
    target.rcObject = null;
    target.btnRelease = null;
    target.tvSelectSee = null;
    target.tvSelectMore = null;
    target.tvSelectStartTime = null;
    target.tvSelectEndTime = null;
    target.tvSelectDay = null;
    target.llMoreView = null;

    // Removing each listener breaks the link from the view back to the activity that runs through
    // the anonymous listener class.
    btnReleaseView.setOnClickListener(null);
    btnReleaseView = null;
    imgSelectPicView.setOnClickListener(null);
    imgSelectPicView = null;
    imgSelectVideoView.setOnClickListener(null);
    imgSelectVideoView = null;
    llSelectObjView.setOnClickListener(null);
    llSelectObjView = null;
    ivSpeechView.setOnClickListener(null);
    ivSpeechView = null;
    imgSelectVoiceView.setOnClickListener(null);
    imgSelectVoiceView = null;
    llSelectStartTimeView.setOnClickListener(null);
    llSelectStartTimeView = null;
    llSelectEndTimeView.setOnClickListener(null);
    llSelectEndTimeView = null;
  }
}
