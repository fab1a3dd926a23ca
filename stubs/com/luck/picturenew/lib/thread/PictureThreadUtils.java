// Stand-in for PictureThreadUtils of the app's PictureSelector fork (PictureSelector 2.5.x renamed
// com.luck.picturenew), which is not served here.
package com.luck.picturenew.lib.thread;

import android.os.Handler;
import android.os.Looper;

public final class PictureThreadUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Runs at once on the main thread, otherwise posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }
}
