/*
 * Connects PreviewPhotoActivity to its layout. It looks up each required view by id inside a
 * source view, which is the window's decor view by default, and stores them in the activity's
 * fields. Page selection on the photo pager is routed to pageSelected, and clicks on save and back
 * are routed to click. References to the views that received listeners are kept so unbind can
 * detach them and clear the activity's fields. unbind may run only once.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  private PreviewPhotoActivity target;

  private View vpPhotoView;

  private View imgSaveView;

  private View imgBackView;

  private ViewPager.OnPageChangeListener vpPhotoPageChangeListener;

  @UiThread
  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target) {
    // Searching from the decor view covers the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewPhotoActivity_ViewBinding(final PreviewPhotoActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail with a message naming both the field and the method bound
    // to this view.
    view = Utils.findRequiredView(source, R.id.vp_photo, "field 'vpPhoto' and method 'pageSelected'");
    target.vpPhoto = Utils.castView(view, R.id.vp_photo, "field 'vpPhoto'", ViewPager.class);
    vpPhotoView = view;
    // Only page selection is forwarded; the scroll callbacks are left empty.
    vpPhotoPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        target.pageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(vpPhotoPageChangeListener);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", CustomerTextView.class);
    target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_save, "field 'img_save' and method 'click'");
    target.img_save = Utils.castView(view, R.id.img_save, "field 'img_save'", ImageView.class);
    imgSaveView = view;
    // The debouncing listener suppresses a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The back button has no field in the activity, only the click handler.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'click'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before the fields are nulled, so a second unbind hits the null check and
    // throws.
    PreviewPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpPhoto = null;
    target.rlTitle = null;
    target.llDesc = null;
    target.textDate = null;
    target.textDesc = null;
    target.img_save = null;

    ((ViewPager) vpPhotoView).removeOnPageChangeListener(vpPhotoPageChangeListener);
    vpPhotoPageChangeListener = null;
    vpPhotoView = null;
    imgSaveView.setOnClickListener(null);
    imgSaveView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
