// Stand-in for the analytics agent (UMeng MobclickAgent, obfuscated as c.g.a.b in the first
// commit), which is not served here. Events go to the log instead of the analytics service.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Both methods ignore the context argument and only write a debug log line.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    /**
     * Called before the process exits; the real agent flushes its queue here.
     */
    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess");
    }
}
