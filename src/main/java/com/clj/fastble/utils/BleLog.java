/*
 * Thin static wrappers over android.util.Log that drop null messages and obey one global switch; i
 * always uses the fixed FastBle tag, while d and w take the caller's tag.
 */
package com.clj.fastble.utils;

import android.util.Log;

/**
 * 日志记录
 */
public final class BleLog {
    /**
     * Master switch checked by all three methods; when false they skip logging and return -1.
     */
    public static boolean isPrint = true;
    private static String defaultTag = "FastBle";

    public static int d(String tag, String msg) {
        // Returns -1 when logging is off or msg is null, otherwise what Log.d returns.
        return isPrint && msg != null ? Log.d(tag, msg) : -1;
    }

    public static int i(String msg) {
        //记录信息
        return isPrint && msg != null ? Log.i(defaultTag, msg) : -1;
    }

    public static int w(String tag, String msg) {
        return isPrint && msg != null ? Log.w(tag, msg) : -1;
    }
}
