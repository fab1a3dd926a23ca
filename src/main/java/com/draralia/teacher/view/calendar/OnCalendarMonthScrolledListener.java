/*
 * Callback fired after a swipe has moved the month calendar one month forward or back.
 */
package com.draralia.teacher.view.calendar;

/**
 * The month calendar was swiped to another month; month is 0-based, day the selected day in it.
 */
public interface OnCalendarMonthScrolledListener {
    void onMonthScrolled(int year, int month, int day);
}
