/*
 * Looks up each view the search activity needs under a root view, stores it in the activity's
 * fields, and sends clicks on the cancel and delete-history views to the activity's onViewClicked
 * through debounced listeners. The one-argument constructor passes the window's decor view as the
 * root; the two-argument one does all the lookups. unbind clears those fields and listeners and
 * may run only once, because a second call throws IllegalStateException.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.EditText;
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

public class CourseCenterSearchActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can null the activity's fields; it is set to null in unbind, which marks the
   * bindings as cleared.
   */
  private CourseCenterSearchActivity target;

  /**
   * Held apart from target.cancel so unbind can still remove the listener after the activity field
   * has been nulled.
   */
  private View cancelView;

  private View deleteSearchHistoryView;

  @UiThread
  public CourseCenterSearchActivity_ViewBinding(CourseCenterSearchActivity target) {
    // Searches the whole window, so the activity's content view must already be set or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseCenterSearchActivity_ViewBinding(final CourseCenterSearchActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    // findRequiredView throws if the id is absent; the description string names the field and
    // method so the failure says which binding broke.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // Both clickable views call the same onViewClicked, so the activity must tell them apart by
    // view id; the debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_search_history, "field 'deleteSearchHistory' and method 'onViewClicked'");
    target.deleteSearchHistory = Utils.castView(view, R.id.delete_search_history, "field 'deleteSearchHistory'", ImageView.class);
    deleteSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.historyRl = Utils.findRequiredViewAsType(source, R.id.history_rl, "field 'historyRl'", RelativeLayout.class);
    target.searchLine = Utils.findRequiredViewAsType(source, R.id.search_line, "field 'searchLine'", LinearLayout.class);
    target.resultList = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseCenterSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the check above and fails at once.
    this.target = null;

    target.rvList = null;
    target.titleBar = null;
    target.searchEt = null;
    target.searchLl = null;
    target.cancel = null;
    target.deleteSearchHistory = null;
    target.historyRl = null;
    target.searchLine = null;
    target.resultList = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous listener after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteSearchHistoryView.setOnClickListener(null);
    deleteSearchHistoryView = null;
  }
}
