/*
 * Reads server date strings into Date objects with one regular expression and builds formatting,
 * day-difference, ordering and range helpers on top of it. parseDate is the one reader of server
 * text, and the other methods rely on its null for text it cannot read. Whole-day counts go
 * through dayNumber, which numbers local calendar days, so they follow the device's time zone
 * rather than 24-hour spans.
 */
package com.draralia.teacher.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 日期工具
 * <p>
 * Server times come as "yyyy-MM-dd", "yyyy-MM-dd HH:mm[:ss]" or ISO "yyyy-MM-ddTHH:mm:ss[.ffffff][Z|±hh:mm]".
 * A time with a zone (Z or an offset) is read in that zone; one without is local time.
 */
public class DateUtils2 {

    /**
     * Groups: 1 year, 2 month, 3 day, 4 hour, 5 minute, 6 second, 7 fraction, 8 zone. Everything
     * after the date is optional, and a time needs at least hours and minutes. For
     * "2024-03-05T10:20:30.5+08:00" the groups are 2024, 03, 05, 10, 20, 30, 5 and +08:00.
     */
    private static final Pattern SERVER_TIME = Pattern.compile(
            "(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T ](\\d{1,2}):(\\d{2})(?::(\\d{2})(?:\\.(\\d+))?)?)?\\s*(Z|[+-]\\d{2}:?\\d{2})?");

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Parses a server date or time as described above; null for null, empty or unreadable text.
     */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher m = SERVER_TIME.matcher(text.trim());
        // lookingAt needs a match only at the start, so text after a readable date is ignored:
        // "2024-03-05 abc" reads as midnight of that day.
        if (!m.lookingAt()) {
            return null;
        }
        String zone = m.group(8);
        // With a zone, the fields are read as UTC and then moved by the offset below; "Z" needs no
        // move.
        Calendar cal = Calendar.getInstance(zone == null ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
        // clear empties every field, including the current milliseconds, so only the parsed parts
        // count.
        cal.clear();
        cal.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)),
                m.group(4) == null ? 0 : Integer.parseInt(m.group(4)),
                m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        if (m.group(7) != null) {
            // The fraction is padded and cut to three digits of milliseconds: "5" becomes 500 and
            // "123456" becomes 123.
            String frac = (m.group(7) + "00").substring(0, 3);
            cal.set(Calendar.MILLISECOND, Integer.parseInt(frac));
        }
        long millis = cal.getTimeInMillis();
        if (zone != null && !"Z".equals(zone)) {
            String digits = zone.replace(":", "");
            // Offset in ms from hhmm: "+08:00" gives (8 * 60 + 0) * 60000 = 28,800,000.
            int offset = (Integer.parseInt(digits.substring(1, 3)) * 60 + Integer.parseInt(digits.substring(3, 5))) * 60000;
            // A time ahead of UTC moves back by its offset, so 10:00+08:00 becomes 02:00 UTC; a
            // minus offset moves it forward.
            millis -= digits.charAt(0) == '-' ? -offset : offset;
        }
        return new Date(millis);
    }

    /**
     * Formats with the pattern in the default locale; "" for a null date.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter on each call, so no SimpleDateFormat instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * yyyy-MM-dd of the date.
     */
    public static String formatDay(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * Local HH:mm of a server time, e.g. for sign-in times; "" when it cannot be read.
     */
    public static String formatTime(String serverTime) {
        return formatDate(parseDate(serverTime), "HH:mm");
    }

    /**
     * Shortens "yyyy-MM-dd HH:mm:ss" for lists: today gives "HH:mm:ss", another day of this year
     * "MM-dd HH:mm:ss", an earlier year the text unchanged. Text it cannot read comes back as it is.
     */
    public static String formatDisplayTime(String dateTime) {
        Date date = parseDate(dateTime);
        if (date == null) {
            return dateTime;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (isToday(date)) {
            return formatDate(date, "HH:mm:ss");
        }
        // Apart from today, a date in the current year drops only the year; any other year, later
        // ones included, is written in full.
        if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return formatDate(date, "MM-dd HH:mm:ss");
        }
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Weekday name of a date in the default locale, "Mon" or with fullName "Monday"; "" when the
     * date cannot be read.
     */
    public static String getWeekDay(String date, boolean fullName) {
        return formatDate(parseDate(date), fullName ? "EEEE" : "EEE");
    }

    public static Date addDays(Date date, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    /**
     * Whole calendar days between the two dates, counted on local days and always positive or 0:
     * 2024-03-01 and 2024-03-03 give 2 in either order.
     */
    public static int daysBetween(Date from, Date to) {
        // The absolute difference of local day numbers, so the time of day does not count: 23:59
        // and 00:01 the next morning are 1 day apart.
        return Math.abs(dayNumber(to) - dayNumber(from));
    }

    /**
     * As daysBetween(Date, Date) for server dates. Unreadable text throws IllegalArgumentException.
     */
    public static int daysBetween(String from, String to) {
        return daysBetween(require(from), require(to));
    }

    /**
     * As daysBetween(Date, Date) for dates written in the pattern. Unreadable text throws
     * IllegalArgumentException.
     */
    public static int daysBetween(String from, String to, String pattern) {
        // Both texts are read in the default zone; a ParseException is rethrown unchecked, as in
        // the two-argument form.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            return daysBetween(format.parse(from), format.parse(to));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Signed days from start to end: positive when end is later, 0 on the same day, negative
     * before. Either date unreadable gives 0.
     */
    public static long getDateDiff(String start, String end) {
        Date s = parseDate(start);
        Date e = parseDate(end);
        if (s == null || e == null) {
            return 0;
        }
        // Example: start "2024-03-05 23:00" and end "2024-03-06 01:00" give 1, though only two
        // hours pass.
        return dayNumber(e) - dayNumber(s);
    }

    /**
     * Milliseconds from start to end, e.g. "2024-03-05 12:10" to "2024-03-05 13:40" gives
     * 5,400,000. Either time unreadable gives 0.
     */
    public static long getIntervalMillis(String start, String end) {
        Date s = parseDate(start);
        Date e = parseDate(end);
        if (s == null || e == null) {
            return 0;
        }
        return e.getTime() - s.getTime();
    }

    /**
     * Order of two server times, newest first: 1 when a is earlier than b, -1 when later, 0 when
     * equal or unreadable. So (start, end) gives -1 when the end is before the start.
     */
    public static int compareDate(String a, String b) {
        Date da = parseDate(a);
        Date db = parseDate(b);
        if (da == null || db == null) {
            return 0;
        }
        return Long.signum(db.getTime() - da.getTime());
    }

    /**
     * Order of calendar rows: by day (descending when descending is 1, ascending otherwise),
     * the day's header row (timeType 1) before that day's items, then items by time in the same
     * direction.
     */
    public static int compareDate(String a, String b, int typeA, int typeB, int descending) {
        // The first ten characters are the yyyy-MM-dd day; comparing them as text follows date
        // order only when month and day are zero-padded.
        String dayA = a.length() >= 10 ? a.substring(0, 10) : a;
        String dayB = b.length() >= 10 ? b.substring(0, 10) : b;
        int sign = descending == 1 ? -1 : 1;
        int byDay = Integer.signum(dayA.compareTo(dayB));
        if (byDay != 0) {
            return sign * byDay;
        }
        if (typeA != typeB) {
            // The header comes first within its day in either direction.
            return typeA == 1 ? -1 : 1;
        }
        // compareDate(a, b) is 1 when a is earlier, so ascending (sign 1) gives -1 and puts the
        // earlier item first; unreadable times tie.
        return -sign * compareDate(a, b);
    }

    /**
     * Monday and Sunday (yyyy-MM-dd) of the week holding the date, under "monday" and "sunday".
     */
    public static Map<String, String> getWeekRange(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (day + 5) % 7 counts days since Monday:
        // Monday 0, Wednesday 2, Sunday 6.
        int fromMonday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -fromMonday);
        Map<String, String> map = new HashMap<>();
        map.put("monday", formatDay(cal.getTime()));
        cal.add(Calendar.DAY_OF_MONTH, 6);
        map.put("sunday", formatDay(cal.getTime()));
        return map;
    }

    /**
     * Range the date pickers allow, under "start" (1970-01-01) and "end" (2100-12-31).
     */
    public static Map<String, Calendar> getDateRange() {
        Calendar start = Calendar.getInstance();
        start.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar end = Calendar.getInstance();
        end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        Map<String, Calendar> map = new HashMap<>();
        map.put("start", start);
        map.put("end", end);
        return map;
    }

    /**
     * Turns parseDate's null into IllegalArgumentException for the methods that throw on
     * unreadable text.
     */
    private static Date require(String text) {
        Date date = parseDate(text);
        if (date == null) {
            throw new IllegalArgumentException("not a date: " + text);
        }
        return date;
    }

    // Days since the epoch of the local calendar day
    private static int dayNumber(Date date) {
        // Adding the zone's offset at that instant, daylight saving included, gives local wall
        // time in ms, so local midnight lands on an exact multiple of DAY_MILLIS.
        long local = date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
        // floorDiv keeps days before 1970 counting down correctly: -1 ms local is day -1, not day
        // 0.
        return (int) Math.floorDiv(local, DAY_MILLIS);
    }
}
