// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9): OnTimeSelectListener.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
