/*
 * Runs a chat session over an OkHttp WebSocket while reusing the XMPPConnection machinery for
 * listeners and collectors. getInstance validates a MSSConnectionConfiguration and starts a
 * connect that completes later. After that, the MyWebSocketListener callbacks drive the state.
 * onOpen stores the socket, sets started and connected, and schedules a Heartbeat. onClosed and
 * onFailure clear connected, cancel the heartbeat, and then either start a reconnection thread or
 * report the close. Incoming frames pass through processMessage and parsePackets, reaching
 * PacketCollectors on the socket thread and packet listeners on a shared listener thread.
 */
package org.jivesoftware.smack;

import android.text.TextUtils;
import android.util.Log;

import com.garsavan.meeting.lib_common.network.ServerDomain;

import java.io.StringReader;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBody;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * MSS WebSocket 连接类
 */
public class MSSConnection extends XMPPConnection {

    /**
     * Called at most once when the socket closes or fails, because the reference is cleared right
     * after the call; a listener has to be set again to hear about a later close.
     */
    public interface CloseConnectionListener {
        public void connectClose();
    }

    /**
     * Replaces any earlier close listener, so only the one set most recently before the socket
     * ends gets called.
     */
    public void setCloseConnectionListener(CloseConnectionListener mCloseConnectionListener) {
        this.closeConnectionListener = mCloseConnectionListener;
    }

    private static final String TAG = "MSSConnection";
    /**
     * Size of the pool shared by every connection's heartbeat; the heartbeat tasks of all
     * instances run on these threads.
     */
    private static final int HEARTBEAT_THREADS = 5;
    /**
     * The caller's callback for the first open, or for a failure before it. onOpen clears it, so
     * reconnects never call onOpen again and onFailed can only fire before the first open.
     */
    private WebSocketListener webSocketListener;

    private CloseConnectionListener closeConnectionListener;

    private final MSSConnectionConfiguration configuration;

    private WebSocket socket;
    /**
     * Set true in onOpen and false on close, failure or disconnect; sendPacket and the heartbeat
     * both check it.
     */
    private boolean connected;
    /**
     * True from the first successful open until disconnect or a close that is not retried; with
     * connected it tells needReconnection whether a drop was unexpected.
     */
    private boolean started;
    private Heartbeat heartbeater;

    /**
     * Base reconnection delay in seconds, fixed per instance in the range 5 to 15 (nextInt(11)
     * gives 0 to 10, plus 5), so separate instances usually spread their retries apart.
     */
    private int randomBase = new Random().nextInt(11) + 5;

    /**
     * The running retry loop; retryConnect starts a new one only when this is null or has
     * finished.
     */
    private Thread reconnectionThread;

