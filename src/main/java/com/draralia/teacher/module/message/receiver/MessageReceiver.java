/*
 * Broadcast receiver that, for every broadcast it gets, only writes a fixed log line; it acts on
 * nothing in the intent.
 */
package com.draralia.teacher.module.message.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralia.teacher.util.LogKt;

public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getAction();
        LogKt.logMessage("Receive Message");
    }
}
