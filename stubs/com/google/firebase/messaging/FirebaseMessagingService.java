/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessagingService (firebase-messaging 22.0.0).
 * The push service delivers each message as an intent with the action
 * "com.google.firebase.MESSAGING_EVENT" (a new registration token as
 * "com.google.firebase.messaging.NEW_TOKEN"); handleIntent turns it into the matching callback,
 * as the real service does.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    public void onMessageReceived(@NonNull RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onSendError(@NonNull String msgId, @NonNull Exception exception) {
    }

    public void onNewToken(@NonNull String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * "message_type" picks the callback: absent or "gcm" is a message, "deleted_messages" and
     * "send_error" are the transport's reports.
     */
    public void handleIntent(Intent intent) {
        if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
            return;
        }
        String type = intent.getStringExtra("message_type");
        String msgId = intent.getStringExtra("google.message_id");
        if (type == null || "gcm".equals(type)) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        } else if ("deleted_messages".equals(type)) {
            onDeletedMessages();
        } else if ("send_error".equals(type)) {
            onSendError(msgId, new Exception(intent.getStringExtra("error")));
        }
    }
}
