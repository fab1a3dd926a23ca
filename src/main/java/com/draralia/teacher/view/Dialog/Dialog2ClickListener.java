/*
 * Callback for dialog buttons that return two collected strings together with the dialog that
 * produced them.
 */
package com.draralia.teacher.view.Dialog;

import android.app.Dialog;

/**
 * Click on a dialog button that hands over two texts the dialog collected, e.g. a note and its
 * date.
 */
public interface Dialog2ClickListener {
    void onClick(Dialog dialog, String text, String date);
}
