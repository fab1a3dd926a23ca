// Stand-in for the TimePickerUpView of the Android-PickerView fork the app used (not in the published
// library): a TimePickerView built by b.c_2. The app calls its setDate only under the obfuscated name D.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerUpView extends TimePickerView {

    public TimePickerUpView(PickerOptions pickerOptions) {
        super(pickerOptions);
    }

    /** setDate */
    public void D(Calendar date) {
        setDate(date);
    }
}
