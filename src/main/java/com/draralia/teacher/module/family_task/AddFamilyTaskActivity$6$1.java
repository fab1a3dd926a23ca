package com.draralia.teacher.module.family_task;

import android.view.View;

/**
 * Calls z before f on the activity's picker; the sibling listener skips z.
 */
class AddFamilyTaskActivity$6$1 implements View.OnClickListener {
    FamilyTaskPickerCallback holder;

    @Override
    public void onClick(View v) {
        holder.activity.optionsPicker.z();
        holder.activity.optionsPicker.f();
    }
}
