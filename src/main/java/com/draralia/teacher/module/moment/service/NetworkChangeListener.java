/*
 * Callback through which a connectivity receiver reports whether the network is connected and its
 * type.
 */
package com.draralia.teacher.module.moment.service;

public interface NetworkChangeListener {

    void onNetworkChanged(boolean isConnected, int type);

}
