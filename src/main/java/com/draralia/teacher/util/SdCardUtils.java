package com.draralia.teacher.util;

import android.os.Environment;

/**
 * 外部存储根目录
 */
public class SdCardUtils {
    // Root of shared storage, without a trailing '/'
    public static final String rootPath = Environment.getExternalStorageDirectory().getPath();
}
