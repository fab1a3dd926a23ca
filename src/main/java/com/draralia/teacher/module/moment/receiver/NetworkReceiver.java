/*
 * Turns each connectivity broadcast into one onNetworkChanged call, giving whether the active
 * network is connected and its type.
 */
package com.draralia.teacher.module.moment.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draralia.teacher.module.moment.service.NetworkChangeListener;

/**
 * Registered for android.net.conn.CONNECTIVITY_CHANGE. Each broadcast is passed on to the listener
 * with the active network's state; with no active network the type is -1.
 */
public class NetworkReceiver extends BroadcastReceiver {

    private final NetworkChangeListener listener;

    public NetworkReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listener, the broadcast is ignored.
        if (listener == null) return;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean connected = info != null && info.isConnected();
        // With no active network, connected is false and the type is -1; otherwise the type is the
        // active network's own.
        listener.onNetworkChanged(connected, info != null ? info.getType() : -1);
    }
}
