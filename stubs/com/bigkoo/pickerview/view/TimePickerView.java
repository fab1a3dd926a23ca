// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9): TimePickerView, wheels for
// year, month, day, hour, minute and second (those the type shows) within the builder's range; submit hands
// the picked date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMinutes;
    private final WheelView wvSeconds;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        ViewGroup wheels = inflateContent("timepicker");
        hideByName("optionspicker");
        wvYear = findWheel(wheels, "year");
        wvMonth = findWheel(wheels, "month");
        wvDay = findWheel(wheels, "day");
        wvHours = findWheel(wheels, "hour");
        wvMinutes = findWheel(wheels, "min");
        wvSeconds = findWheel(wheels, "second");
        WheelView[] all = {wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
        boolean[] type = pickerOptions.type;
        for (int i = 0; i < all.length; i++) {
            // Every wheel is made non-cyclic here whatever the builder's isCyclic said, unlike the
            // library, which passes that setting on to its wheels.
            all[i].setCyclic(false);
            all[i].setVisibility(type != null && i < type.length && type[i] ? View.VISIBLE : View.GONE);
        }
        start = Calendar.getInstance();
        end = Calendar.getInstance();
        if (pickerOptions.startDate != null && pickerOptions.endDate != null
                && !pickerOptions.startDate.after(pickerOptions.endDate)) {
            start.setTimeInMillis(pickerOptions.startDate.getTimeInMillis());
            end.setTimeInMillis(pickerOptions.endDate.getTimeInMillis());
        } else {
            int startYear = pickerOptions.startYear > 0 ? pickerOptions.startYear : DEFAULT_START_YEAR;
            int endYear = pickerOptions.endYear >= startYear ? pickerOptions.endYear : DEFAULT_END_YEAR;
            start.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
            end.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        wvHours.setAdapter(new NumericWheelAdapter(0, 23));
        wvMinutes.setAdapter(new NumericWheelAdapter(0, 59));
        wvSeconds.setAdapter(new NumericWheelAdapter(0, 59));
        OnItemSelectedListener refresh = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                Calendar picked = currentCalendar();
                setDate(picked);
            }
        };
        wvYear.setOnItemSelectedListener(refresh);
        wvMonth.setOnItemSelectedListener(refresh);
        setDate(pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance());
    }

    /** Selects date on the wheels, kept within the range. */
    public void setDate(Calendar date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(date.getTimeInMillis());
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int startYear = start.get(Calendar.YEAR);
        int endYear = end.get(Calendar.YEAR);
        wvYear.setAdapter(new NumericWheelAdapter(startYear, endYear));
        wvYear.setCurrentItem(year - startYear);

        int minMonth = year == startYear ? start.get(Calendar.MONTH) + 1 : 1;
        int maxMonth = year == endYear ? end.get(Calendar.MONTH) + 1 : 12;
        wvMonth.setAdapter(new NumericWheelAdapter(minMonth, maxMonth));
        wvMonth.setCurrentItem(month - minMonth);

        boolean startMonth = year == startYear && month == start.get(Calendar.MONTH) + 1;
        boolean endMonth = year == endYear && month == end.get(Calendar.MONTH) + 1;
        int minDay = startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1;
        int maxDay = endMonth ? end.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        wvDay.setAdapter(new NumericWheelAdapter(minDay, maxDay));
        wvDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - minDay);

        wvHours.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wvMinutes.setCurrentItem(c.get(Calendar.MINUTE));
        wvSeconds.setCurrentItem(c.get(Calendar.SECOND));
    }

    private int value(WheelView wheel) {
        Object item = wheel.getAdapter().getItem(wheel.getCurrentItem());
        return item instanceof Integer ? (Integer) item : 0;
    }

    private Calendar currentCalendar() {
        Calendar c = Calendar.getInstance();
        c.clear();
        int year = value(wvYear);
        int month = value(wvMonth) - 1;
        c.set(year, month, 1);
        int day = Math.min(value(wvDay), c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.set(year, month, day, value(wvHours), value(wvMinutes), value(wvSeconds));
        return c;
    }

    /** The date the wheels show. */
    public Date getTime() {
        return currentCalendar().getTime();
    }

    /** Hands the picked date to the OnTimeSelectListener. */
    @Override
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }
}
