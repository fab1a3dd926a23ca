// Stand-in for DateUtils of the app's PictureSelector fork (PictureSelector 2.5.x renamed
// com.luck.picturenew), which is not served here.
package com.luck.picturenew.lib.tools;

public final class DateUtils {

    /** A duration in milliseconds as mm:ss (seconds rounded), e.g. 65400 gives "01:05". */
    public static String timeParse(long duration) {
        long minute = duration / 60000;
        long second = Math.round((duration % 60000) / 1000f);
        if (second == 60) {
            minute++;
            second = 0;
        }
        return (minute < 10 ? "0" : "") + minute + ":" + (second < 10 ? "0" : "") + second;
    }
}
