/*
 * Fills the five text fields of a feedback row holder from the row's view and clears them again on
 * unbind. Each lookup throws if its id is missing or the view is not a TextView.
 */
package com.draralia.teacher.module.home.newfeedback.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class FeedBackListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackListAdapter.ViewHolder holder;

  @UiThread
  public FeedBackListAdapter$ViewHolder_ViewBinding(FeedBackListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    holder.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    holder.tv_new_message = Utils.findRequiredViewAsType(source, R.id.tv_new_message, "field 'tv_new_message'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the stored holder before clearing its fields makes a second unbind throw instead of
    // running again.
    FeedBackListAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvName = null;
    holder.tvContent = null;
    holder.tv_count = null;
    holder.tv_time = null;
    holder.tv_new_message = null;
  }
}
