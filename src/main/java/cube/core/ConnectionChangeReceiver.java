/*
 * One process-wide receiver passes connectivity-change broadcasts and once-a-minute time-tick
 * broadcasts on to its listeners. register is a no-op while already registered. unregister
 * detaches the receiver and resets the tick counter, so after a re-register onTimeTick counts
 * again from 1. Listeners can be added or removed at any time, whether or not the receiver is
 * registered.
 */
package cube.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cube.utils.Network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 接收网络变化与时钟节拍的广播，转给各 {@link ConnectionChangeListener}。引擎启动时注册，关闭时注销。
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    private static final ConnectionChangeReceiver instance = new ConnectionChangeReceiver();

    /**
     * Copy-on-write, so a listener can add or remove itself from inside a callback while onReceive
     * is iterating; add also skips null and duplicates.
     */
    private final List<ConnectionChangeListener> listeners = new CopyOnWriteArrayList<>();

    private Context registeredContext;

    private int ticks = 0;

    public static ConnectionChangeReceiver getInstance() {
        return instance;
    }

    public void addConnectionChangeListener(ConnectionChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionChangeListener(ConnectionChangeListener listener) {
        listeners.remove(listener);
    }

    public synchronized void register(Context context) {
        if (registeredContext == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_TIME_TICK);
            // The application context is kept rather than the caller's, so the registration is not
            // tied to whatever component called register, and unregister uses this same object.
            registeredContext = context.getApplicationContext();
            registeredContext.registerReceiver(this, filter);
        }
    }

    public synchronized void unregister() {
        if (registeredContext != null) {
            registeredContext.unregisterReceiver(this);
            registeredContext = null;
            ticks = 0;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean connected = Network.isConnected(context);
            for (ConnectionChangeListener listener : listeners) {
                listener.onConnectionChange(connected);
            }
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            // Counts only ticks received while registered, so the first tick delivered after
            // register reaches listeners as 1.
            ticks++;
            for (ConnectionChangeListener listener : listeners) {
                listener.onTimeTick(ticks);
            }
        }
    }
}
