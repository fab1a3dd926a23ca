/*
 * Binds HealthCheckActivity's views and strings from a root view and routes clicks on the back,
 * save and remarks views to the activity's onClick. Every lookup is required, so a missing or
 * wrongly typed view makes binding fail at once. unbind nulls the activity's view fields and
 * detaches the three click listeners; a second call throws because target has already been
 * cleared.
 */
package com.draralia.teacher.module.attendance;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSpinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class HealthCheckActivity_ViewBinding implements Unbinder {
  private HealthCheckActivity target;

  /**
   * Kept so unbind can detach their listeners; tvRemarks has no field in the activity, so this is
   * its only reference.
   */
  private View ivBackView;
  private View tvSaveView;
  private View tvRemarksView;

  @UiThread
  public HealthCheckActivity_ViewBinding(HealthCheckActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HealthCheckActivity_ViewBinding(final HealthCheckActivity target, View source) {
    this.target = target;

    View view;
    target.spChickenPox = Utils.findRequiredViewAsType(source, R.id.spChickenPox, "field 'spChickenPox'", AppCompatSpinner.class);
    target.spHandFootMouth = Utils.findRequiredViewAsType(source, R.id.spHandFootMouth, "field 'spHandFootMouth'", AppCompatSpinner.class);
    target.elvDisease = Utils.findRequiredViewAsType(source, R.id.elvDisease, "field 'elvDisease'", ExpandableListView.class);
    target.etRemarks = Utils.findRequiredViewAsType(source, R.id.etRemarks, "field 'etRemarks'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTitleSave, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tvTitleSave, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvHealthCheckDate, "field 'tvDate'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvChildName, "field 'tvName'", TextView.class);
    // Bound only for its click, with no field assigned in the activity.
    view = Utils.findRequiredView(source, R.id.tvRemarks, "method 'onClick'");
    tvRemarksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // String fields are read from the resources of the root view's context.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.disease = res.getString(R.string.disease_type_disease);
    target.infectious = res.getString(R.string.disease_type_infectious);
    target.others = res.getString(R.string.disease_others);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthCheckActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spChickenPox = null;
    target.spHandFootMouth = null;
    target.elvDisease = null;
    target.etRemarks = null;
    target.ivBack = null;
    target.tvSave = null;
    target.tvDate = null;
    target.tvName = null;

    // Removing the listeners releases their references to the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvRemarksView.setOnClickListener(null);
    tvRemarksView = null;
  }
}
