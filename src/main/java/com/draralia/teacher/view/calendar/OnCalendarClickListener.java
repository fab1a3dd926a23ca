/*
 * Callback that the month calendar calls with a newly selected date.
 */
package com.draralia.teacher.view.calendar;

/**
 * A day was chosen on the month calendar; month is 0-based (January is 0).
 */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);
}
