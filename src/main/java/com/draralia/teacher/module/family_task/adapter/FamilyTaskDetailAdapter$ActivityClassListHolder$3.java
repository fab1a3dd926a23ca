/*
 * Shows a two-button confirmation dialog when the view this listener is attached to is clicked,
 * built with the holder's item view context and with all text taken from resources. Confirming
 * calls submitPhotoBatch on the holder with item.getBanchid() and then dismisses the dialog;
 * cancelling only dismisses it.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MonentItem;

class FamilyTaskDetailAdapter$ActivityClassListHolder$3 implements View.OnClickListener {
    final FamilyTaskDetailAdapter.ActivityClassListHolder holder;
    /**
     * Captured at construction; getBanchid() is read only when the confirm button is pressed, not
     * when this listener is created.
     */
    final MonentItem item;

    FamilyTaskDetailAdapter$ActivityClassListHolder$3(
            FamilyTaskDetailAdapter.ActivityClassListHolder holder, MonentItem item) {
        this.holder = holder;

        this.item = item;
    }

    @Override
    public void onClick(View view) {
        AlertDialog alertDialog = new AlertDialog.Builder(this.holder.itemView.getContext()).setPositiveButton(this.holder.itemView.getContext().getResources().getString(R.string.btn_calendar_confirm),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        holder.submitPhotoBatch(item.getBanchid());
                        dialog.dismiss();
                    }
                }).setNegativeButton(this.holder.itemView.getContext().getResources().getString(R.string.txt_cancle), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setMessage(this.holder.itemView.getContext().getResources().getString(R.string.text_record_delete)).create();
        alertDialog.show();
        // The popup closes as soon as the dialog appears, before the user chooses, so it is gone
        // whichever button is pressed.
        holder.popupWindow.dismiss();
    }
}
