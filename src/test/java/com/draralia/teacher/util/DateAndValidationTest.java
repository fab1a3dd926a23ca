package com.draralia.teacher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules in DateUtils2, TimeUtils and ValidationUtils: how server times are read, the order
 * comparators give, day counts, the week range, UTC conversion and e-mail checks.
 */
public class DateAndValidationTest {
    private TimeZone saved;

    @Before
    public void setZone() {
        saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void parseDateReadsZonesAndForms() {
        // With Z or an offset the time is read in that zone, without one as local time
        assertEquals("2024-03-05 10:30:15", DateUtils2.formatDate(DateUtils2.parseDate("2024-03-05T02:30:15Z"), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-05 10:30:15", DateUtils2.formatDate(DateUtils2.parseDate("2024-03-05T02:30:15.123456Z"), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-05 10:30:00", DateUtils2.formatDate(DateUtils2.parseDate("2024-03-05T03:30:00+01:00"), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-05 02:30:00", DateUtils2.formatDate(DateUtils2.parseDate("2024-03-05 02:30"), "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024-03-05 00:00:00", DateUtils2.formatDate(DateUtils2.parseDate("2024-03-05"), "yyyy-MM-dd HH:mm:ss"));
        assertNull(DateUtils2.parseDate("soon"));
        assertNull(DateUtils2.parseDate(""));
        assertEquals("", DateUtils2.formatDate(null, "yyyy"));
        assertEquals("10:30", DateUtils2.formatTime("2024-03-05T02:30:15Z"));
        assertEquals("", DateUtils2.formatTime(null));
    }

    @Test
    public void compareDateOrdersNewestFirst() {
        assertEquals(1, DateUtils2.compareDate("2024-03-01", "2024-03-02"));
        assertEquals(-1, DateUtils2.compareDate("2024-03-02 10:00:00", "2024-03-02 09:59:59"));
        assertEquals(0, DateUtils2.compareDate("2024-03-02", "2024-03-02 00:00"));
        assertEquals(0, DateUtils2.compareDate("bad", "2024-03-02"));

        List<String> times = new ArrayList<>(Arrays.asList("2024-03-01 08:00", "2024-03-03 08:00", "2024-03-02 08:00"));
        Collections.sort(times, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return DateUtils2.compareDate(a, b);
            }
        });
        assertEquals(Arrays.asList("2024-03-03 08:00", "2024-03-02 08:00", "2024-03-01 08:00"), times);
    }

    @Test
    public void calendarRowsPutEachDayHeaderFirst() {
        final String[][] rows = {
                {"2024-03-02 09:00:00", "0"}, {"2024-03-01", "1"}, {"2024-03-02", "1"},
                {"2024-03-01 18:00:00", "0"}, {"2024-03-01 07:00:00", "0"}, {"2024-03-02 08:00:00", "0"}};
        for (final int descending : new int[]{1, 0}) {
            List<String[]> list = new ArrayList<>(Arrays.asList(rows));
            Collections.sort(list, new Comparator<String[]>() {
                @Override
                public int compare(String[] a, String[] b) {
                    return DateUtils2.compareDate(a[0], b[0], Integer.parseInt(a[1]), Integer.parseInt(b[1]), descending);
                }
            });
            List<String> order = new ArrayList<>();
            for (String[] row : list) {
                order.add(row[0]);
            }
            if (descending == 1) {
                assertEquals(Arrays.asList("2024-03-02", "2024-03-02 09:00:00", "2024-03-02 08:00:00",
                        "2024-03-01", "2024-03-01 18:00:00", "2024-03-01 07:00:00"), order);
            } else {
                assertEquals(Arrays.asList("2024-03-01", "2024-03-01 07:00:00", "2024-03-01 18:00:00",
                        "2024-03-02", "2024-03-02 08:00:00", "2024-03-02 09:00:00"), order);
            }
        }
    }

    @Test
    public void dayCountsAndIntervals() {
        // daysBetween counts local calendar days and ignores order
        assertEquals(2, DateUtils2.daysBetween("2024-03-01", "2024-03-03"));
        assertEquals(2, DateUtils2.daysBetween("2024-03-03", "2024-03-01"));
        assertEquals(1, DateUtils2.daysBetween("2024-03-01 23:50", "2024-03-02 00:10"));
        assertEquals(29, DateUtils2.daysBetween("2024-02-01", "2024-03-01", "yyyy-MM-dd"));
        // 2024-03-01T20:00Z is already 03-02 in UTC+8
        assertEquals(0, DateUtils2.daysBetween(DateUtils2.parseDate("2024-03-01T20:00:00Z"), DateUtils2.parseDate("2024-03-02")));
        try {
            DateUtils2.daysBetween("2024-03-01", "later");
            throw new AssertionError("unreadable date accepted");
        } catch (IllegalArgumentException expected) {
            // the leave screens catch this and show the unit alone
        }
        // getDateDiff is signed: the next follow-up must be after the start
        assertEquals(3, DateUtils2.getDateDiff("2024-03-01", "2024-03-04"));
        assertEquals(0, DateUtils2.getDateDiff("2024-03-01", "2024-03-01 15:00"));
        assertEquals(-1, DateUtils2.getDateDiff("2024-03-02", "2024-03-01"));
        assertEquals(0, DateUtils2.getDateDiff("", "2024-03-01"));
        assertEquals(5_400_000L, DateUtils2.getIntervalMillis("2024-03-05 12:10", "2024-03-05 13:40"));
        assertEquals(0L, DateUtils2.getIntervalMillis("2024-03-05 12:10", null));
        Date d = DateUtils2.parseDate("2024-02-28");
        assertEquals("2024-03-01", DateUtils2.formatDay(DateUtils2.addDays(d, 2)));
    }

    @Test
    public void weekRangeAndPickerRange() {
        Map<String, String> wed = DateUtils2.getWeekRange(DateUtils2.parseDate("2024-03-06"));
        assertEquals("2024-03-04", wed.get("monday"));
        assertEquals("2024-03-10", wed.get("sunday"));
        Map<String, String> sun = DateUtils2.getWeekRange(DateUtils2.parseDate("2024-03-10"));
        assertEquals("2024-03-04", sun.get("monday"));
        Map<String, String> mon = DateUtils2.getWeekRange(DateUtils2.parseDate("2024-03-04"));
        assertEquals("2024-03-10", mon.get("sunday"));
        Map<String, Calendar> range = DateUtils2.getDateRange();
        assertTrue(range.get("start").before(Calendar.getInstance()));
        assertTrue(range.get("end").after(Calendar.getInstance()));
    }

    @Test
    public void displayTimeShortensTodayAndThisYear() {
        Calendar now = Calendar.getInstance();
        String today = DateUtils2.formatDate(now.getTime(), "yyyy-MM-dd") + " 07:08:09";
        assertEquals("07:08:09", DateUtils2.formatDisplayTime(today));
        Calendar other = Calendar.getInstance();
        other.add(Calendar.DAY_OF_YEAR, other.get(Calendar.DAY_OF_YEAR) > 1 ? -1 : 1);
        String sameYear = DateUtils2.formatDate(other.getTime(), "yyyy-MM-dd") + " 07:08:09";
        assertEquals(sameYear.substring(5), DateUtils2.formatDisplayTime(sameYear));
        assertEquals("2001-01-02 03:04:05", DateUtils2.formatDisplayTime("2001-01-02 03:04:05"));
        assertEquals("n/a", DateUtils2.formatDisplayTime("n/a"));
        assertTrue(DateUtils2.isToday(new Date()));
        assertFalse(DateUtils2.isToday(null));
    }

    @Test
    public void utcToLocal() {
        assertEquals("2024-03-05 10:30:15", TimeUtils.utcToLocal("2024-03-05 02:30:15"));
        assertEquals("2024-03-06 07:59", TimeUtils.utcToLocal("2024-03-05 23:59"));
        assertEquals("2024-03-05", TimeUtils.utcToLocal("2024-03-05"));
        assertNull(TimeUtils.utcToLocal((String) null));
        assertEquals(1000L + 8 * 3600_000L, TimeUtils.utcToLocal(1000L));
    }

    @Test
    public void emailValidation() {
        assertTrue(ValidationUtils.isEmailValid("teacher@school.example"));
        assertTrue(ValidationUtils.isEmailValid(" a.b+c@mail.co.uk "));
        assertFalse(ValidationUtils.isEmailValid(null));
        assertFalse(ValidationUtils.isEmailValid(""));
        assertFalse(ValidationUtils.isEmailValid("teacher@school"));
        assertFalse(ValidationUtils.isEmailValid("teacher school@x.com"));
        assertFalse(ValidationUtils.isEmailValid("@school.com"));
        assertFalse(ValidationUtils.isEmailValid("a@@b.com"));
    }
}
