/*
 * Connects refreshLayout, rvList and title_bar of NewMedicineChildSelectActivity to views in its
 * layout, and unbind clears them. The single-argument constructor searches from the window's decor
 * view.
 */
package com.draralia.teacher.module.infant;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.MedicineSelectTitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class NewMedicineChildSelectActivity_ViewBinding implements Unbinder {
  private NewMedicineChildSelectActivity target;

  @UiThread
  public NewMedicineChildSelectActivity_ViewBinding(NewMedicineChildSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMedicineChildSelectActivity_ViewBinding(NewMedicineChildSelectActivity target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is missing or has another view
    // class.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_portfolio, "field 'rvList'", RecyclerView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", MedicineSelectTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMedicineChildSelectActivity target = this.target;
    // target is nulled first, so calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity's view fields are null, which is why its event handlers check
    // refreshLayout before use.
    target.refreshLayout = null;
    target.rvList = null;
    target.title_bar = null;
  }
}
