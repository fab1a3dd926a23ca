// Stand-in for the second TimePickerBuilder of the Android-PickerView fork the app used (not in the
// published library); it builds a TimePickerUpView. The app names it and its members only in obfuscated
// form (a = build, b = setCancelColor, c = setRangDate, d = setSubmitColor, e = setType), so the stand-in
// keeps those names.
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

    /** build */
    public TimePickerUpView a() {
        return new TimePickerUpView(mPickerOptions);
    }

    /** setCancelColor */
    public c_2 b(int textColorCancel) {
        mPickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    /** setRangDate */
    public c_2 c(Calendar startDate, Calendar endDate) {
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    /** setSubmitColor */
    public c_2 d(int textColorConfirm) {
        mPickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    /** setType */
    public c_2 e(boolean[] type) {
        mPickerOptions.type = type;
        return this;
    }
}
