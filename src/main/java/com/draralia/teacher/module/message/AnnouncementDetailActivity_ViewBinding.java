/*
 * Wires AnnouncementDetailActivity's views and one dimension to its fields, and routes clicks on
 * the recall, send and read views to its click method. The constructor looks up each required view
 * under the given root and keeps the three clickable views, so that unbind can detach their
 * listeners. Unbind then sets every view field to null, and a second unbind throws.
 */
package com.draralia.teacher.module.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class AnnouncementDetailActivity_ViewBinding implements Unbinder {
  private AnnouncementDetailActivity target;

  /**
   * Held only so that unbind can remove the click listeners these views received.
   */
  private View rejectView;
  private View sendView;
  private View readView;

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(AnnouncementDetailActivity target) {
    // Uses the window decor view as the root, so the activity's content view must already be in
    // place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnnouncementDetailActivity_ViewBinding(final AnnouncementDetailActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    View view;
    // One lookup serves both the field and the click binding; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.img_reject, "field 'imgReject' and method 'click'");
    target.imgReject = Utils.castView(view, R.id.img_reject, "field 'imgReject'", TextView.class);
    rejectView = view;
    // DebouncingOnClickListener drops a click that comes right after another one, and forwards the
    // rest to click(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_send, "field 'imgSend' and method 'click'");
    target.imgSend = Utils.castView(view, R.id.img_send, "field 'imgSend'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.llAudit = Utils.findRequiredViewAsType(source, R.id.ll_audit, "field 'llAudit'", LinearLayout.class);
    target.textContentTitle = Utils.findRequiredViewAsType(source, R.id.text_content_title, "field 'textContentTitle'", CustomerTextView.class);
    target.rvAnnouncementAttachment = Utils.findRequiredViewAsType(source, R.id.rv_announcement_attachment, "field 'rvAnnouncementAttachment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_read, "field 'textRead' and method 'click'");
    target.textRead = Utils.castView(view, R.id.text_read, "field 'textRead'", TextView.class);
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.tv_status_count = Utils.findRequiredViewAsType(source, R.id.tv_status_count, "field 'tv_status_count'", TextView.class);
    target.tv_attachments = Utils.findRequiredViewAsType(source, R.id.tv_attachments, "field 'tv_attachments'", TextView.class);
    // Converts the dp50 dimension to whole pixels using the root view's resources.
    target.attachmentItemHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp50);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.imgReject = null;
    target.imgSend = null;
    target.llAudit = null;
    target.textContentTitle = null;
    target.rvAnnouncementAttachment = null;
    target.textRead = null;
    target.tv_status_count = null;
    target.tv_attachments = null;

    // Removing the listeners drops the references they hold to the activity.
    rejectView.setOnClickListener(null);
    rejectView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    readView.setOnClickListener(null);
    readView = null;
  }
}
