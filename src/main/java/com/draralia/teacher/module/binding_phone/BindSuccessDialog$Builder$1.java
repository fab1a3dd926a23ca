package com.draralia.teacher.module.binding_phone;

import android.view.View;

class BindSuccessDialog$Builder$1 implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // -1 is DialogInterface.BUTTON_POSITIVE; builder must be set before any click.
        builder.clickListener.onClick(builder.dialog, -1);
    }

    CustomDialogHolder builder;


}
