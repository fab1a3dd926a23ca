/*
 * Looks up the announcement web screen's views in the given root and stores them in the activity's
 * fields, and reads one dimension resource into attachmentItemHeight. Three text views get
 * debounced click listeners that all forward to the activity's single click method. unbind()
 * clears the fields and detaches those listeners, and it may run only once per binding.
 */
package com.draralia.teacher.module.announcement;

import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class AnnoucmentMainWebActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind(); null afterwards is how a second unbind() is detected.
   */
  private AnnoucmentMainWebActivity target;

  /**
   * These clicked views are kept here so unbind() can still detach their listeners after the
   * activity's own fields have been nulled.
   */
  private View textReadView;

  private View rejectView;

  private View sendView;

  @UiThread
  public AnnoucmentMainWebActivity_ViewBinding(AnnoucmentMainWebActivity target) {
    // With no root given, the window's decor view is searched, so any view in the activity's
    // window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnoucmentMainWebActivity_ViewBinding(final AnnoucmentMainWebActivity target,
      View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", WebView.class);
    target.rvAnnouncementAttachment = Utils.findRequiredViewAsType(source, R.id.rv_announcement_attachment, "field 'rvAnnouncementAttachment'", RecyclerView.class);
    target.tv_status_count = Utils.findRequiredViewAsType(source, R.id.tv_status_count, "field 'tv_status_count'", TextView.class);
    View view;
    // findRequiredView throws if the id is absent from the layout; the description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.text_read, "field 'textRead' and method 'click'");
    target.textRead = Utils.castView(view, R.id.text_read, "field 'textRead'", TextView.class);
    textReadView = view;
    // The debouncing listener drops rapid repeat taps, and because all three views call the same
    // click method with the tapped view, that method has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_attachments = Utils.findRequiredViewAsType(source, R.id.tv_attachments, "field 'tv_attachments'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_approve_action_cancel_share, "field 'imgReject' and method 'click'");
    target.imgReject = Utils.castView(view, R.id.img_approve_action_cancel_share, "field 'imgReject'", TextView.class);
    rejectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_approve_action_share, "field 'imgSend' and method 'click'");
    target.imgSend = Utils.castView(view, R.id.img_approve_action_share, "field 'imgSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.llAudit = Utils.findRequiredViewAsType(source, R.id.ll_action, "field 'llAudit'", LinearLayout.class);
    Resources res = source.getContext().getResources();
    // The dp50 dimension is converted to whole pixels for the current screen density, so the value
    // differs per device.
    target.attachmentItemHeight = res.getDimensionPixelSize(R.dimen.dp50);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnoucmentMainWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other work means a repeated unbind() hits the exception above
    // rather than touching fields twice.
    this.target = null;

    target.titleBar = null;
    target.webView1 = null;
    target.rvAnnouncementAttachment = null;
    target.tv_status_count = null;
    target.textRead = null;
    target.tv_attachments = null;
    target.imgReject = null;
    target.imgSend = null;
    target.llAudit = null;

    // Removing the anonymous listeners, which capture the activity, stops the views from keeping
    // the activity reachable after unbinding.
    textReadView.setOnClickListener(null);
    textReadView = null;
    rejectView.setOnClickListener(null);
    rejectView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
