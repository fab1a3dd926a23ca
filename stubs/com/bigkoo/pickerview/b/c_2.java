// Stand-in for the second TimePickerBuilder of the Android-PickerView fork the app used (not in the
// published library); it builds a TimePickerUpView. The app names the class only in obfuscated form, so the
// stand-in keeps that name; its members carry the TimePickerBuilder names.
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerUpView;

import java.util.Calendar;

public class c_2 {

    private final PickerOptions mPickerOptions = new PickerOptions();

    public c_2(Context context, OnTimeSelectListener listener) {
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    public TimePickerUpView build() {
        return new TimePickerUpView(mPickerOptions);
    }

    public c_2 setCancelColor(int textColorCancel) {
        mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    public c_2 setRangDate(Calendar startDate, Calendar endDate) {
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    public c_2 setSubmitColor(int textColorConfirm) {
        mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    public c_2 setType(boolean[] type) {
        mPickerOptions.type = type;
        return this;
    }
}
