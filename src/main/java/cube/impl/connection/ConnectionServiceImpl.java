/*
 * Manages the client's single connection to the Cube server through a genie Nucleus and
 * TalkService, and routes its traffic to per-service listeners. init creates the talk service and
 * must run first, because checkException makes connect, isConnected and disConnected throw
 * otherwise; destroy undoes it. Connecting goes through connectServer, which keeps at most one
 * ConnectServerCallTask in serverCallTask, runs it on a one-thread executor and retries, asking
 * for a new license after repeated attempts. Incoming TalkListener callbacks are parsed into
 * action, state and data and fanned out to the listeners of the service name. Network changes,
 * timer ticks, failures and wakeup start a checkLogin task that reconnects and logs in again until
 * login succeeds.
 */
package cube.impl.connection;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cube.core.ConnectionChangeListener;
import cube.core.ConnectionChangeReceiver;
import cube.core.EngineAgent;
import cube.core.v;
import cube.data.model.common.ResponseState;
import cube.impl.license.CubeLicense;
import cube.impl.license.LicenseService;
import cube.service.common.CubeState;
import cube.service.user.UserService;
import cube.service.user.UserState;
import cube.utils.GsonUtil;
import cube.utils.Network;
import cube.utils.SpUtil;
import cube.utils.ThreadUtil;
import cube.utils.log.LogUtil;

import genie.api.Nucleus;
import genie.api.NucleusConfig;
import genie.api.Servable;
import genie.api.Speakable;
import genie.api.TalkError;
import genie.api.TalkListener;
import genie.api.TalkService;
import genie.core.talk.Primitive;
import genie.core.talk.dialect.ActionDialect;
import genie.core.talk.dialect.DialectFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CC Service
 */
public class ConnectionServiceImpl extends ConnectionService implements ConnectionChangeListener, TalkListener {

    public static final String TAG = "ConnectionServiceImpl";

    /**
     * Listener lists keyed by service name. A key exists only while its list is non-empty, because
     * removal drops emptied lists.
     */
    private Map<String, List<ConnectionListener>> listeners = new ConcurrentHashMap<>();

    /**
     * A non-null talkService is what isInit tests. Both fields are created together in init and
     * cleared in destroy.
     */
    private Nucleus nucleus;
    private TalkService talkService;

    /**
     * Target of every call and hangup. It is set by updateLicense or by connect(host, port, ...),
     * and ConnectServerCallTask requests a license instead of calling when host is empty or port
     * <= 0.
     */
    private String host;
    private int port;

    /**
     * Passed unchanged to talkService.call. connect() without arguments resets it to false.
     */
    private boolean block = false;

    /**
     * The pending or running connect task. connectServer schedules a new one only while this is
     * null, and releaseConnectionSchedule cancels and clears it.
     */
    private ConnectServerCallTask serverCallTask = null;

    /**
     * Service names that are called and that isConnected() requires. init fills it from
     * allServices, and connect with a non-null list replaces it.
     */
    private List<String> services = new ArrayList<>();

    /**
     * The ten default services. ContactService is declared in Service but is not listed here.
     */
    private String[] allServices = {
            Service.SignalingService,
            Service.MessageService,
            Service.InstructionService,
            Service.UserService,
            Service.ConferenceService,
            Service.LicenseService,
            Service.WhiteboardService,
            Service.ShareDesktopService,
            Service.GroupService,
            Service.SettingService
    };

    /**
     * The time this task is executed.
     */
    private long talkTime;

    /**
     * 登录检查任务
     */
    private Runnable checkLoginTask;

    /**
     * 测试超时时长
     */
    private static final long CONNECT_SERVER_TIMEOUT = 3000;

    /**
     * 连接的尝试次数
     */
    private int tryCount = 0;

    /**
     * 连接间隔
     */
    private static final long SPACE_TIME = 2000;

    /**
     * Only stores the license's Cube server host and TCP port. It neither connects nor hangs up,
     * so a new address takes effect at the next call made by ConnectServerCallTask.
     */
    @Override
    public void updateLicense(CubeLicense cubeLicense) {
        host = cubeLicense.getCubeServer().getHost();
        port = cubeLicense.getCubeServer().getTcpPort();
        LogUtil.i("===>host:" + host + " port:" + port);
    }

