/*
 * Callback receiving the dialog involved and a boolean flag supplied by the caller.
 */
package com.draralia.teacher.module.binding_phone;

import android.app.Dialog;

public interface DialogCancelListener {
        void onClick(android.app.Dialog dialog,boolean client);
}
