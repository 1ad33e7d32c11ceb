/*
 * Measures network latency and packet loss for this client, either through a timestamp exchange
 * relayed by "UserService" or from a timed round of sequenced packets on a session. In the
 * exchange, syncTime sends an originate time, and processTimeAck adds an arrive time and stores
 * the record under the user's own cubeId before sending it as respond. A respond-ack triggers
 * queryRespond, and the query-respond-ack stores the peer's record and reports both latencies to
 * listeners. In the packet round, sessionOpened starts a 60-second schedule; each run starts a
 * one-second tick timer, and its tick past MAX_TICK calls calculate. calculate turns the replies
 * that messageReceived collected in data into minimum delay, maximum delay and loss rate.
 */
package cube.impl.responder;

import cube.core.EngineAgent;
import cube.impl.connection.ConnectionService;
import cube.impl.connection.Service;
import cube.service.call.model.CallSession;
import cube.utils.log.LogUtil;

import genie.core.net.Message;
import genie.core.net.MessageHandler;
import genie.core.net.Session;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cellet 之间实时延迟接口。
 */
public class ResponderService implements MessageHandler {

    /**
     * Cellet name passed to ConnectionService.isConnected by start.
     */
    public static String ResponderCelletIdentifier = "CubeResponder";

    /**
     * Action names come in request/ack pairs; routing handles only the three "-ack" names, each
     * matching a request this class sends to "UserService".
     */
    protected static final String ACTION_TIME = "time";
    protected static final String ACTION_TIME_ACK = "time-ack";

    protected static final String ACTION_RESPOND = "respond";
    protected static final String ACTION_RESPOND_ACK = "respond-ack";

    protected static final String ACTION_QUERY_RESPOND = "query-respond";
    protected static final String ACTION_QUERY_RESPOND_ACK = "query-respond-ack";

    /**
     * 同步说明
     *
     * 1、登录的时候，采集本地时间戳
     *
     * 2、服务器端采集服务器端时间戳
     *
     *
     * 本地时间戳：originate
     * 服务器端时间戳：reference = receive
     * 服务器端时间戳：transmit
     * 本地时间戳：arrive
     *
     *
     * 第一次请求：originate
     * 第二次请求：reference  receive
     * 第二次返回：transmit
     * 第一次返回：arrive
     */


    private static final long TCP_DELAY  = 0L;    // 立即开始
    /**
     * The sync and UDP schedules both use a 60-second period with no initial delay.
     */
    private static final long TCP_PERIOD = 60 * 1000L;  // 1分钟一次

    private static final long UDP_DELAY  = 0L;    // 立即开始
    private static final long UDP_PERIOD = 60 * 1000L;  // 1分钟一次

    public static long NORMAL_DELAY = 2 * 1000L;
    public static long GOOD_DELAY   = 200L;

    public static float NORMAL_RATE = 0.1F; // 10%
    public static float GOOD_RATE = 0.05F;  // 5%


    /**
     * Volatile so the double-checked locking in getInstance never exposes a half-built instance to
     * another thread.
     */
    private static volatile ResponderService instance = null;
    private static final String TAG = "fldyresponder";

    /**
     * Timestamp records keyed by cubeId, holding the user's own record and any peer records;
     * getLatency reads them.
     */
    private Map<String, JSONObject> timestamps;

    /**
     * Packet replies keyed by their seq, written from messageReceived and read by calculate; a
     * repeated seq overwrites the earlier entry, so it counts once.
     */
    private Map<Integer, JSONObject> data = Collections.synchronizedMap(new HashMap<Integer, JSONObject>());


    /**
     * Plain list with no locking; callbacks run on whichever timer or network thread produced the
     * result.
     */
    private List<ResponderListener> listeners;

    private Timer timer;

    private String peerId;

    private int seq = 1;

    private Object scheduleLock = new Object();

    private Timer schedule = null;


    /**
     * -1 means no packet round has produced a value yet; resetAll restores this state.
     */
    private long minDelay = -1;
    private long maxDelay = -1;

    private float packetLossRate = 0;

    //----------------------------------------------------------------
    private static final int MAX_TICK = 57;

    /**
     * Each tick is one second, so a round spans MAX_TICK + 1 runs of PacketTask.
     */
    private static final long TICK_DELAY = 0;
    private static final long TICK_PERIOD = 1000;

    private int tick = 1;

    /**
     * Held as a float so the loss-rate division in calculate is floating point: (20 - 17) / 20
     * gives 0.15, not 0.
     */
    private static final float MAX_PACKET = 20;


    private int total = 20;
    /**
     * Incremented once per completed round in calculate.
     */
    private int packet = 1;

    private Object packetLock = new Object();

    private Timer packetTimer = null;