    /**
     * 最大的尝试次数
     */
    private static final int MAX_TIMES = 2;

    /**
     * Add a processor to listen for status of network connections.
     */
    @Override
    public void addConnectionListener(String service, ConnectionListener connectionListener) {
        // Empty service names and null listeners are ignored.
        if (TextUtils.isEmpty(service) || connectionListener == null)
            return;

        List<ConnectionListener> items;
        if (listeners.containsKey(service)) {
            items = listeners.get(service);
        } else {
            items = new ArrayList<>();
        }

        // The existing list is reused, so other registrations for the service are kept. The list
        // is put into the map only when the listener is actually added, so a duplicate
        // registration changes nothing.
        if (!items.contains(connectionListener)) {
            items.add(connectionListener);
            listeners.put(service, items);
        }
    }

    /**
     * Remove this processor from the list of network connectionService status listeners.
     */
    @Override
    public void removeConnectionListener(String service, ConnectionListener connectionListener) {
        // Nothing to do when no listeners exist or the arguments are unusable.
        if (listeners.isEmpty() || TextUtils.isEmpty(service) || connectionListener == null)
            return;

        if (listeners.containsKey(service)) {
            List<ConnectionListener> items = listeners.get(service);
            if (items.remove(connectionListener)) {
                // Dropping the emptied list keeps containsKey false in the dispatch methods for
                // services with no listeners.
                if (items.isEmpty()) {
                    listeners.remove(service);
                }
            }
        }
    }

    @Override
    public boolean isInit() {
        return talkService != null;
    }

    @Override
    public void init() {
        // Double-checked creation: the second test under the lock keeps two racing callers from
        // each creating a Nucleus.
        if (talkService == null) {
            synchronized (this) {
                if (talkService == null) {
                    nucleus = Nucleus.createNucleus(new NucleusConfig());
                    talkService = nucleus.getTalkService();
                    // The service list is reset to the full default set whenever a new talk
                    // service is created, which undoes a narrower list passed to an earlier
                    // connect.
                    services.clear();
                    Collections.addAll(services, allServices);
                    // Registers this object for the TalkListener callbacks such as onListened,
                    // onContacted and onFailed.
                    talkService.addListener(this);
                }
            }

            // onConnectionChange events reach this object only after this registration.
            ConnectionChangeReceiver.getInstance().addConnectionChangeListener(this);
        }
    }

    @Override
    public void destroy() {
        // The pending connect task is cancelled first, so it cannot start a call while the talk
        // service is being torn down.
        if (serverCallTask != null) {
            ConnectionExecutor.cancelSchedule(serverCallTask);
            serverCallTask = null;
        }

        if (talkService != null) {
            talkService.hangup(host, port, true);

            talkService.removeListener(this);

            // Once this is null, isInit returns false and every method guarded by checkException
            // throws until init runs again.
            talkService = null;
        }

        if (nucleus != null) {
            nucleus.destroy();
            nucleus = null;
        }

        // Cleared so that a later init repopulates it from allServices.
        services.clear();

        ConnectionChangeReceiver.getInstance().removeConnectionChangeListener(this);
    }

    /**
     * Ends the call to the stored host and port and resets the nucleus tag. It does nothing before
     * init, so callbacks can use it without checkException.
     */
    public void hangUpCall() {
        LogUtil.i(TAG, "start --> hangUpCall");

        if (isInit()) {
            talkService.hangup(host, port, true);
            nucleus.resetTag();
        }

        LogUtil.i(TAG, "end --> hangUpCall");
    }

