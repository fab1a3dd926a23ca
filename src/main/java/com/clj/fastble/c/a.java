package com.clj.fastble.c;

import android.util.Log;

/**
 * 日志记录
 */
public final class a {
    /**
     * Master switch checked by all three methods; when false they skip logging and return -1.
     */
    public static boolean a = true;
    private static String b = "FastBle";

    public static int a(String tag, String msg) {
        // Returns -1 when logging is off or msg is null, otherwise what Log.d returns.
        return a && msg != null ? Log.d(tag, msg) : -1;
    }

    public static int b(String msg) {
        //记录信息
        return a && msg != null ? Log.i(b, msg) : -1;
    }

    public static int c(String tag, String msg) {
        return a && msg != null ? Log.w(tag, msg) : -1;
    }
}
