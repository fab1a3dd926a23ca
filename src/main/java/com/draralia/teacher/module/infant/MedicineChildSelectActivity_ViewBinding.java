/*
 * Binds the expandable list and title bar of a MedicineChildSelectActivity by id, throwing with
 * the field name if either view is missing or of the wrong type. It attaches no listeners, so
 * unbind only nulls the two fields, after clearing its target so that a second call throws.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class MedicineChildSelectActivity_ViewBinding implements Unbinder {
  private MedicineChildSelectActivity target;

  @UiThread
  public MedicineChildSelectActivity_ViewBinding(MedicineChildSelectActivity target) {
    // The root is the window decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MedicineChildSelectActivity_ViewBinding(MedicineChildSelectActivity target, View source) {
    this.target = target;

    target.exLvChild = Utils.findRequiredViewAsType(source, R.id.ex_lv_child, "field 'exLvChild'", ExpandableListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicineChildSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.exLvChild = null;
    target.titleBar = null;
  }
}
