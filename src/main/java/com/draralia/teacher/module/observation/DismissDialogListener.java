/*
 * Closes its dialog whenever the attached button is pressed, whichever button it is.
 */
package com.draralia.teacher.module.observation;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
