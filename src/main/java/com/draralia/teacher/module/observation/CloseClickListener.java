/*
 * Dismisses the dialog whose button was pressed, whichever button index arrives.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;

/**
 * 关闭弹窗
 */
class CloseClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
