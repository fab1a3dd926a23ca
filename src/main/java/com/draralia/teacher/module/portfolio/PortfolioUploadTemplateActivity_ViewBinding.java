/*
 * Wires a PortfolioUploadTemplateActivity to its layout by finding the image view, the name field
 * and two text views under the given root. It stores the image view and name field on the activity
 * and sends clicks on all three clickable views to the activity's one onClick. unbind reverses
 * this and may run only once per binding.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class PortfolioUploadTemplateActivity_ViewBinding implements Unbinder {
  private PortfolioUploadTemplateActivity activity;

  private View uploadImageButton;

  private View uploadTextButton;

  private View cancelButton;

  @UiThread
  public PortfolioUploadTemplateActivity_ViewBinding(PortfolioUploadTemplateActivity activity) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioUploadTemplateActivity_ViewBinding(final PortfolioUploadTemplateActivity activity, View view) {
    this.activity = activity;

    View view2d;
    // The description names the field and method that need this view, and the library puts it in
    // the error it raises when the id is missing.
    view2d = Utils.findRequiredView(view, R.id.iv_upload, "field 'uploadImageView' and method 'onClick'");
    activity.uploadImageView = Utils.castView(view2d, R.id.iv_upload, "field 'uploadImageView'", ImageView.class);
    uploadImageButton = view2d;
    // Each listener passes the clicked view on, so onClick has to tell the three views apart by
    // the view it receives.
    view2d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    activity.etName = Utils.findRequiredViewAsType(view, R.id.et_name, "field 'etName'", EditText.class);
    view2d = Utils.findRequiredView(view, R.id.tv_upload, "method 'onClick'");
    uploadTextButton = view2d;
    view2d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view2d = Utils.findRequiredView(view, R.id.tv_cancel, "method 'onClick'");
    cancelButton = view2d;
    view2d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling this.activity first makes a second call throw; clearing the listeners drops the
    // layout's references back to the activity.
    PortfolioUploadTemplateActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.uploadImageView = null;
    activity.etName = null;

    uploadImageButton.setOnClickListener(null);
    uploadImageButton = null;
    uploadTextButton.setOnClickListener(null);
    uploadTextButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
