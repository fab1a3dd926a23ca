/*
 * Binds the four text views of one list row to the ViewHolder's fields by id, and clears them in
 * unbind. Construction throws if an id is missing or its view is not a TextView.
 */
package com.draralia.teacher.module.principal_hub;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PricipalEmailListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PricipalEmailListAdapter.ViewHolder holder;

  @UiThread
  public PricipalEmailListAdapter$ViewHolder_ViewBinding(final PricipalEmailListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    holder.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    holder.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailListAdapter.ViewHolder holder = this.holder;
    // The first call sets holder to null, so a repeated unbind is caught here and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;
    holder.tvName = null;
    holder.tvContent = null;
    holder.tv_count = null;
    holder.tv_time = null;
  }
}
