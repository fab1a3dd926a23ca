/*
 * Copies four views out of a layout into MainWebActivity's fields and reads one dimension into
 * attachmentItemHeight, so the activity can use them once its content view is set. Each lookup is
 * required: a missing id or a view of another class makes the constructor throw instead of leaving
 * a null field. unbind nulls the four view fields and drops the target, but attachmentItemHeight
 * keeps its value, and a second unbind throws.
 */
package com.draralia.teacher.module.announcement;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class MainWebActivity_ViewBinding implements Unbinder {
    private MainWebActivity target;

    @UiThread
    public MainWebActivity_ViewBinding(MainWebActivity target) {
        // Searches the window's decor view, so the activity's layout must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainWebActivity_ViewBinding(MainWebActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.webView1 = Utils.findRequiredViewAsType(source, R.id.webView1, "field 'webView1'", WebView.class);
        target.rvAnnouncementAttachment = Utils.findRequiredViewAsType(source, R.id.rv_announcement_attachment, "field 'rvAnnouncementAttachment'", RecyclerView.class);
        target.tv_status_count = Utils.findRequiredViewAsType(source, R.id.tv_status_count, "field 'tv_status_count'", TextView.class);

        target.attachmentItemHeight = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp50);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainWebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.webView1 = null;
        target.rvAnnouncementAttachment = null;
        target.tv_status_count = null;

    }
}
