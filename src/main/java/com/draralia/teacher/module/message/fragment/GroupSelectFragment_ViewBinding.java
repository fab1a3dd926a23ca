/*
 * Looks up the fragment's list, search bar, search field and clear icon by id and stores them in
 * its fields. On unbind it sets those fields back to null.
 */
package com.draralia.teacher.module.message.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class GroupSelectFragment_ViewBinding implements Unbinder {
  private GroupSelectFragment target;

  @UiThread
  public GroupSelectFragment_ViewBinding(GroupSelectFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or has another
    // type.
    target.lvPerson = Utils.findRequiredViewAsType(source, R.id.lv_person, "field 'lvPerson'", ExpandableListView.class);
    target.search_ll = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSelectFragment target = this.target;
    // Nulling target makes a second unbind call fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvPerson = null;
    target.search_ll = null;
    target.search_et = null;
    target.ic_clear = null;
  }
}
