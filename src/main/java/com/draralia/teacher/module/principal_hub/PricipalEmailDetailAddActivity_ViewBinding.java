/*
 * Binds PricipalEmailDetailAddActivity's title bar, reply field, picture list and two clickable
 * views. Clicks on the image picker icon and the next button are routed to the activity's onClick.
 * The clickable views are kept in fields so that unbind can detach their listeners after clearing
 * the activity's fields. unbind may run only once.
 */
package com.draralia.teacher.module.principal_hub;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class PricipalEmailDetailAddActivity_ViewBinding implements Unbinder {
  private PricipalEmailDetailAddActivity target;

  /**
   * Kept only so that unbind can remove the listener set on this view.
   */
  private View imgSelectPicView;

  private View btnNextView;

  @UiThread
  public PricipalEmailDetailAddActivity_ViewBinding(PricipalEmailDetailAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PricipalEmailDetailAddActivity_ViewBinding(final PricipalEmailDetailAddActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
    target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
    // findRequiredView and castView are called separately so the raw view can receive a listener
    // and also be stored, typed, in the activity.
    view = Utils.findRequiredView(source, R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
    target.imgSelectPic = Utils.castView(view, R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
    imgSelectPicView = view;
    // DebouncingOnClickListener passes clicks to doClick, which forwards the clicked view so
    // onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PricipalEmailDetailAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.atRelationship = null;
    target.rvPictureList = null;
    target.imgSelectPic = null;
    target.btnNext = null;

    // Listeners are removed before the references are dropped, so the views stop calling into an
    // unbound activity.
    imgSelectPicView.setOnClickListener(null);
    imgSelectPicView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
