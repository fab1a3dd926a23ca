/*
 * Picker custom-layout listener holding an AddFamilyTaskActivity; its layout hook leaves the view
 * unchanged.
 */
package com.draralia.teacher.module.family_task;

import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

class FamilyTaskPickerCallback implements CustomListener {

    AddFamilyTaskActivity activity;

    @Override
    public void customLayout(View v) {
    }
}
