package com.draralia.teacher.util;

import android.os.Build;

/**
 * 设备差异
 */
public class DeviceUtil {

    /**
     * True on devices whose camera cannot record through MediaRecorder with a preview surface
     * (before Android 5.0), which use the alternative recorder.
     */
    public static boolean useAlternativeRecorder() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
}
