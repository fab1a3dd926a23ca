package com.draralia.teacher.module.family_task;

import android.view.View;

/**
 * Calls only dismiss, without the returnData call made by the sibling listener.
 */
class AddFamilyTaskActivity$6$2 implements View.OnClickListener {
    FamilyTaskPickerCallback holder;

    @Override
    public void onClick(View v) {
        holder.activity.optionsPicker.dismiss();
    }
}
