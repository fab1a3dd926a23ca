/*
 * Shared constants of the camera screens: intent extra keys for the captured file, the recording
 * length limit and the progress bar colour.
 */
package com.draralia.teacher.util;

import com.draralia.teacher.R;

/**
 * 常量
 */
public class AppConstants {
    // Intent extras of the camera preview: the taken photo's or video's path
    public static final String picPathExtra = "picPath";
    public static final String videoPathExtra = "videoPath";

    // Longest recording in seconds; the progress bar fills the screen width in this time
    public static final int defaultSize = 5;

    // Colour resource of the recording progress bar
    public static final int primaryColor = R.color.base_color;
}
