/*
 * Callback for dialog buttons that return one collected string together with the dialog that
 * produced it.
 */
package com.draralia.teacher.view.Dialog;

import android.app.Dialog;

/**
 * Click on a dialog button that hands over the text the dialog collected (a reason, a number,
 * the chosen entry).
 */
public interface DialogClickListener {
    void onClick(Dialog dialog, String text);
}
