/*
 * Binds the sticky date header's holder to its date TextView and its child_report layout, and
 * clears both on unbind. The lookups throw if the header layout lacks either id or holds a view of
 * another class, and unbind succeeds only once.
 */
package com.draralia.teacher.module.principal_hub;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PricipalEmailDetailAdapter$ActivityListHeaderHolder_ViewBinding implements Unbinder {
  private PricipalEmailDetailAdapter.ActivityListHeaderHolder target;

  @UiThread
  public PricipalEmailDetailAdapter$ActivityListHeaderHolder_ViewBinding(
      PricipalEmailDetailAdapter.ActivityListHeaderHolder target, View source) {
    this.target = target;

    // The field name and the id differ, so the id is what ties this field to the header layout.
    target.textHeader = Utils.findRequiredViewAsType(source, R.id.text_activity_list_header_date, "field 'textHeader'", TextView.class);
    target.child_report = Utils.findRequiredViewAsType(source, R.id.child_report, "field 'child_report'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailDetailAdapter.ActivityListHeaderHolder target = this.target;
    // Throws on a repeated call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHeader = null;
    target.child_report = null;
  }
}
