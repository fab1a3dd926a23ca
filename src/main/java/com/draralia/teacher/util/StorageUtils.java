/*
 * Tells whether shared storage can be written; a read-only mount counts as not mounted.
 */
package com.draralia.teacher.util;

import android.os.Environment;

/**
 * 存储状态
 */
public class StorageUtils {

    /**
     * True when shared storage is mounted read-write.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
