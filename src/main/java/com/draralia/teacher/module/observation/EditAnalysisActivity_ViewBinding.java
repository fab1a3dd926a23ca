/*
 * Connects EditAnalysisActivity's fields to its views. The constructor looks up each id under the
 * given root, casts the view to the field's type and stores it on the activity. It then sends
 * clicks on the commit view to onViewClicked. unbind reverses this by clearing every field and the
 * listener, and it may run only once.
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

import com.draralia.teacher.R;
import com.draralia.teacher.module.observation.service.SuperExpandableListView;

public class EditAnalysisActivity_ViewBinding implements Unbinder {
  private EditAnalysisActivity activity;

  private View commitView;

  /**
   * Uses the window's decor view as root, so the activity's content view must already be set for
   * the lookups to find their ids.
   */
  @UiThread
  public EditAnalysisActivity_ViewBinding(EditAnalysisActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public EditAnalysisActivity_ViewBinding(final EditAnalysisActivity activity, View view) {
    this.activity = activity;

    // Each required lookup fails if its id is missing or the view isn't of the given type; the
    // quoted text names the field in that failure.
    activity.title_bar = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.observation_send, "field 'title_bar'",
        TextView.class);
    activity.img_left_icon = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.img_left_icon, "field 'img_left_icon'",
        ImageView.class);
    activity.rv_level01 = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rv_level01, "field 'rv_level01'",
        RecyclerView.class);
    activity.rv_ability = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.rv_ability, "field 'rv_ability'",
        RecyclerView.class);
    activity.exLvAbility = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ex_lv_ability, "field 'exLvAbility'",
        SuperExpandableListView.class);
    activity.ability_full_name = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.ability_full_name, "field 'ability_full_name'",
        TextView.class);
    activity.linear_ability = butterknife.internal.Utils.findRequiredViewAsType(view,R.id.linear_ability ,"field 'linear_ability'",LinearLayout.class );
    activity.rl_empty = butterknife.internal.Utils.findRequiredViewAsType(view,R.id.rl_empty ,"field 'rl_empty'",RelativeLayout.class );
    // The commit view is kept so that unbind can detach its listener.
    view = butterknife.internal.Utils.findRequiredView(view, R.id.tv_commit_comment, "method 'onViewClicked'");
    commitView = view;
    // A debouncing listener ignores repeat clicks that arrive in quick succession, so the event is
    // not posted twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The activity reference doubles as a bound flag: a second call finds it null and throws.
    EditAnalysisActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.title_bar = null;
    activity.img_left_icon = null;
    activity.rv_level01 = null;
    activity.rv_ability = null;
    activity.exLvAbility = null;
    activity.ability_full_name = null;
    activity.linear_ability = null;
    activity.rl_empty = null;

    // Removing the listener drops its reference to the activity.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
