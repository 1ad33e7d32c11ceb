/*
 * One shared receiver fans each connectivity broadcast out to its listeners. onReceive asks
 * ConnectivityManager for the active network and passes whether it is connected to each registered
 * listener in turn.
 */
package com.garsavan.meeting.lib_common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the network comes or goes. The application registers the one instance
 * for ConnectivityManager.CONNECTIVITY_ACTION.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private static final NetworkStateReceiver INSTANCE = new NetworkStateReceiver();

    /**
     * The list is copy-on-write, so a listener may add or remove listeners inside onReceive's
     * loop; the loop keeps iterating the list as it was when the loop began.
     */
    private final List<NetworkStateChangedListener> mListeners = new CopyOnWriteArrayList<>();

    public static NetworkStateReceiver getInstance() {
        return INSTANCE;
    }

    public void addNetworkStateChangedListener(NetworkStateChangedListener listener) {
        // Adding a listener that is already present does nothing, so each listener gets one call
        // per broadcast.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeNetworkStateChangedListener(NetworkStateChangedListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        for (NetworkStateChangedListener listener : mListeners) {
            listener.onNetworkStateChanged(available);
        }
    }

    public interface NetworkStateChangedListener {
        /**
         * state is true when the active network is connected.
         */
        void onNetworkStateChanged(boolean state);
    }
}
