/*
 * Binds the content text and avatar image of one AnnounceCommonAdapter row to the holder's fields,
 * and each lookup throws if the id is absent or belongs to another view class.
 */
package com.draralia.teacher.module.announcement.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class AnnounceCommonAdapter$AnnounceCommonHolder_ViewBinding implements Unbinder {
    private AnnounceCommonAdapter.AnnounceCommonHolder target;

    @UiThread
    public AnnounceCommonAdapter$AnnounceCommonHolder_ViewBinding(AnnounceCommonAdapter.AnnounceCommonHolder target, View source) {
        this.target = target;

        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", CustomerTextView.class);
        target.img_avatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'img_avatar'", CircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnnounceCommonAdapter.AnnounceCommonHolder target = this.target;
        // Clearing target at the first call makes a second unbind throw instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.img_avatar = null;
    }
}
