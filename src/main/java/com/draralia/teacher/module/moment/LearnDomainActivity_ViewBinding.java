/*
 * Connects a LearnDomainActivity to its layout by finding the expandable list and the title bar by
 * id and storing them in the activity's fields. unbind clears both fields and throws if the
 * binding was already cleared.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class LearnDomainActivity_ViewBinding implements Unbinder {
  private LearnDomainActivity target;

  @UiThread
  public LearnDomainActivity_ViewBinding(LearnDomainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearnDomainActivity_ViewBinding(LearnDomainActivity target, View source) {
    this.target = target;

    // The list is found under the lv_student id; the quoted text names the field in the error
    // raised if that id is missing from the layout.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'mListView'", ExpandableListView.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnDomainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.title_bar = null;
  }
}
