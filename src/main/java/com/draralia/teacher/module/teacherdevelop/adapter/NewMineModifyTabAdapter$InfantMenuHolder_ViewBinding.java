/*
 * Binds the icon, name and message views of a NewMineModifyTabAdapter.InfantMenuHolder by id when
 * the holder calls ButterKnife.bind, and releases them again on unbind.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public final class NewMineModifyTabAdapter$InfantMenuHolder_ViewBinding implements Unbinder {
    private NewMineModifyTabAdapter.InfantMenuHolder holder;

    @UiThread
    public NewMineModifyTabAdapter$InfantMenuHolder_ViewBinding(NewMineModifyTabAdapter.InfantMenuHolder infantMenuHolder, View view) {
        this.holder = infantMenuHolder;
        // findRequiredViewAsType throws an error naming the field when the id is missing from the
        // row or the view has another type, so layout mismatches show up when the holder is bound.
        infantMenuHolder.imgItemIcon = Utils.findRequiredViewAsType(view, R.id.img_infant_menu_item_icon, "field 'imgItemIcon'", ImageView.class);
        infantMenuHolder.textItemName = Utils.findRequiredViewAsType(view, R.id.text_infant_menu_item_name, "field 'textItemName'", TextView.class);
        infantMenuHolder.text_msg = Utils.findRequiredViewAsType(view, R.id.text_msg, "field 'text_msg'", TextView.class);
    }

    @Override
    public void unbind() {
        // Unbind works only once. It nulls the three view fields and its own reference, so a
        // second call finds the reference null and throws IllegalStateException.
        NewMineModifyTabAdapter.InfantMenuHolder infantMenuHolder = this.holder;
        if (infantMenuHolder != null) {
            this.holder = null;
            infantMenuHolder.imgItemIcon = null;
            infantMenuHolder.textItemName = null;
            infantMenuHolder.text_msg = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
