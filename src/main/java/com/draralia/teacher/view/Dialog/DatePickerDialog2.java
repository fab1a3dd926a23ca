/*
 * Shows a year-month-day picker from the pickerview library and writes the chosen day back into a
 * given TextView as yyyy-MM-dd text. DateSelector.showDatePicker builds the picker, limits it to
 * the span from the "start" date supplied by DateUtils2 up to the current moment, opens it preset
 * to now, and its selection callback fills the same TextView that was passed in.
 */
package com.draralia.teacher.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.R;
import com.draralia.teacher.util.DateUtils2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 本工具类作为日期选择器
 */
public class DatePickerDialog2 extends Dialog {
    protected DatePickerDialog2() {
        super(null);
    }

    public static class DateSelector {
        private Context context;

        Dialog2ClickListener clickListener;

        /**
         * The Context comes from the given TextView, and the selection callback writes only into
         * that view; nothing is returned to the caller.
         */
        final void showDatePicker(TextView Date1){
            TextView iv_date = Date1;
            context = Date1.getContext();
            // selectedDate holds the current moment and serves as the upper end of the allowed
            // range, so days after today cannot be picked.
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(new Date(System.currentTimeMillis()));
            TimePickerBuilder timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener
                    () {
                @Override
                public void onTimeSelect(Date date, View v) {

                    // keep only the yyyy-MM-dd part
                    String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date).substring(0, 10);
                    // The first ten characters of the formatted timestamp are the four-digit year,
                    // a dash, the two-digit month, a dash and the two-digit day. The time fields
                    // are dropped even though they were formatted.
                    iv_date.setText(strDate);
                }
            });
            //可以修改选择器内显示哪些选项（年、月、日、时、分、秒）
            timePickerView.setType(new boolean[]{true, true, true, false, false, false});
            // Cancel and submit both use the app's theme colour.
            timePickerView.setCancelColor(context.getResources().getColor(R.color.theme_color));
            timePickerView.setSubmitColor(context.getResources().getColor(R.color.theme_color));
            // The lower bound is the "start" entry from DateUtils2.
            timePickerView.setRangDate(DateUtils2.getDateRange().get("start"), selectedDate);
            // Puts the picker into the library's dialog display mode.
            timePickerView.isDialog(true);
            TimePickerView tpvc = timePickerView.build();
            // The initial selection is the current time, which is the same as the range's upper
            // end.
            tpvc.setDate(Calendar.getInstance());
            tpvc.show();
        }



    }
}
