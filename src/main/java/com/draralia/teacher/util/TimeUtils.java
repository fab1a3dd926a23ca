/*
 * Converts server times written in UTC into the device's zone. It either shifts epoch milliseconds
 * by the zone offset or parses text in UTC and prints it again in the default zone. Both use the
 * offset in force at that instant, so daylight saving is taken into account.
 */
package com.draralia.teacher.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC to local time.
 */
public class TimeUtils {

    /**
     * Shifts a time that was parsed as local but written in UTC by the local zone's offset, so it
     * reads as local time: in UTC+8 a message sent at 02:00 UTC shows as 10:00.
     */
    public static long utcToLocal(long utcMillis) {
        return utcMillis + TimeZone.getDefault().getOffset(utcMillis);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd HH:mm") in UTC to the same form in local time. Text
     * in neither form comes back unchanged.
     */
    public static String utcToLocal(String utcTime) {
        if (utcTime == null) {
            return null;
        }
        String text = utcTime.trim();
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"};
        for (String pattern : patterns) {
            // Text shorter than a pattern cannot hold it, so a 16-character minute form skips the
            // seconds pattern and goes on to the second one.
            if (text.length() < pattern.length()) {
                continue;
            }
            SimpleDateFormat utc = new SimpleDateFormat(pattern, Locale.US);
            utc.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Strict parsing rejects out-of-range fields such as minute 61 instead of rolling them
            // over.
            utc.setLenient(false);
            try {
                SimpleDateFormat local = new SimpleDateFormat(pattern, Locale.US);
                // Only the pattern's length of text is parsed, so anything after it, such as a
                // fraction of a second, is dropped from the result.
                return local.format(utc.parse(text.substring(0, pattern.length())));
            } catch (ParseException e) {
                // try the next form
            }
        }
        return utcTime;
    }
}
