/*
 * Click listener for one popup choice: it passes the stored id, or the four stored values, to the
 * activity depending on isPrimary, then closes the popup.
 */
package com.draralia.teacher.module.principal_hub;

import android.view.View;

class PopupSelectListener implements View.OnClickListener {

    PricipalEmailDetailActivity activity;
    long id;
    long first;
    long second;
    long third;
    long fourth;

    @Override
    public void onClick(View view) {
        if(activity.isPrimary){
            activity.onItemSelectedPosition((int) id);
        }else{
            activity.onItemSelected(first, second, third, fourth);
        }
        activity.popupWindow.dismiss();
    }

}
