/*
 * Connects EditPhotoActivity to its layout through ButterKnife. It looks up each annotated view by
 * id and stores it in the activity's fields, sends clicks on five views to the activity's onClick,
 * and resolves the gray color and the dp2 pixel size. unbind reverses this by nulling those
 * fields, removing the click listeners and dropping the activity reference. A binding can be
 * unbound only once; a second call throws IllegalStateException.
 */
package com.draralia.teacher.module.moment;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class EditPhotoActivity_ViewBinding implements Unbinder {
  private EditPhotoActivity target;

  /**
   * Clickable views are kept so that unbind can remove their listeners.
   */
  private View doneView;
  private View albumView;
  private View studentView;
  private View dateView;
  private View backView;

  @UiThread
  public EditPhotoActivity_ViewBinding(EditPhotoActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditPhotoActivity_ViewBinding(final EditPhotoActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is not
    // found.
    view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'mDoneBtn' and method 'onClick'");
    target.mDoneBtn = Utils.castView(view, R.id.ib_right_func, "field 'mDoneBtn'", ImageButton.class);
    doneView = view;
    // The debouncing listener ignores a click that follows another too closely, then forwards the
    // click to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
    target.mPhotoThumbRv = Utils.findRequiredViewAsType(source, R.id.rv_thumbs, "field 'mPhotoThumbRv'", RecyclerView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.tv_label_date, "field 'mDateTv'", TextView.class);
    target.mAlbumTv = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'mAlbumTv'", TextView.class);
    target.tv_label_album = Utils.findRequiredViewAsType(source, R.id.tv_label_album, "field 'tv_label_album'", TextView.class);
    target.mStudentTv = Utils.findRequiredViewAsType(source, R.id.tv_label_student, "field 'mStudentTv'", TextView.class);
    target.mTitleEt = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mTitleEt'", EditText.class);
    target.mDesEt = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mDesEt'", EditText.class);
    target.mLocationEt = Utils.findRequiredViewAsType(source, R.id.et_location, "field 'mLocationEt'", EditText.class);
    target.tv_student_select = Utils.findRequiredViewAsType(source, R.id.tv_student_select, "field 'tv_student_select'", CustomerTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_album, "method 'onClick'");
    albumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_student, "method 'onClick'");
    studentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "method 'onClick'");
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Values are read from the source view's context, and the dp2 dimension is converted to whole
    // pixels.
    target.grayColor = ContextCompat.getColor(context, R.color.gray);
    target.itemDecoration = res.getDimensionPixelSize(R.dimen.dp2);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoneBtn = null;
    target.mServiceTitle = null;
    target.mPhotoThumbRv = null;
    target.mDateTv = null;
    target.mAlbumTv = null;
    target.tv_label_album = null;
    target.mStudentTv = null;
    target.mTitleEt = null;
    target.mDesEt = null;
    target.mLocationEt = null;
    target.tv_student_select = null;

    // Listeners are removed from the kept views so they stop calling into the released activity.
    doneView.setOnClickListener(null);
    doneView = null;
    albumView.setOnClickListener(null);
    albumView = null;
    studentView.setOnClickListener(null);
    studentView = null;
    dateView.setOnClickListener(null);
    dateView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