    /**
     * A single daemon thread, shared by every connection, runs listener notifications in the order
     * processPacket submitted them, so a slow listener delays later packets but not the socket
     * reader.
     */
    private static ExecutorService listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Listener Processor");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Daemon threads, so scheduled heartbeats do not keep the process alive.
     */
    private static ScheduledExecutorService heartbeatAndRefreshExecutor = Executors.newScheduledThreadPool(HEARTBEAT_THREADS, new ThreadFactory() {
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "Heartbeat Refresh Processor");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Private so every instance passes through getInstance's checks; the parent configuration
     * receives only the server name and port.
     */
    private MSSConnection(final MSSConnectionConfiguration configuration, WebSocketListener webSocketListener) {
        super(new ConnectionConfiguration(configuration.getServerName(), configuration.getPort()));
        this.configuration = configuration;
        this.webSocketListener = webSocketListener;
    }

    /**
     * 获取
     */
    public static MSSConnection getInstance(final MSSConnectionConfiguration configuration, WebSocketListener webSocketListener) throws Exception {
        // All checks run before anything is built, so a bad configuration throws without opening a
        // socket; 0 is the only port value rejected.
        if(null == configuration) throw new NullPointerException("configuration is null");
        if(TextUtils.isEmpty(configuration.getServerName())) throw new IllegalArgumentException("Argument serverName is wrong : " + configuration.getServerName());
        if(0 == configuration.getPort()) throw new IllegalArgumentException("Argument port is wrong : " + configuration.getPort());
        if(TextUtils.isEmpty(configuration.getUserId())) throw new IllegalArgumentException("Argument userId is wrong : " + configuration.getUserId());
        if(TextUtils.isEmpty(configuration.getTimeMillis())) throw new IllegalArgumentException("Argument TimeMillis is wrong : " + configuration.getTimeMillis());
        if(TextUtils.isEmpty(configuration.getDomain())) throw new IllegalArgumentException("Argument Domain is wrong : " + configuration.getDomain());
        // Without an endpoint, one is generated from the tag, the user id and the current
        // millisecond time, e.g. user bob gives MSSConnectionbob followed by that time; this
        // mutates the caller's configuration object and the value appears in the URL and in every
        // JID.
        if(TextUtils.isEmpty(configuration.getEndpoint())) configuration.setEndpoint(TAG + configuration.getUserId() + System.currentTimeMillis());
        MSSConnection mssConnection = new MSSConnection(configuration, webSocketListener);
        // The returned WebSocket is discarded; socket is only filled in by onOpen, so sendPacket
        // throws IllegalStateException until the open callback has run.
        connect(configuration, mssConnection.getWebSocketListener());
        return mssConnection;
    }

    /**
     * Each call binds a fresh listener to this connection; the reconnection loop takes a new one
     * for every attempt.
     */
    private okhttp3.WebSocketListener getWebSocketListener() {
        return new MyWebSocketListener(this);
    }

    /**
     * Builds a separate OkHttpClient on every call, with the platform default hostname verifier
     * and a socket factory built on the default X509 trust manager.
     */
    private static WebSocket connect(MSSConnectionConfiguration configuration, okhttp3.WebSocketListener listener) throws Exception {
        String serverName = configuration.getServerName();
        int port = configuration.getPort();
        String userId = configuration.getUserId();
        String domain = configuration.getDomain();
        String timeMillis = configuration.getTimeMillis();
        String endpoint = configuration.getEndpoint();
        String token = configuration.getToken();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().hostnameVerifier(getHostnameVerifier()).sslSocketFactory(createSslSocketFactory(), getX509()).build();
        // The user id is lowercased again here, so an id stored with capitals through setUserId
        // still reaches the URL in lower case while getJid keeps the stored case.
        String url = getUrl(serverName, port, userId.toLowerCase(), domain, timeMillis, endpoint, token);
        return okHttpClient.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    private static SSLSocketFactory createSslSocketFactory() {
        SSLContext sslContext = null;
        try {
            // Initialised with the same trust manager that is handed to OkHttp, so server
            // certificates are checked against the platform's default trust store.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{getX509()}, new SecureRandom());
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext.getSocketFactory();
    }

    /**
     * A null KeyStore makes the default TrustManagerFactory use the platform trust store; the
     * first X509TrustManager found is returned, and both factory errors and the absence of any
     * X509 manager become IllegalStateException.
     */
    private static X509TrustManager getX509() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @Override
    public String getUser() {
        // Returns the bare user id from the configuration, not the full JID built by getJid.
        return configuration.getUserId();
    }

    /**
     * 获取Jid
     * format : userId@domain/endpoint
     */
    public String getJid() {
        return configuration.getUserId() + "@" + configuration.getDomain() + "/" + configuration.getEndpoint();
    }

    @Override
    public boolean isSecureConnection() {
        /*nothing to do*/
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isUsingCompression() {
        return false;
    }

    @Override
    public boolean isAuthenticated() {
        /*nothing to do*/
        return false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isAnonymous() {
        /*nothing to do*/
        return false;
    }

    @Override
    public void disconnect() {
        // A connection that is down has nothing to send, and closing it ends its reconnection.
        if (!connected) {
            started = false;
            return;
        }
        // The unavailable presence has to go out before closing, because sendPacket requires
        // connected to be true.
        sendPacket(new Presence(Presence.Type.unavailable));
        // Code 1000 is the WebSocket normal closure; the heartbeat is cancelled right afterwards
        // so it stops writing to this socket.
        socket.close(1000, "close");
        cancelTask();
        socket = null;
        connected = false;
        // Clearing started makes needReconnection false, which ends any retry loop and stops a
        // close callback that sees it from reconnecting.
        started = false;
    }

    @Override
    public void sendPacket(Packet packet) {
        if (packet == null) {
            throw new NullPointerException("Packet is null.");
        }
        if (!isConnected()) {
            throw new IllegalStateException("Not connected to server.");
        }
        // Stamp message sender
        if (TextUtils.isEmpty(packet.getFrom())) {
            packet.setFrom(getJid());
        }
        // The XML goes out as one text frame; OkHttp's send only queues it, so sending listeners
        // fire before delivery is known.
        socket.send(packet.toXML());
        firePacketSendingListeners(packet);
    }

    public Packet sendPacketAndGetReply(Packet packet){
        // The collector is registered before sending, so a reply that arrives before nextResult is
        // called is still caught; replies are matched by packet ID only.
        PacketCollector packetCollector = createPacketCollector(new PacketIDFilter(packet.getPacketID()));
        if (TextUtils.isEmpty(packet.getFrom())) {
            packet.setFrom(getJid());
        }
        // If sending throws, for example IllegalStateException when not connected, the collector
        // is cancelled before the exception is rethrown so it does not stay registered.
        try {
            sendPacket(packet);
        } catch (RuntimeException e) {
            packetCollector.cancel();
            throw e;
        }
        // Blocks the caller for up to 60000 ms (60 s) waiting for the matching packet; the
        // collector is cancelled afterwards whether or not one came.
        Packet reply = packetCollector.nextResult(60000L);
        packetCollector.cancel();
        return reply;
    }

    /**
     * Runs on OkHttp's callback threads and writes the outer connection's state fields directly.
     */
    private class MyWebSocketListener extends okhttp3.WebSocketListener {
        /**
         * Handed to the heartbeat on open and cleared on close or failure.
         */
        private MSSConnection connection;

        private MyWebSocketListener(MSSConnection connection) {
            this.connection = connection;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            // Setting started arms reconnection: from now on, a drop with reconnection allowed
            // makes needReconnection true.
            started = true;
            connected = true;
            // 连接成功就记录状态
            if (null != webSocketListener) {
                webSocketListener.onOpen();
            }
            // Cleared after the first open, so neither a reconnect's onOpen nor a later failure
            // reaches the caller's callback.
            webSocketListener = null;
            Log.i(TAG, "Got connect success : " + webSocket);
            socket = webSocket;
            // A new heartbeat is scheduled on every open, including each successful reconnect,
            // because the previous one was cancelled on close.
            startHeartbeatTask(connection);
            // Connection listeners receive reconnectionSuccessful on the first open as well as on
            // every reopen.
            notifyReconnectionSuccessful();
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            processMessage(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // Binary frames are decoded with the platform default charset and then handled exactly
            // like text frames.
            String text = bytes.string(Charset.defaultCharset());
            processMessage(text);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            Log.d(TAG, "onClosing: " + webSocket + " code : " + code + " reason : " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.i(TAG, "Connection closed: " + code + " - " + reason);
            // connected goes false first so that needReconnection can turn true and the
            // heartbeat's own check stops it.
            connected = false;
            // 连接失败就记录状态
            if (null != webSocketListener) {
                webSocketListener.onFailed("WebSocket is onClosed");
            }
            if (closeConnectionListener != null) {
                closeConnectionListener.connectClose();
                closeConnectionListener = null;
            }
            connection = null;
            cancelTask();
            // With started still true and reconnection allowed, this close was unexpected: socket
            // and started are kept, retrying begins, and connection listeners get no close
            // notification.
            if (needReconnection()) {
                Log.i(TAG, "This connection not normal close , need reconnect !");
                retryConnect(configuration);
                return;
            }
            // Only a close that will not be retried, such as after disconnect or with reconnection
            // disabled, clears the socket and calls connectionClosed.
            socket = null;
            started = false;
            notifyClose();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
            connected = false;
            // 连接失败就记录状态
            if (null != webSocketListener) {
                webSocketListener.onFailed("WebSocket is onFailure");
            }
            if (closeConnectionListener != null) {
                closeConnectionListener.connectClose();
                closeConnectionListener = null;
            }
            connection = null;
            cancelTask();
            Log.e(TAG, "Web socket On Error ", throwable);
            if (needReconnection()) {
                Log.i(TAG, "This connection not normal close , need reconnect !");
                retryConnect(configuration);
                return;
            }
            if (socket != null) {
                // A socket that is not being retried is closed with the normal code before it is
                // dropped; listeners then receive connectionClosedOnError carrying only the
                // throwable's message.
                socket.close(1000, "onFailure close");
            }
            socket = null;
            started = false;
            notifyCloseOnErr(new Exception(throwable.getMessage()));
        }
    }

    private WebSocket getWebSocket() {
        return socket;
    }

    /**
     * Example: after an open, started and connected are both true; a drop then sets connected
     * false, which gives true if reconnection is allowed. After disconnect, started is false and
     * this gives false.
     */
    private boolean needReconnection() {
        return started && configuration.isReconnectionAllowed() && !connected;
    }

    /**
     * Stops the scheduled heartbeat; before the first open heartbeater is still null and nothing
     * happens.
     */
    private void cancelTask() {
        if (null != heartbeater) {
            heartbeater.cancel();
        }
    }

    /**
     * 重连
     */
    private void retryConnect(final MSSConnectionConfiguration configuration) {
        // Checked again so that a call arriving after disconnect or a successful reopen does
        // nothing.
        if (!needReconnection()) {
            return;
        }
        // At most one retry loop runs per connection; a further drop while it is alive is left to
        // that loop.
        if (reconnectionThread != null && reconnectionThread.isAlive()) {
            return;
        }
        reconnectionThread = new Thread() {
            // Counts attempts for the whole life of the loop and is never reset, so once delays
            // grow they stay long.
            private int attempts = 0;

            /**
             * Returns the number of seconds until the next reconnection attempt.
             * @return the number of seconds until the next reconnection attempt.
             */
            private int timeDelay() {
                // With randomBase 10, attempts 1 to 7 wait 10 s each, attempts 8 to 13 wait 60 s,
                // and attempt 14 onward waits 300 s (base times 30).
                attempts++;
                if (attempts > 13) {
                    return randomBase * 6 * 5;
                }
                if (attempts > 7) {
                    return randomBase * 6;
                } else {
                    return randomBase;
                }
            }

            @Override
            public void run() {
                Log.i(TAG, "Start reconnect ! " + getJid());
                while (needReconnection()) {
                    int remainingSeconds = timeDelay();
                    // Counts down one second at a time and reports the remaining seconds after
                    // each sleep; a 5 s delay reports 4, 3, 2, 1, 0. It stops early once
                    // needReconnection turns false.
                    while (needReconnection() && remainingSeconds > 0) {
                        try {
                            Thread.sleep(1000);
                            remainingSeconds--;
                            notifyAttemptToReconnectIn(remainingSeconds);
                            Log.i(TAG, "Reconnect Countdown " + remainingSeconds);
                        } catch (InterruptedException e1) {
                            // An interrupt is reported as a failed reconnection and that second is
                            // not subtracted, so the countdown carries on.
                            notifyReconnectionFailed(e1);
                        }
                    }
                    // Makes a reconnection attempt
                    try {
                        if (needReconnection()) {
                            // connect only starts an attempt. The loop ends once onOpen sets
                            // connected, and if that has not happened by the next check, another
                            // delay and attempt follow.
                            connect(configuration, getWebSocketListener());
                        }
                    } catch (Exception e) {
                        notifyReconnectionFailed(e);
                        Log.e(TAG, "Connection retry connecting error", e);
                    }
                }
                Log.i(TAG, "End reconnect ! " + getJid());
            }
        };
        reconnectionThread.setName("MSS Reconnection Manager " + getJid());
        reconnectionThread.setDaemon(true);
        reconnectionThread.start();
    }

    /**
     * Fires listeners that will be notified of any new reconnection attempts.
     *
     * @param seconds the remaining seconds before the next reconnection attempt.
     */
    private void notifyAttemptToReconnectIn(int seconds) {
        // Called from the reconnection thread, so listeners run on that thread.
        for (ConnectionListener listener : getConnectionListeners()) {
            listener.reconnectingIn(seconds);
        }
    }

    private void notifyReconnectionFailed(Exception reason) {
        for (ConnectionListener listener : getConnectionListeners()) {
            listener.reconnectionFailed(reason);
        }
    }

    private void notifyReconnectionSuccessful() {
        for (ConnectionListener listener : getConnectionListeners()) {
            listener.reconnectionSuccessful();
        }
    }

    private void notifyCloseOnErr(Exception e) {
        for (ConnectionListener listener : getConnectionListeners()) {
            listener.connectionClosedOnError(e);
        }
    }

    private void notifyClose() {
        for (ConnectionListener listener : getConnectionListeners()) {
            listener.connectionClosed();
        }
    }

    /**
     * Appends uid, domain, endpoint and t as query parameters, adding token only when one is set;
     * values are inserted as given, with no URL encoding.
     */
    private static String getUrl(String serverName, int port, String userId, String domain, String timeMillis, String endpoint, String token) throws URISyntaxException {
        String urlstr = "";
        // The websocket is secured as the server the setting names is (a device's default: wss).
        String scheme = ServerDomain.url("https:").startsWith("http:") ? "ws://" : "wss://";
        if (!TextUtils.isEmpty(token)) {
            urlstr = scheme + serverName + ":" + port + "/websocket?uid=" + userId + "&domain=" + domain + "&endpoint=" + endpoint + "&t=" + timeMillis + "&token=" + token;
        } else {
            urlstr = scheme + serverName + ":" + port + "/websocket?uid=" + userId + "&domain=" + domain + "&endpoint=" + endpoint + "&t=" + timeMillis;
        }
        // The token is masked so it never reaches the log
        Log.i(TAG, "websocket url : " + (TextUtils.isEmpty(token) ? urlstr : urlstr.replace("&token=" + token, "&token=***")));
        return urlstr;
    }

    /**
     * Empty frames and the plain-text ping and pong keepalives are dropped before any XML parsing.
     */
    private void processMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        if (message.equals("ping")) {
            /*服务器发过来的心跳 不用处理*/
            return;
        }
        if (message.equals("pong")) {
            /*服务器发过来的心跳 不用处理*/
            return;
        }
        parsePackets(message);
    }

    /**
     * Every 10 seconds, starting immediately, sends a refreshSession iq from this connection's JID
     * over the current socket. It cancels itself the first time it finds the connection not
     * connected.
     */
    private static class Heartbeat implements Runnable {
        private final MSSConnection connection;
        /**
         * Future returned by scheduleWithFixedDelay and set by runSelf; cancel passes true so a
         * run already in progress is interrupted.
         */
        private ScheduledFuture self;

        protected Heartbeat(MSSConnection connection) {
            Log.i(TAG, connection.getJid() + " heartbeat start!");
            this.connection = connection;
        }

        public void run() {
            if (!connection.isConnected()) {
                cancel();
                return;
            }
            Log.d(TAG, connection.getJid() + " Heartbeat send Ping Message");
            WebSocket webSocket = connection.getWebSocket();
            // The socket is read again on each run, and the run is skipped while socket is null.
            if (webSocket != null) {
                webSocket.send("<iq type='get' to='admin@adminDomain' from='" + connection.getJid() + "'><refreshSession xmlns='urn:xmpp:rayo:1' /></iq>");
            }
        }

        public void cancel() {
            Log.i(TAG, connection.getJid() + " heartbeat cancel");
            self.cancel(true);
        }

        public void runSelf(ScheduledExecutorService heartbeatAndRefreshExecutor) {
            // With a fixed delay, the 10 s count starts after each run finishes; an exception
            // thrown by run ends the schedule.
            this.self = heartbeatAndRefreshExecutor.scheduleWithFixedDelay(this, 0, 10, TimeUnit.SECONDS);
        }
    }

    private void startHeartbeatTask(MSSConnection connection) {
        heartbeater = new Heartbeat(connection);
        heartbeater.runSelf(heartbeatAndRefreshExecutor);
    }

    /**
     * No session ID or roster exists on this transport; the login methods below throw because
     * identity comes from the URL parameters.
     */
    public String getConnectionID() {
        return null;
    }

    public void login(String username, String password, String resource) throws XMPPException {
        throw new UnsupportedOperationException();
    }

    public void loginAnonymously() throws XMPPException {
        throw new UnsupportedOperationException();
    }

    public Roster getRoster() {
        return null;
    }

    /**
     * Queued on listenerExecutor so packet listeners run off the socket thread.
     */
    protected class ListenerNotification implements Runnable {
        private final Packet packet;

        public ListenerNotification(Packet packet) {
            this.packet = packet;
        }

        private void processPacket(Packet packet) {
            // The listener map is read when the task runs, so a listener added after the packet
            // arrived but before this task ran still receives it.
            for (ListenerWrapper listenerWrapper : getPacketListeners().values()) {
                listenerWrapper.notifyListener(packet);
            }
        }

        public void run() {
            processPacket(packet);
        }

    }

    /**
     * A null result from a parser is ignored.
     */
    private void processPacket(Packet packet) {
        if (packet == null) {
            return;
        }
        // Loop through all collectors and notify the appropriate ones.
        for (PacketCollector collector : super.getPacketCollectors()) {
            collector.processPacket(packet);
        }
        // Deliver the incoming packet to listeners.
        listenerExecutor.submit(new ListenerNotification(packet));
    }

    /**
     * Walks the whole XML of a frame, so one frame may carry several stanzas. Each message, iq or
     * presence start tag goes to its PacketParserUtils parser, which consumes that element, and
     * the result is dispatched at once.
     */
    private void parsePackets(String message) {
        try {
            Log.i("cxy123--->", message);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xmlPullParser.setInput(new StringReader(message));
            int eventType = xmlPullParser.getEventType();
            Packet packet;
            // Items from MessageBody.scan are paired with parsed messages in order, one per
            // message, and null is attached once they run out; two messages with one item leave
            // the second with null.
            java.util.Iterator<MessageBody> bodies = MessageBody.scan(message).iterator();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("message")) {
                        Log.i("cxy--->message", message);
                        packet = PacketParserUtils.parseMessage(xmlPullParser);
                        MessageBody.attach((Message) packet, bodies.hasNext() ? bodies.next() : null);
                        processPacket(packet);
                    } else if (xmlPullParser.getName().equals("iq")) {
                        Log.i("cxy--->iq", message);
                        packet = PacketParserUtils.parseIQ(xmlPullParser, this);
                        processPacket(packet);
                    } else if (xmlPullParser.getName().equals("presence")) {
                        Log.i("cxy--->presence", message);
                        packet = PacketParserUtils.parsePresence(xmlPullParser);
                        processPacket(packet);
                    }
                }
                eventType = xmlPullParser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (Throwable e) {
            Log.e(TAG, "-------------------------------------------");
            Log.e(TAG, "parsePackets error", e);
            Log.e(TAG, "-------------------------------------------");
        }
    }

    /**
     * Reads a stream features element up to its closing tag, passing the mechanisms, bind,
     * session, compression and register offers to the matching managers.
     */
    private void parseFeatures(XmlPullParser parser) throws Exception {
        Boolean startTLSReceived = false;
        boolean done = false;
        boolean isTlsRequried = false;
        while (!done) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("starttls")) {
                    startTLSReceived = true;
                } else if (parser.getName().equals("mechanisms")) {
                    getSASLAuthentication().setAvailableSASLMethods(PacketParserUtils.parseMechanisms(parser));
                } else if (parser.getName().equals("bind")) {
                    getSASLAuthentication().bindingRequired();
                } else if (parser.getName().equals("session")) {
                    getSASLAuthentication().sessionsSupported();
                } else if (parser.getName().equals("compression")) {
                    setAvailableCompressionMethods(PacketParserUtils.parseCompressionMethods(parser));
                } else if (parser.getName().equals("register")) {
                    getAccountManager().setSupportsAccountCreation(true);
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                // The required child closes before its starttls parent, so when starttls ends,
                // isTlsRequried already tells whether TLS was marked required.
                if (parser.getName().equals("starttls")) {
                    startTLSReceived(isTlsRequried);
                } else if (parser.getName().equals("required") && startTLSReceived) {
                    isTlsRequried = true;
                } else if (parser.getName().equals("features")) {
                    done = true;
                }
            }
        }
        // If TLS is required but the server doesn't offer it, throw an error.
        if (!isSecureConnection()) {
            if (!startTLSReceived && getConfiguration().getSecurityMode()
                    == ConnectionConfiguration.SecurityMode.required)
                throw new XMPPException("Server does not support security (TLS), " +
                        "but security required by connection configuration.",
                        new XMPPError(XMPPError.Condition.forbidden));
        }
        if (startTLSReceived) {
            switch (getConfiguration().getSecurityMode()) {
                case disabled:
                    break;
            }
        }
    }

    /**
     * 解析字符串，去测试是否可以解析
     */
    public static Packet testParket(String packet) {
        // Parses the string on its own and returns the first message stanza without dispatching
        // it; a string with no message or a parse error yields null.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            xmlPullParser.setInput(new StringReader(packet));
            int eventType = xmlPullParser.getEventType();
            do {
                if (eventType == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("message")) {
                        return PacketParserUtils.parseMessage(xmlPullParser);
                    }
                }
                eventType = xmlPullParser.next();
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.e(TAG, "-------------------------------------------");
            Log.e(TAG, "parsePackets error", e);
            Log.e(TAG, "-------------------------------------------");
        }

        return null;
    }
}
