/*
 * Fills and clears the single image field of a PortfolioDetailAdapter.ViewHolder. The constructor
 * finds iv_portfolio_img in the row and casts it to ImageView, throwing if it is missing or has
 * another type. unbind nulls the target and the field, and throws IllegalStateException if called
 * twice.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PortfolioDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PortfolioDetailAdapter.ViewHolder target;

    @UiThread
    public PortfolioDetailAdapter$ViewHolder_ViewBinding(PortfolioDetailAdapter.ViewHolder target, View view) {
        this.target = target;
        target.imgPortfolio = Utils.findRequiredViewAsType(view, R.id.iv_portfolio_img, "field 'imgPortfolio'",
                ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PortfolioDetailAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgPortfolio = null;
    }
}
