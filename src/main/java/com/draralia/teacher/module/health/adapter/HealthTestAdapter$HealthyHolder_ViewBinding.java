/*
 * Binds the title and status text views of a test-period row holder by id and nulls them again on
 * unbind; each lookup throws, naming the field, if the view is missing or of another type.
 */
package com.draralia.teacher.module.health.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class HealthTestAdapter$HealthyHolder_ViewBinding implements Unbinder {
  private HealthTestAdapter.HealthyHolder target;

  @UiThread
  public HealthTestAdapter$HealthyHolder_ViewBinding(HealthTestAdapter.HealthyHolder target,
      View source) {
    this.target = target;

    target.tv_test_title = Utils.findRequiredViewAsType(source, R.id.tv_test_title, "field 'tv_test_title'", CustomerTextView.class);
    target.tv_test_status = Utils.findRequiredViewAsType(source, R.id.tv_test_status, "field 'tv_test_status'", CustomerTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthTestAdapter.HealthyHolder target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_test_title = null;
    target.tv_test_status = null;
  }
}
