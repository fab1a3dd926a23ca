/*
 * Click listener that closes the popup window held by its activity field.
 */
package com.draralia.teacher.module.principal_hub;

import android.view.View;

class PopupDismissListener implements View.OnClickListener{
    PricipalEmailDetailActivity activity;

    @Override
    public void onClick(View view) {
        activity.popupWindow.dismiss();
    }
}
