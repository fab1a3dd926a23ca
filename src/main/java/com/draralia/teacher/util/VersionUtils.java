/*
 * Reports whether the device runs API level 21 or newer.
 */
package com.draralia.teacher.util;

import android.os.Build;

public class VersionUtils {
  public static boolean isLollipopOrAbove(){
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }
}
