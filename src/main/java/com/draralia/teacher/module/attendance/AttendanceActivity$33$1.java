/*
 * Click handler that makes the activity's options picker hand back its current selection and then
 * closes it, reaching the picker through holder.
 */
package com.draralia.teacher.module.attendance;

import android.view.View;

class AttendanceActivity$33$1 implements View.OnClickListener {
   AttendancePickerListener holder;

   @Override
   public void onClick(View v) {
      holder.activity.pickerView.returnData();
      holder.activity.pickerView.dismiss();
   }
}
