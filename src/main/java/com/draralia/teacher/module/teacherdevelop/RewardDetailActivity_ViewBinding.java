/*
 * Binds the nine view fields of a RewardDetailActivity from a source view, which is the decor view
 * when only the activity is given. Clicks on the exchange button go to onViewClicked through a
 * debouncing listener. divider is bound as a plain View with no type cast. unbind nulls each
 * field, removes the button's listener through the held changeButtonView reference and marks the
 * binding as cleared.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class RewardDetailActivity_ViewBinding implements Unbinder {
  private RewardDetailActivity target;

  private View changeButtonView;

  @UiThread
  public RewardDetailActivity_ViewBinding(RewardDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardDetailActivity_ViewBinding(RewardDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.llDescription = Utils.findRequiredViewAsType(source, R.id.ll_description, "field 'llDescription'", LinearLayout.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    View view;
    // The same button view feeds both the buttonChange field and the click listener.
    view = Utils.findRequiredView(source, R.id.button_change, "field 'buttonChange' and method 'onViewClicked'");
    target.buttonChange = Utils.castView(view, R.id.button_change, "field 'buttonChange'", TextView.class);
    changeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.ivCover = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.llDescription = null;
    target.divider = null;
    target.tvHint = null;
    target.tvDetail = null;
    target.buttonChange = null;

    // The listener captures the activity, so it is removed here so the button no longer refers
    // back to the activity.
    changeButtonView.setOnClickListener(null);
    changeButtonView = null;
  }
}
