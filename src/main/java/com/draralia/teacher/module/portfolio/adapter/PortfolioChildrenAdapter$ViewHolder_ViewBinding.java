/*
 * Binds the five views of a PortfolioChildrenAdapter.ViewHolder by id through ButterKnife and
 * clears them in unbind. Every lookup is optional, so the same holder can wrap both the header
 * layout and the regular item layout, and any view missing from a layout leaves its field null.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.RatioImageView;

public class PortfolioChildrenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PortfolioChildrenAdapter.ViewHolder target;

  @UiThread
  public PortfolioChildrenAdapter$ViewHolder_ViewBinding(PortfolioChildrenAdapter.ViewHolder target, View source) {
    this.target = target;

    // An optional lookup returns null for a missing id but still throws if the view it finds has a
    // different type.
    target.titleTv = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.termTv = Utils.findOptionalViewAsType(source, R.id.tv_term, "field 'termTv'", TextView.class);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.imageView, "field 'imageView'", RatioImageView.class);
    target.addIv = Utils.findOptionalViewAsType(source, R.id.iv_add, "field 'addIv'", RatioImageView.class);
    target.statusTv = Utils.findOptionalViewAsType(source, R.id.tv_status, "field 'statusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioChildrenAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once unbound, callers must treat every one of these fields as absent, just as for a layout
    // that lacked the view.
    target.titleTv = null;
    target.termTv = null;
    target.imageView = null;
    target.addIv = null;
    target.statusTv = null;
  }
}
