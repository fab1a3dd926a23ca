/*
 * Wires FeedBackAddActivity's view fields to the views with matching ids under a root view, and
 * sends clicks on the picture-select icon and the next button to its onClick. unbind clears both
 * the fields and those listeners.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class FeedBackAddActivity_ViewBinding implements Unbinder {
  private FeedBackAddActivity target;

  /**
   * Clicked views are kept so unbind can detach their listeners.
   */
  private View imgSelectView;
  private View btnNextView;

  @UiThread
  public FeedBackAddActivity_ViewBinding(FeedBackAddActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackAddActivity_ViewBinding(final FeedBackAddActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'content'", EditText.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.feedback_tel, "field 'tel'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
    target.imgSelectPic = Utils.castView(view, R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
    imgSelectView = view;
    // The debouncing listener forwards through doClick; both views share the one onClick method,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackAddActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvPictureList = null;
    target.content = null;
    target.tel = null;
    target.imgSelectPic = null;
    target.btnNext = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    imgSelectView.setOnClickListener(null);
    imgSelectView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
