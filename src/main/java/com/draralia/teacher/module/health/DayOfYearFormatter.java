package com.draralia.teacher.module.health;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Formats an x value, read as a day count from the start of 2016, as a date label.
 */
public class DayOfYearFormatter implements IAxisValueFormatter {
    protected String[] monthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    private BarLineChartBase<?> chart;




    public DayOfYearFormatter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    // day within its month, counting month lengths from day 0 up to the given month offset
    private int dayOfMonth(int dayOfYear, int month) {
        // month is a running month count since January 2016, not a 0-11 index. i % 12 gives the
        // calendar month and yearOf the year. Example: day 32 with month 1 subtracts 31 and gives
        // 1.
        int dayCount = 0;
        for (int i = 0; i < month; i++) {
            int year = yearOf(dayCount);
            dayCount += daysInMonth(i % 12, year);
        }
        return dayOfYear - dayCount;
    }

    // 0-based month index of the given day
    private int monthIndex(int day) {
        int month = -1;

        // Whole months are added until the total reaches day, so a month-end day stays in that
        // month: day 31 gives 0, day 32 gives 1, and in leap 2016 day 60 gives 1.
        for (int i = 0; i < day; ) {
            month++;
            if (month >= 12) {
                month = 0;
            }
            i += daysInMonth(month, yearOf(i));
        }

        // A day of 0 or less skips the loop and leaves -1, which this clamps to January.
        return Math.max(month, 0);
    }

    // Julian leap years before 1582, Gregorian leap years after it
    private int daysInMonth(int month, int theYear) {
        // An index outside 0-11 matches no case and gets 31.
        int days = 31;
        switch (month) {
            case 0:  // January
            case 2:  // March
            case 4:  // May
            case 6:  // July
            case 7:  // August
            case 9:  // October
            case 11: // December
                days = 31;
                break;
            case 1:  // February
                boolean isLeapYear = false;

                // Year 1582 matches neither branch, so its February has 28 days.
                if (theYear < 1582) {
                    // Julian leap year
                    if (theYear < 1) {
                        // since there is no year 0 in the Julian system,
                        // year -4n is a leap year (year 1 BC is 4*0 + 1)
                        theYear++;
                    }

                    isLeapYear = (theYear % 4 == 0);
                } else if (theYear > 1582) {
                    // Gregorian leap year
                    isLeapYear = (theYear % 4 == 0) && (theYear % 100 != 0 || theYear % 400 == 0);
                }
                days = isLeapYear ? 29 : 28;
                break;
            case 3:  // April
            case 5:  // June
            case 8:  // September
            case 10: // November
                days = 30;
                break;
        }
        return days;
    }

    /**
     * Called when a value (from labels inside the chart) is formatted
     * before being drawn.
     *
     * @param value     float to be formatted
     * @param axisBase base axis object
     * @return formatted string label
     */
    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        // The cast truncates, so 31.9 counts as day 31.
        int day = (int) value;
        int year = yearOf(day);
        int month = monthIndex(day);
        String monthName = monthNames[month % monthNames.length];
        String sYear = String.valueOf(year);
        // A visible range over 180 units shows month and year. Narrower ranges show day and month.
        if (chart.getVisibleXRange() > 30 * 6) {

            return monthName + " " + sYear;
        } else {

            // Example: March 2017 becomes (2017-2016)*12+2 = 14.
            int dayOfMonth = dayOfMonth(day, (year-2016)*12+month);

            String appendix = "th";
            // 11, 12 and 13 are not listed, so they keep "th".
            switch (dayOfMonth) {
                case 1:
                    appendix = "st";
                    break;
                case 21:
                    appendix = "st";
                    break;
                case 31:
                    appendix = "st";
                    break;
                case 2:
                    appendix = "nd";
                    break;
                case 22:
                    appendix = "nd";
                    break;
                case 3:
                    appendix = "rd";
                    break;
                case 23:
                    appendix = "rd";
                    break;
            }

            // Day 0 gives 0 here and gets an empty label.
            if (dayOfMonth == 0) {
                return "";
            } else {
                return dayOfMonth + appendix + " " + monthName;
            }
        }
    }

    /**
     * 0-366 is 2016, 367-730 is 2017, and anything past 1458 is 2020.
     */
    private int yearOf(int day) {
        if (day <=366) {
            return 2016;
        } else if (day <=730){
            return 2017;
        }else if (day <=1094){
            return 2018;
        }else if (day <=1458){
            return 2019;
        }else {
            return 2020;
        }
    }
}
