package com.draralia.teacher.module.binding_phone;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog that was clicked.
 */
class AccountSecurityActivity$2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
