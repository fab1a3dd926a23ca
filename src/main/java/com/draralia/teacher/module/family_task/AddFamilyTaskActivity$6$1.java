package com.draralia.teacher.module.family_task;

import android.view.View;

/**
 * Calls returnData before dismiss on the activity's picker; the sibling listener skips returnData.
 */
class AddFamilyTaskActivity$6$1 implements View.OnClickListener {
    FamilyTaskPickerCallback holder;

    @Override
    public void onClick(View v) {
        holder.activity.optionsPicker.returnData();
        holder.activity.optionsPicker.dismiss();
    }
}
