/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging 22.0.0).
 * The real class needs a FirebaseApp and Google's servers; here the registration token is made
 * on the device and handed out as an already completed Task, as the real getToken() does once a
 * token exists.
 */
package com.google.firebase.messaging;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * The same token for the life of the process, like a real registration that has not been
     * rotated.
     */
    @NonNull
    public synchronized Task<String> getToken() {
        if (token == null) {
            token = "fcm-" + UUID.randomUUID().toString().replace("-", "");
        }
        return Tasks.forResult(token);
    }
}
