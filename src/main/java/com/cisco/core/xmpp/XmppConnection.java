/*
 * Wraps one MSS-based XMPP connection. The static connect builds the configuration, obtains the
 * connection, attaches logging listeners and returns the wrapper, or null if any step throws.
 * Domain and endpoint are copied from the configuration during configure and served by getters.
 * Outgoing packets go through one single-thread executor, so they leave in submission order and
 * off the caller's thread. disconnect shuts that executor down, closes the connection if it is
 * open, and clears the reference.
 */
package com.cisco.core.xmpp;

import android.util.Log;

import com.cisco.core.connection.tracking.ConnectionTracker;
import com.cisco.core.interfaces.XmppConnectionListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MSSConnection;
import org.jivesoftware.smack.MSSConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.WebSocketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * 会议连接
 */
public class XmppConnection {
    private static int defaultPort = 5222;
    private String domain;
    private String endpoint;
    private XMPPConnection connection;
    /**
     * A single worker keeps sends strictly ordered and off the caller's thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * Any exception, including a NumberFormatException from a non-numeric port, is caught, and
     * null is returned. The domain is passed both as host and as service domain.
     * ConnectionTracker.onConnected runs only after configure succeeds.
     */
    public static XmppConnection connect(String domain, String port, String tenantId, String endpoint, String token, XmppConnectionListener listener) {
        XmppConnection xmppConnection = null;
        try {
            xmppConnection = new XmppConnection();
            MSSConnectionConfiguration connConfig = new MSSConnectionConfiguration(domain, Integer.parseInt(port), tenantId, domain, endpoint, token);
            xmppConnection.configure(connConfig, listener);
            ConnectionTracker.onConnected();
            return xmppConnection;
        } catch (Exception e) {
            Log.e("Xmappconnection", "Not connected to server.=", e);
            if (xmppConnection != null) {
                // On failure, the partly built wrapper is disconnected on a separate thread rather
                // than on the caller's.
                final XmppConnection tmp = xmppConnection;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tmp.disconnect();
                    }
                }).start();
            }
            return null;
        }

    }

    private void configure(MSSConnectionConfiguration config, final XmppConnectionListener listener) throws Exception {
        domain = config.getDomain();
        endpoint = config.getEndpoint();
        // The WebSocket open and failure events are forwarded to the caller's listener, and onOpen
        // hands it this wrapper.
        connection = MSSConnection.getInstance(config, new WebSocketListener() {

            @Override
            public void onOpen() {
                listener.onOpen(XmppConnection.this);
            }

            @Override
            public void onFailed(String reason) {
                listener.onFailed(reason);
            }
        });
        // The state logger is attached only if the connection is already connected at this point.
        if (connection.isConnected()) {
            connection.addConnectionListener(new ConnectionStateLogger());
        }
        // The filter accepts every packet, so every outgoing packet is logged.
        connection.addPacketSendingListener(new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Log.d("XmppConnection", "---->" + packet.toXML());
            }
        }, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return true;
            }
        });
    }

    public String getDomain() {
        return domain;
    }

    public String getJid2() {
        // The cast assumes configure has stored an MSSConnection here.
        return ((MSSConnection) connection).getJid();
    }

    public void addPacketListener(PacketListener listener, PacketFilter filter) {
        connection.addPacketListener(listener, filter);
    }

    public void removePacketListener(PacketListener listener) {
        // The null check lets this be called safely after disconnect has cleared the connection.
        if (connection != null) {
            connection.removePacketListener(listener);
        }

    }

    public void sendPacket(final Packet packet) {
        // Sending is asynchronous. Any Throwable is caught and only logged, so callers get no
        // result or error.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (connection != null && packet != null) {
                        Log.d("XmppConnection", "run: sendPacket" + packet.toXML());
                    }
                    connection.sendPacket(packet);
                } catch (Throwable e) {
                    Log.e("XmppConnection", "run: sendPacket", e);
                }
            }
        });

    }

    public String getEndpoint() {
        return endpoint;
    }

    public void disconnect() {
        // shutdown stops the executor from accepting new sends. The connection is disconnected
        // only while connected, and the reference is cleared in both cases.
        executor.shutdown();
        try {
            if (connection != null && connection.isConnected()) {
                connection.disconnect();
                connection = null;
            } else {
                connection = null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs connection lifecycle events and takes no recovery action.
     */
    private static class ConnectionStateLogger implements ConnectionListener {
        @Override
        public void connectionClosed() {
            Log.i("XmppConnection", "ConnectionListener-connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception exception) {
            Log.e("XmppConnection", "ConnectionListener-connectionClosedOnError=", exception);
        }

        @Override
        public void reconnectingIn(int seconds) {
            Log.i("XmppConnection", "ConnectionListener-reconnectingIn");
        }

        @Override
        public void reconnectionSuccessful() {
            Log.i("XmppConnection", "ConnectionListener-reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception exception) {
            Log.i("XmppConnection", "ConnectionListener-reconnectionFailed");
        }
    }
}