    @Override
    public boolean isConnected() {
        // Throws RuntimeException before init. An empty services list counts as connected, because
        // the loop finds nothing to reject.
        checkException();

        for (String service : services) {
            if (!talkService.isCalled(service)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isConnected(List<String> servers) {
        // The same rule applies to the given list, and an empty list gives true. For example,
        // [UserService, MessageService] with only UserService called returns false at
        // MessageService.
        checkException();

        for (String service : servers) {
            if (!talkService.isCalled(service)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean isConnected(String service) {
        // Single-name check used by both send methods, so sending before init throws.
        checkException();

        return talkService.isCalled(service);
    }

    @Override
    public void disConnected(List<String> servers) {
        // Only services that are currently called have their talk listener cleared. Unlike
        // disConnected(), this does not hang up the connection.
        checkException();

        if (!servers.isEmpty()) {
            for (String service : servers) {
                if (talkService.isCalled(service)) {
                    talkService.clearListener(service);
                }
            }
        } else {
            LogUtil.w("servers is empty");
        }
    }

    @Override
    public void disConnected() {
        checkException();
        // Ends the whole call through hangUpCall after the init check.
        hangUpCall();
    }

    @Override
    public void connect() {
        LogUtil.i("connect all service");
        // Reuses the stored host and port. A null list keeps the current services, and block goes
        // back to false.
        connect(host, port, null, false);
    }

    @Override
    public void connect(String host, int port, List<String> servers, boolean block) {
        checkException();

        // The arguments are stored in fields first, because ConnectServerCallTask reads the
        // fields, not these arguments, when it runs.
        this.block = block;
        this.host = host;
        this.port = port;
        if (servers != null) {
            services.clear();
            services.addAll(servers);
        }

        LogUtil.i("connect service " + host + " " + port);
        // With delay 0 and force true, any pending task is released and a new attempt is scheduled
        // at once.
        connectServer(0, true);
    }

    @Override
    public List<Servable> getServers() {
        return talkService.getServers();
    }

    @Override
    public boolean send(String server, String action, JSONObject param, byte[] data) {
        // Logs the full formatted param, unlike the three-argument send, which truncates it.
        LogUtil.i("发送---模块:" + server + " 指令:" + action + " 参数:" + LogUtil.getFormatJson(param));
        // When not connected, the message is not kept. If the engine has started, a reconnect is
        // triggered, and in either case false is returned, so the caller decides whether to
        // resend.
        if (isConnected(server)) {
            ActionDialect actionDialect = new ActionDialect(action);
            actionDialect.addParam("param", param);
            // The payload goes out as the dialect parameters "param" and "data". These are the
            // same keys that getParam and getData read from incoming primitives.
            actionDialect.addParam("data", data);
            talkService.speak(server, actionDialect);
            return true;
        } else {
            if (EngineAgent.getInstance().isStarted()) {
                LogUtil.i("恢复连接");
                connect();
            } else {
                LogUtil.i("引擎未启动");
            }
            return false;
        }
    }

    @Override
    public boolean send(String server, String action, JSONObject param) {
        // Only the log copy is cut. A 5000-character param logs its first 2000 characters, and the
        // full object is still sent.
        String paramLog = param.toString();
        if (paramLog.length() > 2000) {
            paramLog = paramLog.substring(0, 2000);
        }
        LogUtil.i("发送参数---模块:" + server + " ---指令:" + action + " ---参数:\n" + paramLog);
        // Same handling as the four-argument send when not connected: reconnect if the engine has
        // started, and return false without keeping the message.
        if (isConnected(server)) {

            ActionDialect actionDialect = new ActionDialect(action);
            actionDialect.addParam("param", param);

            talkService.speak(server, actionDialect);
            return true;
        } else {
            if (EngineAgent.getInstance().isStarted()) {
                LogUtil.i("恢复连接");
                connect();
            } else {
                LogUtil.i("引擎未启动");
            }
            return false;
        }
    }

    @Override
    public void sleep() {
        goSleep();
    }

    @Override
    public void wakeup() {
        goWakeup();
    }

    /**
     * 进入后台
     */
    private void goSleep() {
        LogUtil.i("进入后台");
        // Nothing is sent before init, which avoids the exception that isConnected would throw
        // inside send.
        if (!isInit()) {
            LogUtil.w("no init");
            return;
        }

        String cubeId = SpUtil.getCubeId();
        UserState userState = EngineAgent.getInstance().getSession().userState;
        // The server is told only about a logged-in user: a cubeId must be stored and the session
        // state must be LoginSucceed.
        if (!TextUtils.isEmpty(cubeId) && userState == UserState.LoginSucceed) {
            JSONObject param = new JSONObject();
            try {
                param.put("name", cubeId);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            // The result of send is ignored, so a sleep notice is dropped while disconnected,
            // although send may start a reconnect.
            send(Service.UserService, "sleep", param);
        }
    }

    private void goWakeup() {
        LogUtil.i("回到前台");
        if (!isInit()) {
            LogUtil.w("no init");
            return;
        }

        String cubeId = SpUtil.getCubeId();
        UserState userState = EngineAgent.getInstance().getSession().userState;
        if (!TextUtils.isEmpty(cubeId) && userState == UserState.LoginSucceed) {
            JSONObject param = new JSONObject();
            try {
                param.put("name", cubeId);
            } catch (JSONException e) {
                LogUtil.e(e);
            }
            send(Service.UserService, "wakeup", param);
        }
        // Runs whatever the login state is, so returning to the foreground always gets a chance to
        // restore a lost connection or login.
        checkLogin();
    }

    /**
     * 启动一个定时任务来检查登录状态
     */
    private synchronized void checkLogin() {
        // Together with the checkLoginTask null test under this lock, only one login check is
        // active at a time. Calls made while one is active do nothing.
        LogUtil.i(TAG, "checkLogin --> checkLoginTask:" + checkLoginTask);

        // 在初始化后，如果用户信息已经存在，执行该任务
        if (isInit() && SpUtil.isInitUser() && checkLoginTask == null) {
            // Each run decides anew. No network stops the task. No connection calls connect() and
            // leaves the task active. A connection without a logged-in or logging-in user asks the
            // user service to log in again. A connection with such a user stops the task.
            checkLoginTask = new Runnable() {
                @Override
                public void run() {
                    if (!isNetworkAvailable()) {
                        LogUtil.i(TAG, "checkLogin: network is not available");
                        // Stopping also clears checkLoginTask, so a later checkLogin, for example
                        // from onConnectionChange when the network returns, can start a fresh
                        // task.
                        ThreadUtil.cancelSchedule(this);
                        checkLoginTask = null;
                        return;
                    }

                    if (!isConnected()) {
                        LogUtil.i(TAG, "checkLogin --> cc is not connected");
                        connect();
                    } else {
                        UserState state = EngineAgent.getInstance().getSession().userState;
                        LogUtil.i(TAG, "checkLogin: state:" + state);
                        // LoginProgress is treated like success, so a login already under way is
                        // not started again.
                        if (state != UserState.LoginSucceed && state != UserState.LoginProgress) {
                            // 未登录状态  重连
                            ((v) EngineAgent.getInstance().getService(UserService.class)).a();
                        } else {
                            ThreadUtil.cancelSchedule(this);
                            checkLoginTask = null;
                        }
                    }
                }
            };
            // Scheduled with delay 0 and CONNECT_SERVER_TIMEOUT (3000 ms). The task stays
            // registered with ThreadUtil until one of its branches cancels it.
            ThreadUtil.schedule(checkLoginTask, 0, CONNECT_SERVER_TIMEOUT);
        }
    }

    /**
     * Callback for listening primitive for network connectionService status.
     */
    @Override
    public void onListened(Speakable talk, String service, Primitive primitive) {
        // Each getter builds its own ActionDialect from the primitive. A missing state, data or
        // param comes back as an empty object, so the toString calls below need no null checks.
        String action = getAction(primitive);
        JSONObject state = getState(primitive);
        JSONObject data = getData(primitive);
        JSONObject param = getParam(primitive);

        // Only the log copy is truncated to 2000 characters; listeners receive the full data.
        String dataLog = data.toString();
        if (dataLog.length() > 2000) {
            dataLog = dataLog.substring(0, 2000);
        }

        // heart-conference pushes are not logged, but they are still dispatched.
        if (!TextUtils.equals(action, "heart-conference")) {
            LogUtil.i("接收数据---模块:" + service + " ---指令:" + action + " ---状态:" + state.toString() + " ---数据:\n" + dataLog);
        }

        // Every listener registered under the service name receives the push; services without
        // listeners are skipped.
        if (!TextUtils.isEmpty(service) && listeners.containsKey(service)) {
            List<ConnectionListener> items = listeners.get(service);
            if (items != null && !items.isEmpty()) {
                for (ConnectionListener listener : items) {
                    listener.onListened(service, action, state, data);
                }
            }
        }

        // An action ending in -ack with a state code other than Service.StateOk (200) is only
        // logged as a warning. Listeners have already received it above.
        if (action.endsWith("-ack") && GsonUtil.toBean(state, ResponseState.class).code != Service.StateOk) {
            LogUtil.w(String.format("%s: %s state code is not 200! state:%s data:%s param:%s",
                    service, action, state, data, param));
        }
    }

    @Override
    public void onSpoke(Speakable talk, String service, Primitive primitive) {
        getAction(primitive);
        getState(primitive);
        getData(primitive);
    }

    @Override
    public void onSpeakAck(Speakable talk, String service, Primitive primitive) {
        String action = getAction(primitive);
        JSONObject state = getState(primitive);
        JSONObject data = getData(primitive);
        getParam(primitive);

        // Acknowledgements are forwarded without logging.
        if (!TextUtils.isEmpty(service) && listeners.containsKey(service)) {
            List<ConnectionListener> items = listeners.get(service);
            if (items != null && !items.isEmpty()) {
                for (ConnectionListener listener : items) {
                    listener.onSpeakAck(service, action, state, data);
                }
            }
        }
    }

    @Override
    public void onSpeakTimeout(Speakable talk, String service, Primitive primitive) {
        String action = getAction(primitive);
        JSONObject state = getState(primitive);
        JSONObject data = getData(primitive);
        JSONObject param = getParam(primitive);

        // Timeouts are logged with the fully formatted data before being forwarded.
        LogUtil.w("模块:" + service + " ---指令:" + action + " ---状态:" + state + " ---参数:" + param + " ---数据:\n" + LogUtil.getFormatJson(data));

        if (!TextUtils.isEmpty(service) && listeners.containsKey(service)) {
            List<ConnectionListener> items = listeners.get(service);
            if (items != null && !items.isEmpty()) {
                for (ConnectionListener listener : items) {
                    listener.onSpeakTimeout(service, action, state, data);
                }
            }
        }
    }

    /**
     * 服务连接成功
     */
    @Override
    public void onContacted(Speakable talk, List<String> servers) {
        LogUtil.i("服务连接成功:" + servers);

        // Each listed server with listeners passes the whole list to its listeners. A listener
        // registered under both UserService and MessageService is therefore called twice when both
        // appear in servers.
        for (int i = 0; i < servers.size(); i++) {
            if (!TextUtils.isEmpty(servers.get(i)) && listeners.containsKey(servers.get(i))) {
                List<ConnectionListener> items = listeners.get(servers.get(i));
                if (items != null && !items.isEmpty()) {
                    for (ConnectionListener listener : items) {
                        listener.onContacted(servers);
                    }
                }
            }
        }


    }

    @Override
    public void onQuitted(Speakable talk, List<String> servers) {
        LogUtil.i("停止服务:" + servers);
        // Losing UserService starts recovery: hang up the whole call, release any pending connect
        // task, then start checkLogin, which reconnects and logs in again.
        if (servers.contains(Service.UserService)) {
            hangUpCall();
            releaseConnectionSchedule();
            checkLogin();
        }

        for (int i = 0; i < servers.size(); i++) {
            if (!TextUtils.isEmpty(servers.get(i)) && listeners.containsKey(servers.get(i))) {
                List<ConnectionListener> items = listeners.get(servers.get(i));
                if (items != null && !items.isEmpty()) {
                    for (ConnectionListener listener : items) {

                    }
                }
            }
        }
    }

    @Override
    public void onFailed(Speakable talk, List<String> servers, TalkError talkError) {
        LogUtil.e("连接服务错误:" + talkError.getErrorCode());
        // A failure is handled like a quit when UserService is among the servers; otherwise only
        // the error code is logged.
        if (servers.contains(Service.UserService)) {
            hangUpCall();
            releaseConnectionSchedule();
            checkLogin();
        }

        for (int i = 0; i < servers.size(); i++) {
            if (!TextUtils.isEmpty(servers.get(i)) && listeners.containsKey(servers.get(i))) {
                List<ConnectionListener> items = listeners.get(servers.get(i));
                if (items != null && !items.isEmpty()) {
                    for (ConnectionListener listener : items) {

                    }
                }
            }
        }
    }

    @Override
    public void onConnectionChange(boolean connected) {
        LogUtil.i("onConnectionChange:" + connected);

        // Ignored until the service is initialized and a user has been set up.
        if (!isInit() || !SpUtil.isInitUser()) {
            return;
        }

        // Regaining the network marks the engine started and lets checkLogin reconnect. Losing it
        // cancels the pending connect task, hangs up and pauses the engine.
        if (connected) {
            EngineAgent.getInstance().setCubeEngineState(CubeState.START);
            checkLogin();
        } else {
            releaseConnectionSchedule();
            hangUpCall();
            EngineAgent.getInstance().setCubeEngineState(CubeState.PAUSE);
        }
    }

    @Override
    public void onTimeTick(int times) {
        // isInit is tested before isConnected, so short-circuiting keeps checkException from
        // throwing before init.
        if (isNetworkAvailable() && isInit() && !isConnected()) {
            checkLogin();
        }
    }

    /**
     * Log in or automatically log in or reconnect.
     *
     * @param spaceTime 连接之间的间隔时间
     * @param force     强制连接（如果上次的连接任务还在执行，是否要强制结束上次的任务）
     */
    public synchronized void connectServer(long spaceTime, boolean force) {
        // The network, login-in-progress and license checks can return early without counting an
        // attempt. Only scheduling a new task increments tryCount.
        if (!isNetworkAvailable()) {
            LogUtil.e(TAG, "can not connectServer, network is not available");
            return;
        }

        UserState state = EngineAgent.getInstance().getSession().userState;
        // Already connected with a login under way, so there is nothing to do.
        if (isConnected() && state == UserState.LoginProgress) {
            LogUtil.i(TAG, "connectServer --> cc已连接，且引擎正在登录中");
            return;
        }

        LogUtil.i(TAG, "connectServer--> spaceTime:" + spaceTime + " force:" + force + " serverCallTask:" + serverCallTask);

        // Without a valid license, no task is scheduled and only a license request is made.
        if (!LicenseService.getInstance().isValid()) {
            // 请求license
            LicenseService.getInstance().request();
            return;
        }

        // tryCount rises by one per scheduled task and is reset only here. After three scheduled
        // tasks it is 3, so the fourth call that gets this far resets it to 0, requests a new
        // license and still schedules, which leaves it at 1.
        if (tryCount > MAX_TIMES) {
            // 次数超过 大于MAX_TIMES次，从新执行login操作
            LogUtil.w(TAG, "连接次数超过2次，尝试重新获取license登录...");
            tryCount = 0;

            LicenseService.getInstance().request();
        }

        // When a task exists, forcing cancels it and hangs up through disConnected, so the new
        // task starts with no call in place.
        if (force) {
            releaseConnectionSchedule();
        }

        LogUtil.i(TAG, "connectServer--> serverCallTask:" + serverCallTask);
        if (serverCallTask == null) {
            // 创建连接任务
            serverCallTask = new ConnectServerCallTask();
            LogUtil.i(TAG, "cc createConnectionSchedule 1");
            ConnectionExecutor.schedule(serverCallTask, spaceTime);

            // 增加尝试次数
            tryCount++;
        } else {
            // An existing task is replaced when its last call began more than SPACE_TIME ago. With
            // talkTime at T and now at T+2500 ms, 2500 > 2000, so the task is released and the
            // nested call finds serverCallTask null and schedules a new one. Within 2000 ms
            // nothing happens.
            if (System.currentTimeMillis() - talkTime > SPACE_TIME) {//exception,maybe servercalltask not release bug!

                LogUtil.i(TAG, "fixed some time serverCallTask not release Bug");
                releaseConnectionSchedule();
                // The monitor is reentrant, so this nested synchronized call runs while the lock
                // is still held.
                connectServer(spaceTime, force);
            }
        }
    }

    /**
     * 释放连接的服务任务（覆盖之前探测没有执行或正在执行的任务）
     */
    private synchronized void releaseConnectionSchedule() {
        // Does nothing when no task exists. Otherwise cancel(true) may interrupt a running task,
        // and disConnected hangs up, which throws if called before init.
        if (serverCallTask != null) {
            LogUtil.i("releaseConnectionSchedule");
            ConnectionExecutor.cancelSchedule(serverCallTask);
            disConnected();
            serverCallTask = null;
        }
    }

    /**
     * The task of the init CC.
     */
    class ConnectServerCallTask extends TimerTask {

        private ConnectServerCallTask() {
        }

        @Override
        public void run() {
            // Runs on the ConnectionExecutor thread and reads host, port, services and block when
            // it runs, so changes made after scheduling are used.
            LogUtil.i("ConnectServerCallTask--> host:" + host + " port:" + port);

            // Without a usable address, a license request is made and the task ends without
            // calling. serverCallTask stays set, so a non-forced connectServer treats the task as
            // still existing.
            if (TextUtils.isEmpty(host) || port <= 0) {
                LogUtil.i("please init license! host:" + host + " port:" + port);
                LicenseService.getInstance().request();
                return;
            }

            // 判断当前的网络情况
            if (!isNetworkAvailable()) {
                LogUtil.i("cannot connect server, network is not available");
                // If the network is lost between scheduling and running, the task is cleared and
                // the engine paused.
                releaseConnectionSchedule();

                EngineAgent
                        .getInstance()
                        .setCubeEngineState(CubeState.PAUSE);

                return;
            }

            // 记录这一刻的操作时间
            talkTime = System.currentTimeMillis();

            LogUtil.i(TAG, "start to call");
            // talkTime was set just before this call so that connectServer can tell how long the
            // attempt has been outstanding. A false return makes a forced retry 2000 ms later,
            // which releases this task first.
            if (talkService.call(host, port, services, block)) {
                LogUtil.i("call service!");
            } else {
                //2000ms 后再次去尝试
                connectServer(SPACE_TIME, true);
            }
        }
    }

    /**
     * Check network
     */
    private boolean isNetworkAvailable() {
        // A null context counts as no network, so every network-gated path stops before reaching
        // Network.
        return EngineAgent.getInstance().getContext() != null &&
                Network.isConnectedOrConnecting(EngineAgent.getInstance().getContext());
    }

    /**
     * Runs connect tasks on one named thread, so attempts run one after another. It keeps each
     * task's future so that the same Runnable can cancel it.
     */
    static class ConnectionExecutor {

        private static Map<Runnable, ScheduledFuture> futures = new ConcurrentHashMap<>();
        private static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                return new Thread(runnable, "CubeEngine-ConnectionService");
            }
        });

        private ConnectionExecutor() {
        }

        /**
         * Scheduling the same Runnable again replaces its stored future.
         */
        public static void schedule(Runnable runnable, long delay) {
            ScheduledFuture future = executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
            futures.put(runnable, future);
        }

        /**
         * Unknown runnables are ignored. cancel(true) interrupts the task if it is already
         * running.
         */
        public static void cancelSchedule(Runnable runnable) {
            if (futures.containsKey(runnable)) {
                ScheduledFuture future = futures.remove(runnable);
                future.cancel(true);
            }
        }

    }

    /**
     * Returns a new empty object when the primitive carries no "param"; getState and getData below
     * follow the same rule for their keys.
     */
    private JSONObject getParam(Primitive primitive) {
        ActionDialect actionDialect = DialectFactory.getInstance().createActionDialect(primitive);
        JSONObject param = new JSONObject();
        if (actionDialect.containsParam("param"))
            param = actionDialect.getParamAsJson("param");
        return param;
    }

    private JSONObject getState(Primitive primitive) {
        ActionDialect actionDialect = DialectFactory.getInstance().createActionDialect(primitive);
        JSONObject state = new JSONObject();
        if (actionDialect.containsParam("state"))
            state = actionDialect.getParamAsJson("state");
        return state;
    }

    private JSONObject getData(Primitive primitive) {
        ActionDialect actionDialect = DialectFactory.getInstance().createActionDialect(primitive);
        JSONObject data = new JSONObject();
        if (actionDialect.containsParam("data"))
            data = actionDialect.getParamAsJson("data");
        return data;
    }

    /**
     * The action name drives logging, dispatch and the -ack check in onListened.
     */
    private String getAction(Primitive primitive) {
        ActionDialect actionDialect = DialectFactory.getInstance().createActionDialect(primitive);
        return actionDialect.getName();
    }

    /**
     * Guard used by connect, isConnected and disConnected. It throws an unchecked RuntimeException
     * before init or after destroy.
     */
    private void checkException() {
        if (!isInit()) {
            throw new RuntimeException("ConnectionService is not init");
        }
    }
}
