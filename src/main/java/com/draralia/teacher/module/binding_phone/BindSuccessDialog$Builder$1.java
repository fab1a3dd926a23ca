/*
 * Forwards a click on a view to the holder's click listener, reporting it as a positive-button
 * press on the holder's dialog.
 */
package com.draralia.teacher.module.binding_phone;

import android.content.DialogInterface;
import android.view.View;

class BindSuccessDialog$Builder$1 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // builder must be set before any click.
        builder.clickListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
    }

    CustomDialogHolder builder;


}
