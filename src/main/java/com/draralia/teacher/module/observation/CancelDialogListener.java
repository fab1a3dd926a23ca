/*
 * Dismisses the dialog whenever its button is pressed; the button index is ignored.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
