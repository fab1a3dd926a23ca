/*
 * Connects AnalysisActivity's annotated fields and its click handler to views in a root view, and
 * releases them again. The constructor looks up each required view by id and assigns it to the
 * target; Butter Knife's lookup helpers throw if a view is missing or has the wrong type. unbind
 * sets those fields to null and removes the commit listener, and it may run only once.
 */
package com.draralia.teacher.module.observation;

import android.view.View;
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
import com.draralia.teacher.module.observation.service.SuperExpandableListView;

public class AnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released.
   */
  private AnalysisActivity target;

  /**
   * Kept so that unbind can remove the listener from the commit button.
   */
  private View commitView;

  @UiThread
  public AnalysisActivity_ViewBinding(AnalysisActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnalysisActivity_ViewBinding(final AnalysisActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.observation_send, "field 'title_bar'", TextView.class);
    target.img_left_icon = Utils.findRequiredViewAsType(source, R.id.img_left_icon, "field 'img_left_icon'", ImageView.class);
    target.rv_level01 = Utils.findRequiredViewAsType(source, R.id.rv_level01, "field 'rv_level01'", RecyclerView.class);
    target.rv_ability = Utils.findRequiredViewAsType(source, R.id.rv_ability, "field 'rv_ability'", RecyclerView.class);
    target.exLvAbility = Utils.findRequiredViewAsType(source, R.id.ex_lv_ability, "field 'exLvAbility'", SuperExpandableListView.class);
    target.ability_full_name = Utils.findRequiredViewAsType(source, R.id.ability_full_name, "field 'ability_full_name'", TextView.class);
    target.linear_ability = Utils.findRequiredViewAsType(source, R.id.linear_ability, "field 'linear_ability'", LinearLayout.class);
    target.rl_empty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rl_empty'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_commit_comment, "method 'onViewClicked'");
    commitView = view;
    // The debouncing listener drops rapid repeat taps before forwarding a tap to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.img_left_icon = null;
    target.rv_level01 = null;
    target.rv_ability = null;
    target.exLvAbility = null;
    target.ability_full_name = null;
    target.linear_ability = null;
    target.rl_empty = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
