/*
 * Dismisses the dialog whose button was pressed and does nothing else, for any button index.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;

/**
 * 关闭弹窗
 */
class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
