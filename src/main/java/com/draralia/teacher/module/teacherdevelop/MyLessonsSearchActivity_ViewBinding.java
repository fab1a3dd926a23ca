/*
 * Connects a MyLessonsSearchActivity to its layout. The constructor looks up each required view by
 * id, casts it and stores it in the matching activity field. For the cancel text and the
 * delete-history image it also installs a debounced click listener that forwards to the activity's
 * onViewClicked. unbind reverses this exactly once: it nulls every activity field, then detaches
 * both listeners through the binding's own references to those two views.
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

public class MyLessonsSearchActivity_ViewBinding implements Unbinder {
  private MyLessonsSearchActivity target;

  /**
   * Kept apart from target.cancel so unbind can still remove the listener after the activity's
   * field has been nulled.
   */
  private View cancelView;

  private View deleteSearchHistoryView;

  @UiThread
  public MyLessonsSearchActivity_ViewBinding(MyLessonsSearchActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLessonsSearchActivity_ViewBinding(final MyLessonsSearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view has another type;
    // the quoted string names the field in that error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
    target.searchLl = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'searchLl'", LinearLayout.class);
    // The cancel view is fetched untyped first because the same instance both fills the cancel
    // field and receives the click listener.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // Both clickable views call the same onViewClicked, so that method has to tell them apart by
    // the view it is given.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_search_history, "field 'deleteSearchHistory' and method 'onViewClicked'");
    target.deleteSearchHistory = Utils.castView(view, R.id.delete_search_history, "field 'deleteSearchHistory'", ImageView.class);
    deleteSearchHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.historyRl = Utils.findRequiredViewAsType(source, R.id.history_rl, "field 'historyRl'", RelativeLayout.class);
    target.searchLine = Utils.findRequiredViewAsType(source, R.id.search_line, "field 'searchLine'", LinearLayout.class);
    target.resultList = Utils.findRequiredViewAsType(source, R.id.result_list, "field 'resultList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonsSearchActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

    // Listeners are detached through the cached views, since the matching activity fields were
    // nulled just above.
    cancelView.setOnClickListener(null);
    cancelView = null;
    deleteSearchHistoryView.setOnClickListener(null);
    deleteSearchHistoryView = null;
  }
}
