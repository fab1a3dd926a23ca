// Stand-in for the TimePickerUpView of the Android-PickerView fork the app used (not in the published
// library): a TimePickerView built by b.c_2.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

public class TimePickerUpView extends TimePickerView {

    public TimePickerUpView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }
}
