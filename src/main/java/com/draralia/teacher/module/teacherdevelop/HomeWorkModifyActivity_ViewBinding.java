/*
 * Attaches HomeWorkModifyActivity's views to its fields and routes taps on tv_button to the
 * activity's onViewClicked; unbind undoes both. The constructor resolves each id under a root
 * view. unbind may be called only once and detaches the click listener it installed.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class HomeWorkModifyActivity_ViewBinding implements Unbinder {
  private HomeWorkModifyActivity target;

  private View tvButtonView;

  @UiThread
  public HomeWorkModifyActivity_ViewBinding(HomeWorkModifyActivity target) {
    // Resolves ids under the window's decor view, which requires the content view to have been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeWorkModifyActivity_ViewBinding(final HomeWorkModifyActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
    target.tvLessonRequire = Utils.findRequiredViewAsType(source, R.id.tv_lesson_require, "field 'tvLessonRequire'", TextView.class);
    target.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
    // Unlike the viewing screen's binding, et_homework must be an EditText here, or the lookup
    // throws.
    target.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
    target.rvAddPicture = Utils.findRequiredViewAsType(source, R.id.rv_add_picture, "field 'rvAddPicture'", RecyclerView.class);
    // The button is looked up as a plain View first. That same instance is then cast into the
    // field and also kept in tvButtonView so the listener can be removed later.
    View view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    tvButtonView = view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself on the main thread
    // after a click, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorkModifyActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvLessonName = null;
    target.tvLessonRequire = null;
    target.tvRequire = null;
    target.etHomework = null;
    target.rvAddPicture = null;
    target.tvButton = null;
    target.tvStatus = null;
    target.svLayout = null;

    // Detaching the listener drops the anonymous callback that captured target, so the button no
    // longer refers to the activity through it.
    tvButtonView.setOnClickListener(null);
    tvButtonView = null;
  }
}