    private ResponderService() {

        this.listeners = new ArrayList<>();

        this.timestamps = new HashMap<>();

        this.timer = null;

        this.peerId = null;
    }

    /**
     * Lazily creates the single instance under a class lock, checking null again inside the lock
     * so two racing callers cannot build two instances.
     */
    public static ResponderService getInstance() {
        if (null == instance) {
            synchronized (ResponderService.class) {
                if (null == instance) {
                    LogUtil.i(TAG, "ResponderService:new");
                    instance = new ResponderService();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores null and listeners already registered, so each listener is called at most once per
     * event.
     */
    public void addListener(ResponderListener listener) {
        if (null != listener && !listeners.contains(listener)) {
            LogUtil.i(TAG, "addListener");
            this.listeners.add(listener);
        }
    }

    public void removeListener(ResponderListener listener) {
        if (null != listener) {
            LogUtil.i(TAG, "removeListener");
            this.listeners.remove(listener);
        }
    }

    /**
     * 启动健康检测。
     */
    public boolean start(String host) {
        return this.start(host, 4004);
    }

    /**
     * The result reflects only whether ConnectionService reports the responder cellet as
     * connected; no timer is started here.
     */
    public boolean start(String host, int port) {

        LogUtil.i(TAG, "start:" + host);

        InetSocketAddress mediator = new InetSocketAddress(host, port);

        boolean isComfernece = EngineAgent.getInstance().getSession().isConference();

        return ConnectionService.getInstance().isConnected(ResponderCelletIdentifier);
    }

    /**
     * 停止健康检测。
     */
    public void stop() {

        // Stopping also clears every listener, so callers must add their listeners again after a
        // later start.
        releaseSyncTimer();

        this.stopUDP();

        this.listeners.clear();

        this.peerId = null;
    }


    /*-----------------------------------------------------------------------*/

    private boolean syncTime() {
        // A JSONException here is only logged, and the request is still sent without an originate
        // field.
        JSONObject data = new JSONObject();
        try {
            data.put("originate", System.currentTimeMillis());
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return ConnectionService.getInstance().send("UserService", ACTION_TIME, data);
    }


    /**
     * Only a one-to-one call with a non-null CallSession produces a query; in a conference nothing
     * is sent and processQueryRespondAck is not reached.
     */
    private void queryRespond(String name) {

        boolean isComfernece = EngineAgent.getInstance().getSession().isConference();

        // 如果是音视频通话，需要查询被呼叫方的时间
        if (!isComfernece) {
            CallSession callSession = EngineAgent.getInstance().getSession().call;
            if (null != callSession) {
                JSONObject data = new JSONObject();
                try {
                    // 查询1对1时，在线方时间
                    data.put("name", callSession.getCallee().cubeId);
                } catch (JSONException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
                ConnectionService.getInstance().send("UserService", ACTION_QUERY_RESPOND, data);
            }
        }
    }


    /**
     * Dispatches by exact action string; any other action is silently ignored.
     */
    public void routing(String action, JSONObject ack, JSONObject data) {
        if (action.equals(ACTION_TIME_ACK)) {
            processTimeAck(ack, data);
        } else if (action.equals(ACTION_RESPOND_ACK)) {
            processRespondAck(ack, data);
        } else if (action.equals(ACTION_QUERY_RESPOND_ACK)) {
            processQueryRespondAck(ack, data);
        }
    }


    // 服务器已返回响应时间
    protected void processTimeAck(JSONObject ack, JSONObject data) {
        // A missing ack or a missing code becomes -1, so the Service.StateOk comparison below
        // decides whether the reply counts as success.
        int code = 0;
        try {
            if (null != ack && ack.has("code")) {
                code = ack.getInt("code");
            } else {
                code = -1;
            }
            if (code == Service.StateOk) {
                // 查询自己是否已在线
                String user = EngineAgent.getInstance().getSession().user.cubeId;
                if (null != user) {

                    // The server's reply is changed in place: the local arrive time is added, and
                    // the same object is stored and sent back, so the stored record and the
                    // request share it.
                    data.put("arrive", System.currentTimeMillis());
                    timestamps.put(user, data);


                    JSONObject request = new JSONObject();
                    request.put("timestamp", data);
                    request.put("name", user);

                    // Registers the completed timestamp record under the user's name; its
                    // respond-ack leads to queryRespond.
                    ConnectionService.getInstance().send("UserService", ACTION_RESPOND, request);
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    // 对方已记录自己的时间戳
    protected void processRespondAck(JSONObject ack, JSONObject data) {
        int code = 0;
        try {
            if (null != ack && ack.has("code")) {
                code = ack.getInt("code");
            } else {
                code = -1;
            }
            if (code == Service.StateOk) {
                // 查询对方
                this.queryRespond(null);
            } else {
                LogUtil.e(TAG, "processRespondAck error :" + code);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    // 服务器返回了对方的时间戳
    protected void processQueryRespondAck(JSONObject ack, JSONObject data) {
        int code = 0;
        try {
            if (null != ack && ack.has("code")) {
                code = ack.getInt("code");
            } else {
                code = -1;
            }
            if (code == Service.StateOk) {
                // getString and getJSONObject throw when a field is absent; the catch below then
                // only logs, and listeners are not notified.
                String name = data.getString("name");
                JSONObject timestamp = data.getJSONObject("timestamp");

                if (null != name && null != timestamp) {
                    timestamps.put(name, timestamp);
                }

                // Reports the user's own latency and the peer's, or -1 for the peer while peerId
                // is null; getLatency also returns -1 when no complete record exists.
                if (listeners.size() > 0) {
                    long callerLatency = getLatency(EngineAgent.getInstance().getSession().user.cubeId);
                    long calleeLatency = -1;
                    if (null != peerId) {
                        calleeLatency = getLatency(peerId);
                    }
                    for (int i = 0; i < listeners.size(); ++i) {
                        listeners.get(i).onLatencyRespond(callerLatency, calleeLatency);
                    }
                }
            } else {
                LogUtil.e(TAG, "processQueryRespondAck error :" + code);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }


    /**
     * 获取从该节点到对端节点的延迟。
     */
    public long getLatency(String name) {
        return calculateDelay(timestamps.get(name));
    }


    /**
     * Returns round-trip time minus the time the server held the request, or -1 for a null record,
     * any missing field or a parse error; the reference field is read but only receive enters the
     * formula.
     */
    private long calculateDelay(JSONObject timestamp) {

        if (null != timestamp) {
            long originate = -1;
            long reference = -1;
            long transmit = -1;
            long receive = -1;
            long arrive = -1;

            try {
                if (timestamp.has("originate")) {
                    originate = timestamp.getLong("originate");
                }

                if (timestamp.has("receive")) {
                    receive = timestamp.getLong("receive");
                }

                if (timestamp.has("reference")) {
                    reference = timestamp.getLong("reference");
                }

                if (timestamp.has("transmit")) {
                    transmit = timestamp.getLong("transmit");
                }

                if (timestamp.has("arrive")) {
                    arrive = timestamp.getLong("arrive");
                }

                // Example: originate 1000, receive 1040, transmit 1050, arrive 1100 gives (1100 -
                // 1000) - (1050 - 1040) = 90 ms.
                if (originate == -1 || receive == -1 || transmit == -1 || arrive == -1) {
                    return -1;
                }

                // 传输延迟
                return (arrive - originate) - (transmit - receive);
            } catch (JSONException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        return -1;
    }

    /**
     * Double-checked on this so only one sync timer is created; each run calls syncTime, and
     * releaseSyncTimer must clear it before a new one can be made.
     */
    private void createSyncTimer(long delay, long period) {
        if (null == this.timer) {
            synchronized (this) {
                if (null == this.timer) {
                    this.timer = new Timer();
                    this.timer.schedule(new SyncTimeTask(), delay, period);
                }
            }
        }
    }

    private void releaseSyncTimer() {
        if (null != this.timer) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }
    }

    private class SyncTimeTask extends TimerTask {

        @Override
        public void run() {
            syncTime();
        }
    }


    //----------------------------------------------------------------------------------------


    private void stopUDP() {
        this.resetAll();
    }


    public long getMinDelay() {
        return minDelay;
    }

    public long getMaxDelay() {
        return maxDelay;
    }

    public float getPacketLossRate() {
        return packetLossRate;
    }

    private void sendPacket() {
    }

    private void calculate() {
        // Locks the synchronized map explicitly because iterating it is not covered by its own
        // per-call locking, while messageReceived may add entries concurrently.
        synchronized (this.data) {
            // 计算丢包率
            packetLossRate = (MAX_PACKET - data.size()) / MAX_PACKET;

            // 计算最小、最大延迟时间
            Iterator<Map.Entry<Integer, JSONObject>> iter = this.data.entrySet().iterator();
            Map.Entry<Integer, JSONObject> entry;
            JSONObject current;
            long delay;

            // The first entry seeds minDelay, and maxDelay starts at -1 so any delay of 0 or more
            // raises it; a -1 from an incomplete record can become the minimum. With delays 90, 40
            // and 120, min is 40 and max is 120.
            minDelay = -1;
            maxDelay = -1;

            try {
                while (iter.hasNext()) {
                    entry = iter.next();
                    current = entry.getValue();
                    delay = calculateDelay(current.getJSONObject("timestamp"));

                    if (minDelay == -1) {
                        minDelay = delay;
                    }

                    if (delay > maxDelay) {
                        maxDelay = delay;
                    }

                    if (delay < minDelay) {
                        minDelay = delay;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Listeners get the results after the lock is released, then the round state is cleared
        // for the next schedule run.
        if (this.listeners.size() > 0) {
            for (int i = 0; i < this.listeners.size(); ++i) {
                this.listeners.get(i).onUDPPackageRespond(minDelay, maxDelay, packetLossRate);
            }
        }

        ++packet;
        this.reset();

        LogUtil.i(TAG, "toString:" + this.toString());
    }

    private void reset() {
        this.seq = 1;
        this.tick = 1;
        this.data.clear();
        this.releasePacketTimer();
    }

    /**
     * Unlike reset, also clears the published statistics and cancels the 60-second schedule, so no
     * further rounds start until createSchedule runs again.
     */
    private void resetAll() {
        this.seq = 1;
        this.tick = 1;
        this.minDelay = -1;
        this.maxDelay = -1;
        this.packetLossRate = 0;

        this.data.clear();
        //---------------------
        this.releaseSchedule();

        this.releasePacketTimer();
    }

    @Override
    public void errorOccurred(int errorCode, Session session) {
    }

    @Override
    public void sessionCreated(Session session) {
    }

    @Override
    public void sessionOpened(Session session) {

        // Each opened session starts the round schedule; if one already exists, createSchedule
        // keeps it.
        this.createSchedule(UDP_DELAY, UDP_PERIOD);
    }

    @Override
    public void sessionClosed(Session session) {

    }

    @Override
    public void sessionDestroyed(Session session) {
        this.resetAll();
    }

    @Override
    public void messageSent(Session session, Message message) {
    }

    @Override
    public void messageReceived(Session session, Message message) {
        if (null != message) {
            try {
                // The payload is decoded with the platform default charset; messages lacking seq
                // or timestamp are dropped, and parse errors are only printed.
                JSONObject data = new JSONObject(new String(message.getPayload()));
                if (data.has("seq") && data.has("timestamp")) {
                    int seq = data.getInt("seq");
                    JSONObject timestamp = data.getJSONObject("timestamp");
                    // 本地到达时间戳
                    timestamp.put("arrive", System.currentTimeMillis());
                    data.put("timestamp", timestamp);

                    // The stored reply keeps its timestamp under "timestamp", the key calculate
                    // reads.
                    this.data.put(seq, data);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses scheduleLock rather than this, so schedule creation does not contend with the sync
     * timer's lock.
     */
    private void createSchedule(long delay, long period) {
        if (null == this.schedule) {
            synchronized (this.scheduleLock) {
                if (null == this.schedule) {
                    this.schedule = new Timer();
                    this.schedule.schedule(new ScheduleTask(), delay, period);
                }
            }
        }
    }

    private void releaseSchedule() {
        if (null != this.schedule) {
            synchronized (this.scheduleLock) {
                if (null != this.schedule) {
                    this.schedule.cancel();
                    this.schedule.purge();
                }
                this.schedule = null;
            }
        }
    }

    private class ScheduleTask extends TimerTask {
        @Override
        public void run() {
            // Starts one round of ticks; if the previous round's packet timer has not been
            // released, no second timer is created.
            createPacketTimer(TICK_DELAY, TICK_PERIOD);

            // 第一轮发包
        }
    }

    private class PacketTask extends TimerTask {

        @Override
        public void run() {
            // Ticks 1 to 20 call sendPacket, ticks 21 to 57 only count up, and tick 58 runs
            // calculate about 57 seconds after the round began, inside the 60-second schedule
            // period.
            if (tick <= MAX_PACKET) {
                sendPacket();
            } else if (tick > MAX_TICK) {

                calculate();

                // calculate has already released the timer through reset, so this call finds it
                // null and does nothing; return skips the tick increment.
                releasePacketTimer();
                return;
            }

            // 等待
            ++tick;
        }
    }

    /**
     * Guarded by packetLock so concurrent schedule runs cannot start two packet timers for one
     * round.
     */
    private void createPacketTimer(long delay, long period) {
        if (null == this.packetTimer) {
            synchronized (this.packetLock) {
                if (null == this.packetTimer) {
                    this.packetTimer = new Timer();
                    this.packetTimer.schedule(new PacketTask(), delay, period);
                }
            }
        }
    }

    private void releasePacketTimer() {
        if (null != this.packetTimer) {
            synchronized (this.packetLock) {
                if (null != this.packetTimer) {
                    this.packetTimer.cancel();
                    this.packetTimer.purge();
                }
                this.packetTimer = null;
            }
        }
    }


    @Override
    public String toString() {
        return "ResponderService{" +
                ", minDelay=" + minDelay +
                ", maxDelay=" + maxDelay +
                ", packetLossRate=" + packetLossRate +
                '}';
    }
}
