/*
 * Connects the seven views of a PortfolioApproveAdapter.MyChildViewHolder to the item layout by id
 * through ButterKnife, and releases them in unbind. The holder's constructor calls
 * ButterKnife.bind, which creates this binding, so the fields are set before the constructor
 * applies the cover ratio and the click listener.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.imageview.RatioImageView;

public class PortfolioApproveAdapter$MyChildViewHolder_ViewBinding implements Unbinder {
  private PortfolioApproveAdapter.MyChildViewHolder target;

  @UiThread
  public PortfolioApproveAdapter$MyChildViewHolder_ViewBinding(PortfolioApproveAdapter.MyChildViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required and typed. A missing id, or a view of another class where
    // RatioImageView or CircleImageView is expected, makes ButterKnife throw.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.approve_cover, "field 'coverImageView'", RatioImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.approve_avatar, "field 'avatar'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.approve_title, "field 'title'", TextView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.approve_owner_name, "field 'ownerName'", TextView.class);
    target.term = Utils.findRequiredViewAsType(source, R.id.approve_term, "field 'term'", TextView.class);
    target.childrenName = Utils.findRequiredViewAsType(source, R.id.approve_child_name, "field 'childrenName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioApproveAdapter.MyChildViewHolder target = this.target;
    // Unbinding twice throws, because the first call clears target. After that, all seven holder
    // fields are null and must not be used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.coverImageView = null;
    target.avatar = null;
    target.title = null;
    target.ownerName = null;
    target.term = null;
    target.childrenName = null;
  }
}
