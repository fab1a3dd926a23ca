// Stand-in for FirebaseMessagingService (com.google.firebase:firebase-messaging 22), not usable
// here without FirebaseApp and Google's servers. Nothing arrives by itself: a message is handed
// in by starting the service with a MESSAGING_EVENT (or c2dm RECEIVE) intent whose extras are the
// message, as Google Play services would; a NEW_TOKEN intent with a "token" extra reports a token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The callbacks run right here on the thread that started the service, before
            // stopSelf; the library hands each intent to a background executor instead.
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Dispatches one event intent to the callbacks below. */
    public void handleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (ACTION_NEW_TOKEN.equals(action)) {
            onNewToken(extras.getString("token"));
        } else if (ACTION_MESSAGING_EVENT.equals(action) || ACTION_RECEIVE.equals(action)) {
            String messageType = extras.getString("message_type");
            if ("deleted_messages".equals(messageType)) {
                onDeletedMessages();
            } else if ("send_event".equals(messageType)) {
                onMessageSent(extras.getString("google.message_id"));
            } else if ("send_error".equals(messageType)) {
                onSendError(extras.getString("google.message_id"), new Exception(extras.getString("error")));
            } else {
                onMessageReceived(new RemoteMessage(extras));
            }
        }
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }

    public void onNewToken(String token) {
    }
}
