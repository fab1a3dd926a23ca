/*
 * Binds the type label, type icon and content text of one AnnouncementAdapter row to its holder's
 * fields and clears them again on unbind. Each lookup throws when the id is missing or the view
 * has another class, so the row layout must contain all three.
 */
package com.draralia.teacher.module.announcement.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AnnouncementAdapter$AnnouncementHolder_ViewBinding implements Unbinder {
    private AnnouncementAdapter.AnnouncementHolder target;

    @UiThread
    public AnnouncementAdapter$AnnouncementHolder_ViewBinding(AnnouncementAdapter.AnnouncementHolder target, View source) {
        this.target = target;

        target.tv_announcement_type = Utils.findRequiredViewAsType(source, R.id.tv_announcement_type, "field 'tv_announcement_type'", CustomerTextView.class);
        target.iv_announcement_type = Utils.findRequiredViewAsType(source, R.id.iv_announcement_type, "field 'iv_announcement_type'", ImageView.class);
        target.tv_announcement_num = Utils.findRequiredViewAsType(source, R.id.tv_announcement_num, "field 'tv_announcement_num'", CustomerTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnouncementAdapter.AnnouncementHolder target = this.target;
        // Throws on a second call, because target was cleared at the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_announcement_type = null;
        target.iv_announcement_type = null;
        target.tv_announcement_num = null;
    }
}
