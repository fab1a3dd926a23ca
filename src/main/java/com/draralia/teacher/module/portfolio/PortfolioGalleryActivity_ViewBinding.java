/*
 * Binds the gallery activity's pager, header views, action buttons and layouts by id, and sends
 * taps on the reject and share buttons to the activity's onClick. The two button views are also
 * kept in fields of their own. This lets unbind remove their listeners after it has cleared every
 * field it set in the activity. unbind may run only once.
 */
package com.draralia.teacher.module.portfolio;

import android.view.View;
import android.widget.ImageButton;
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
import com.draralia.teacher.view.imageview.CircleImageView;

/**
 * @描述： {@link PortfolioGalleryActivity}的ViewBinding实现类
 */

public class PortfolioGalleryActivity_ViewBinding implements Unbinder {
  private PortfolioGalleryActivity target;

  private View rejectView;
  private View shareView;

  @UiThread
  public PortfolioGalleryActivity_ViewBinding(PortfolioGalleryActivity target) {
    // Without an explicit root, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PortfolioGalleryActivity_ViewBinding(final PortfolioGalleryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is absent or the view
    // has another type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'viewPager'", ViewPager.class);

    target.avatar = Utils.findRequiredViewAsType(source, R.id.gallery_avatar, "field 'avatar'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.gallery_title, "field 'title'", TextView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.gallery_child_name, "field 'childName'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.gallery_teacher_name, "field 'teacherName'", TextView.class);
    target.term = Utils.findRequiredViewAsType(source, R.id.gallery_term, "field 'term'", TextView.class);

    //rejectBtn
    view = Utils.findRequiredView(source, R.id.img_reject, "field 'rejectBtn' and method 'onClick'");
    target.rejectBtn = Utils.castView(view, R.id.img_reject, "field 'rejectBtn'", ImageButton.class);
    // Kept so unbind can detach this listener after the activity's button field is cleared.
    rejectView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a fast double tap
    // opens the dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    //shareBtn
    view = Utils.findRequiredView(source, R.id.img_share, "field 'shareBtn' and method 'onClick'");
    // Same pattern as reject: cast into the field, keep the view and forward debounced clicks to
    // onClick.
    target.shareBtn = Utils.castView(view, R.id.img_share, "field 'shareBtn'", ImageButton.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'buttonsLayout'", LinearLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PortfolioGalleryActivity target = this.target;
    // The target is cleared first, so a second call throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;

    target.avatar = null;
    target.title = null;
    target.childName = null;
    target.teacherName = null;
    target.term = null;

    target.rejectBtn = null;
    target.shareBtn = null;
    target.buttonsLayout = null;
    target.infoLayout = null;

    // Listeners are removed through the stored views because the activity's button fields are
    // already null by this point.
    rejectView.setOnClickListener(null);
    rejectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
