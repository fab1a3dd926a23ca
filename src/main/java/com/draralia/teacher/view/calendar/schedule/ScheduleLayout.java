/*
 * Vertical container that finds the first MonthCalendarView among its inflated descendants and
 * forwards listeners and day hints to it. Listeners may be set before or after inflation, because
 * the setters keep them in fields and onFinishInflate applies them once the calendar is found.
 * Hint calls are dropped while no calendar has been found.
 */
package com.draralia.teacher.view.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draralia.teacher.view.calendar.OnCalendarClickListener;
import com.draralia.teacher.view.calendar.OnCalendarMonthScrolledListener;
import com.draralia.teacher.view.calendar.month.MonthCalendarView;

import java.util.List;

/**
 * Vertical layout holding a MonthCalendarView above the day's list. It passes the listeners and
 * the day hints to that calendar.
 */
public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView monthCalendar;
    private OnCalendarClickListener clickListener;
    private OnCalendarMonthScrolledListener scrollListener;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searches all descendants depth-first, so the calendar may sit inside nested groups. If
        // there is none, every forwarding call below does nothing.
        monthCalendar = findMonthCalendar(this);
        if (monthCalendar != null) {
            monthCalendar.setOnCalendarClickListener(clickListener);
            monthCalendar.setOnCalendarMonthScrolledListener(scrollListener);
        }
    }

    /**
     * Returns the first match in child order and checks a child itself before searching inside it.
     * With two calendars, the one in the earlier branch wins.
     */
    private static MonthCalendarView findMonthCalendar(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof MonthCalendarView) {
                return (MonthCalendarView) child;
            }
            if (child instanceof ViewGroup) {
                MonthCalendarView found = findMonthCalendar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        // Kept so that onFinishInflate can apply it when this is called before the calendar has
        // been found.
        clickListener = listener;
        if (monthCalendar != null) {
            monthCalendar.setOnCalendarClickListener(listener);
        }
    }

    public void setOnCalendarMonthScrolledListener(OnCalendarMonthScrolledListener listener) {
        scrollListener = listener;
        if (monthCalendar != null) {
            monthCalendar.setOnCalendarMonthScrolledListener(listener);
        }
    }

    /**
     * Marks a day of the shown month with a dot (a day that has entries).
     */
    public void addTaskHint(int day) {
        if (monthCalendar != null) {
            monthCalendar.addTaskHint(day);
        }
    }

    public void removeTaskHints(List<Integer> days) {
        if (monthCalendar != null) {
            monthCalendar.removeTaskHints(days);
        }
    }
}
