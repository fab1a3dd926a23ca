/*
 * Binds AnnouncementActivity's title bar, list and swipe layout to their views by id, and clears
 * those fields again on unbind. Each lookup is required, so a missing id or a view of the wrong
 * class fails while the binding is built, not later.
 */
package com.draralia.teacher.module.announcement;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class AnnouncementActivity_ViewBinding implements Unbinder {
    private AnnouncementActivity target;
    @UiThread
    public AnnouncementActivity_ViewBinding(AnnouncementActivity target) {
        // With no source given, the views are searched under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }
    @UiThread
    public AnnouncementActivity_ViewBinding(AnnouncementActivity target, View source) {
        this.target = target;
        target.announct_titile = Utils.findRequiredViewAsType(source, R.id.announct_titile, "field 'announct_titile'",TitleBar.class);
        target.rv_announcement = Utils.findRequiredViewAsType(source, R.id.rv_announcement, "field 'rv_announcement'",RecyclerView.class);
        target.swf_refresh = Utils.findRequiredViewAsType(source, R.id.swf_refresh, "field 'swf_refresh'",SwipeRefreshLayout.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field nulled first, so a second unbind finds
        // null and throws instead of clearing twice.
        AnnouncementActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.announct_titile = null;
        target.rv_announcement = null;
        target.swf_refresh = null;
    }
}
