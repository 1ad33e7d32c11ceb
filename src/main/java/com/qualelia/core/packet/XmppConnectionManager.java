/*
 * Owns one XMPP connection and a single worker thread for outgoing packets. connect builds the
 * configuration, links WebSocket open and failure to the caller's listener, installs logging
 * listeners and starts the bootstrap. On any failure it returns null and tears down in the
 * background. Packets are sent one at a time in submission order. Callers must connect before
 * adding listeners or sending, and call disconnect last.
 */
package com.qualelia.core.packet;

import android.util.Log;

import com.qualelia.core.connection.bootstrap.ConnectionBootstrap;
import com.qualelia.core.interfaces.XmppConnectionListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MSSConnection;
import org.jivesoftware.smack.MSSConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.WebSocketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * Xmpp connection manager
 *
 */
public class XmppConnectionManager {

    /**
     * Set by setupConnection and cleared by disconnect.
     */
    private XMPPConnection connection;
    private ExecutorService executor;

    private String domain;
    private String endpoint;

    private static int DEFAULT_PORT = 5222;

    /**
     * One worker thread with an unbounded queue serializes sends in submission order.
     */
    public XmppConnectionManager() {
        // Packets sent after disconnect() has shut the executor down are dropped.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
    }

    public XMPPConnection getConnection() {
        return connection;
    }

    /**
     * port must parse as an int; otherwise NumberFormatException is caught and null is returned.
     * After any failure, disconnect runs on a new thread so the caller is not blocked.
     */
    public static XmppConnectionManager connect(final String server, String port, final String userId, String timeMillis, String endpoint,  XmppConnectionListener listener) {

        XmppConnectionManager connectionManager = null;
        try {
            connectionManager = new XmppConnectionManager();
            connectionManager.setupConnection(
                    new MSSConnectionConfiguration(server , Integer.parseInt(port), userId, server, timeMillis, endpoint), listener);
            // Started only after the connection setup has succeeded.
            ConnectionBootstrap.start();
        } catch (Exception e) {
            Log.e("Xmappconnection", "Not connected to server.=", e);
            if (connectionManager != null) {
                final XmppConnectionManager toClose = connectionManager;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        toClose.disconnect();
                    }
                }).start();
            }
            return null;
        }
        return connectionManager;
    }

    /**
     * Domain and endpoint are copied from the configuration before the connection is created.
     * onOpen hands this manager to the caller's listener.
     */
    private void setupConnection(MSSConnectionConfiguration config, final XmppConnectionListener listener) throws Exception {
        this.domain = config.getDomain();
        this.endpoint = config.getEndpoint();
        this.connection = MSSConnection.getInstance(config, new WebSocketListener() {
            @Override
            public void onOpen() {
                listener.onOpen(XmppConnectionManager.this);
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        });
        // The state logger is attached only if the connection is already connected at this point.
        if (connection.isConnected()){
            connection.addConnectionListener(new ConnectionLogger());
        }
        // The filter accepts every packet, so each outgoing stanza is logged.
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

    /**
     * Relies on the connection being the MSSConnection built in setupConnection.
     */
    public String getJid() {
        return ((MSSConnection) connection).getJid();
    }

    /**
     * Uses the connection directly, so it must come after a successful connect. removeListener, by
     * contrast, tolerates a null connection.
     */
    public void addListener(PacketListener packetListener, PacketFilter packetFilter) {
        connection.addPacketListener(packetListener, packetFilter);
    }

    public void removeListener(PacketListener packetListener) {
        if(connection != null) {
            connection.removePacketListener(packetListener);
        }
    }

    /**
     * Sending is asynchronous: the call returns at once, and any error from the send is logged
     * inside the task instead of reaching the caller.
     */
    public void sendPacket(final Packet packet) {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (connection != null && packet != null) {
                        Log.d("XmppConnection", "run: sendPacket" + packet.toXML());
                    }
                    connection.sendPacket(packet);
                } catch (Throwable t) {
                    Log.e("XmppConnection", "run: sendPacket", t);
                }
            }
        });

    }

    public String getEndpoint() {
        return endpoint;
    }

    /**
     * Only logs connection state changes; it takes no recovery action.
     */
    private static class ConnectionLogger implements ConnectionListener {


        @Override
        public void connectionClosed() {
            Log.i("XmppConnection", "ConnectionListener-connectionClosed");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            Log.e("XmppConnection", "ConnectionListener-connectionClosedOnError=", e);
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
        public void reconnectionFailed(Exception e) {
            Log.i("XmppConnection", "ConnectionListener-reconnectionFailed");
        }
    }

    /**
     * The null check makes a second call leave the connection alone. shutdown lets tasks already
     * queued run, and the discard policy drops later submissions.
     */
    public void disconnect() {
        try {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        executor.shutdown();
    }

}
