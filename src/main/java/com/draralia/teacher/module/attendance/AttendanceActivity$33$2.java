/*
 * Click handler that closes the activity's options picker without handing back a selection,
 * reaching the picker through holder.
 */
package com.draralia.teacher.module.attendance;

import android.view.View;

class AttendanceActivity$33$2 implements View.OnClickListener {
   AttendancePickerListener holder;

   @Override
   public void onClick(View v) {
      holder.activity.pickerView.dismiss();
   }
}
