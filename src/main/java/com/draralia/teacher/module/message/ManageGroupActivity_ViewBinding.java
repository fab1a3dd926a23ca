/*
 * Attaches the views of the group-management screen to the fields of a ManageGroupActivity and
 * sends clicks on six of them (name row, group checkbox, add, delete, forbid and unforbid) to the
 * activity's one onViewClicked handler. The constructor looks up each view by id under the source
 * view, and Butterknife's Utils throws if a required id is absent or has the wrong type. unbind
 * undoes this by nulling every bound field and removing the six click listeners. The six clickable
 * views are also kept in this object's own fields, so unbind can still reach them after it has
 * cleared the activity's references.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.CheckBox;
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
import com.draralia.teacher.view.TitleBar;

public class ManageGroupActivity_ViewBinding implements Unbinder {
  private ManageGroupActivity target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener.
   */
  private View rlNameEditView;
  private View groupCheckboxView;
  private View addView;
  private View deleteView;
  private View forbidView;
  private View unforbidView;

  @UiThread
  public ManageGroupActivity_ViewBinding(ManageGroupActivity target) {
    // The window's decor view is used as the lookup root, so every id is searched across the whole
    // window, and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManageGroupActivity_ViewBinding(final ManageGroupActivity target, View source) {
    this.target = target;

    // This variable is reused for each clickable view: first the plain lookup, then the typed cast
    // into the activity field.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_name_edit, "field 'rlNameEdit' and method 'onViewClicked'");
    target.rlNameEdit = Utils.castView(view, R.id.rl_name_edit, "field 'rlNameEdit'", RelativeLayout.class);
    rlNameEditView = view;
    // Butterknife's debouncing listener filters out rapid repeated taps before they reach
    // onViewClicked. The handler tells the six views apart by the View it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The divider is bound as a plain View with no cast, so any view type with this id is
    // accepted.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.group_checkbox, "field 'groupCheckbox' and method 'onViewClicked'");
    target.groupCheckbox = Utils.castView(view, R.id.group_checkbox, "field 'groupCheckbox'", CheckBox.class);
    groupCheckboxView = view;
    // A CheckBox toggles its checked state before it runs its click listener, so onViewClicked
    // reads the state after the toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlGroupNumber = Utils.findRequiredViewAsType(source, R.id.rl_group_number, "field 'rlGroupNumber'", RelativeLayout.class);
    target.rvGroupNumber = Utils.findRequiredViewAsType(source, R.id.rv_group_number, "field 'rvGroupNumber'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_add, "field 'llAdd' and method 'onViewClicked'");
    target.llAdd = Utils.castView(view, R.id.ll_add, "field 'llAdd'", LinearLayout.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'");
    target.llDelete = Utils.castView(view, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_forbid, "field 'llForbid' and method 'onViewClicked'");
    target.llForbid = Utils.castView(view, R.id.ll_forbid, "field 'llForbid'", LinearLayout.class);
    forbidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_unforbid, "field 'llUnforbid' and method 'onViewClicked'");
    target.llUnforbid = Utils.castView(view, R.id.ll_unforbid, "field 'llUnforbid'", LinearLayout.class);
    unforbidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llTools = Utils.findRequiredViewAsType(source, R.id.ll_tools, "field 'llTools'", LinearLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.ivForbid = Utils.findRequiredViewAsType(source, R.id.iv_forbid, "field 'ivForbid'", ImageView.class);
    target.tvForbid = Utils.findRequiredViewAsType(source, R.id.tv_forbid, "field 'tvForbid'", TextView.class);
    target.ivUnforbid = Utils.findRequiredViewAsType(source, R.id.iv_unforbid, "field 'ivUnforbid'", ImageView.class);
    target.tvUnforbid = Utils.findRequiredViewAsType(source, R.id.tv_unforbid, "field 'tvUnforbid'", TextView.class);
    // The notification checkbox is bound but gets no click listener here, so this binding sends
    // none of its changes to the activity.
    target.checkNotification = Utils.findRequiredViewAsType(source, R.id.cb_notification, "field 'checkNotification'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManageGroupActivity target = this.target;
    // A second call to unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvName = null;
    target.rlNameEdit = null;
    target.divider = null;
    target.tvTitle = null;
    target.tvNumber = null;
    target.groupCheckbox = null;
    target.rlGroupNumber = null;
    target.rvGroupNumber = null;
    target.llAdd = null;
    target.llDelete = null;
    target.llForbid = null;
    target.llUnforbid = null;
    target.llTools = null;
    target.ivAdd = null;
    target.tvAdd = null;
    target.ivDelete = null;
    target.tvDelete = null;
    target.ivForbid = null;
    target.tvForbid = null;
    target.ivUnforbid = null;
    target.tvUnforbid = null;
    target.checkNotification = null;

    // Each anonymous listener captures the final target, so a listener left on a view would keep
    // the activity reachable from that view.
    rlNameEditView.setOnClickListener(null);
    rlNameEditView = null;
    groupCheckboxView.setOnClickListener(null);
    groupCheckboxView = null;
    addView.setOnClickListener(null);
    addView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    forbidView.setOnClickListener(null);
    forbidView = null;
    unforbidView.setOnClickListener(null);
    unforbidView = null;
  }
}
