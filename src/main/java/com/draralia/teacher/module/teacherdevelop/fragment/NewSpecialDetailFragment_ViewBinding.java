/*
 * Connects NewSpecialDetailFragment to its layout. It looks up the same filter rows, selection
 * panels, list and title bar by id. Five views send debounced clicks to the fragment's
 * onViewClicked: type, class, popularity, screen and search. No refresh layout is bound here.
 * unbind nulls the view fields, removes the five listeners and clears target, so any later call
 * throws IllegalStateException.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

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
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class NewSpecialDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private NewSpecialDetailFragment target;

  /**
   * The views that got click listeners are held so unbind can detach them.
   */
  private View typeClickView;

  private View classClickView;

  private View popularityClickView;

  private View screenClickView;

  private View searchClickView;

  /**
   * Runs on the UI thread with the inflated root as source; a missing id or a wrong view type
   * throws here, before the fragment uses its fields.
   */
  @UiThread
  public NewSpecialDetailFragment_ViewBinding(final NewSpecialDetailFragment target,
      View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
    View view;
    // ll_type is both a field and a click source, so it is looked up untyped, then cast, and the
    // same view object gets the listener.
    view = Utils.findRequiredView(source, R.id.ll_type, "field 'llType' and method 'onViewClicked'");
    target.llType = Utils.castView(view, R.id.ll_type, "field 'llType'", RelativeLayout.class);
    typeClickView = view;
    // Debounced: a rapid second tap is ignored until the listener resets on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.ivClass = Utils.findRequiredViewAsType(source, R.id.iv_class, "field 'ivClass'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_class, "field 'llClass' and method 'onViewClicked'");
    target.llClass = Utils.castView(view, R.id.ll_class, "field 'llClass'", RelativeLayout.class);
    classClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPopularity = Utils.findRequiredViewAsType(source, R.id.tv_popularity, "field 'tvPopularity'", TextView.class);
    target.ivPopularity = Utils.findRequiredViewAsType(source, R.id.iv_popularity, "field 'ivPopularity'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_popularity, "field 'llPopularity' and method 'onViewClicked'");
    target.llPopularity = Utils.castView(view, R.id.ll_popularity, "field 'llPopularity'", RelativeLayout.class);
    popularityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // ll_select and rl_select are bound without listeners; only the three rows above, tv_screen
    // and search_ll react to clicks.
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
    target.rlSelect = Utils.findRequiredViewAsType(source, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    target.rvrTypeSelect = Utils.findRequiredViewAsType(source, R.id.rvr_type_select, "field 'rvrTypeSelect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_screen, "field 'tvScreen' and method 'onViewClicked'");
    target.tvScreen = Utils.castView(view, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    screenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    // Three panel pairs, each a RecyclerView with its RelativeLayout container, bound in id order
    // from rv_01/rl_01 to rv_03/rl_03.
    target.rv01 = Utils.findRequiredViewAsType(source, R.id.rv_01, "field 'rv01'", RecyclerView.class);
    target.rl01 = Utils.findRequiredViewAsType(source, R.id.rl_01, "field 'rl01'", RelativeLayout.class);
    target.rv02 = Utils.findRequiredViewAsType(source, R.id.rv_02, "field 'rv02'", RecyclerView.class);
    target.rl02 = Utils.findRequiredViewAsType(source, R.id.rl_02, "field 'rl02'", RelativeLayout.class);
    target.rv03 = Utils.findRequiredViewAsType(source, R.id.rv_03, "field 'rv03'", RecyclerView.class);
    target.rl03 = Utils.findRequiredViewAsType(source, R.id.rl_03, "field 'rl03'", RelativeLayout.class);
    // No field is bound for search_ll; only the listener and searchClickView refer to it.
    view = Utils.findRequiredView(source, R.id.search_ll, "method 'onViewClicked'");
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled.
    NewSpecialDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.ivType = null;
    target.llType = null;
    target.tvClass = null;
    target.ivClass = null;
    target.llClass = null;
    target.tvPopularity = null;
    target.ivPopularity = null;
    target.llPopularity = null;
    target.llSelect = null;
    target.rlSelect = null;
    target.rvrTypeSelect = null;
    target.tvScreen = null;
    target.rvList = null;
    target.titleBar = null;
    target.rv01 = null;
    target.rl01 = null;
    target.rv02 = null;
    target.rl02 = null;
    target.rv03 = null;
    target.rl03 = null;

    // Setting each listener to null drops the anonymous listener, and with it the listener's
    // captured reference to the fragment.
    typeClickView.setOnClickListener(null);
    typeClickView = null;
    classClickView.setOnClickListener(null);
    classClickView = null;
    popularityClickView.setOnClickListener(null);
    popularityClickView = null;
    screenClickView.setOnClickListener(null);
    screenClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
  }
}
