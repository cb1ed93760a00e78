/*
 * Answers Kalle's network check from the connectivity service and can pass the default network's
 * arrival and loss to a listener. Each instance keeps its own ConnectivityManager, taken from the
 * application context. addListener registers a callback for the life of that manager.
 */
package com.telrovex.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yanzhenjie.kalle.connect.Network;

/**
 * Answers Kalle's network check from ConnectivityManager, and tells an optional listener when the
 * default network comes or goes.
 */
public class NetworkManager implements Network {

    private ConnectivityManager connectivityManager;

    private NetworkManager(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetworkManager addListener(Context context, final NetworkListener listener) {
        NetworkManager manager = new NetworkManager(context);
        // With a null listener no callback is registered, and the manager only answers
        // isAvailable.
        if (listener != null) {
            // The listener gets true when a default network becomes available and false when it is
            // lost.
            manager.connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(android.net.Network network) {
                    listener.onChanged(true);
                }

                @Override
                public void onLost(android.net.Network network) {
                    listener.onChanged(false);
                }
            });
        }
        return manager;
    }

    /**
     * Builds a new manager for a single check and registers no listener.
     */
    public static boolean isNetworkAvailable(Context context) {
        return new NetworkManager(context).isAvailable();
    }

    @Override
    public boolean isAvailable() {
        // No active network gives null, which counts as unavailable; a network that is not yet
        // connected is also reported as unavailable.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public interface NetworkListener {
        void onChanged(boolean available);
    }
}
