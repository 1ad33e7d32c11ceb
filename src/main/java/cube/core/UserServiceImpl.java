/*
 * Runs login, logout, user update and online device queries over the UserService cellet and keeps
 * the login result in EngineAgent's CubeSession. startLogin saves cubeId and token to SpUtil,
 * marks the session LoginProgress, and either sends login at once or calls connect, after which
 * onContacted sends it once the UserService channel is up; start calls a() so a saved user logs in
 * again by itself. Replies come through onListened: login-ack fills in tag, user and ICE servers
 * and sets the engine READY, while update-ack and query-device-ack settle updates and the device
 * queries waiting per cubeId in deviceQueries. Listener callbacks are posted to the UI thread;
 * device query callbacks are not.
 */
package cube.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cube.data.model.reponse.LoginData;
import cube.impl.connection.ConnectionListener;
import cube.impl.connection.ConnectionService;
import cube.impl.connection.Service;
import cube.impl.license.CubeLicense;
import cube.impl.license.LicenseService;
import cube.service.common.CubeCallback;
import cube.service.common.CubeState;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.common.model.CubeSession;
import cube.service.common.model.DeviceInfo;
import cube.service.common.model.Version;
import cube.service.user.UserListener;
import cube.service.user.UserState;
import cube.service.user.model.User;
import cube.utils.GsonUtil;
import cube.utils.SpUtil;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import genie.api.TalkError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户服务：经 UserService cellet 登录、注销、更新用户、查询在线设备。
 * <p>
 * 登录时先保存用户（cubeId 与 token）；连接未建立时先连接（连接要有有效的许可证），连上后再发送登录。
 * 登录应答成功后保存会话 tag 与 ICE 服务器，引擎进入 READY 并回调 onLogin。许可证被拒绝时，正在进行的登录
 * 回调 onUserFailed；用户仍保存着，得到许可证连上后再登录。
 */
public class UserServiceImpl extends v implements ConnectionListener, LicenseCallback {

    private static final String TAG = "UserService";

    /**
     * Action names sent to and received from the UserService cellet; each name ending in -ack is
     * matched in onListened.
     */
    private static final String ACTION_LOGIN = "login";
    private static final String ACTION_LOGIN_ACK = "login-ack";
    private static final String ACTION_LOGOUT = "logout";
    private static final String ACTION_UPDATE = "update";
    private static final String ACTION_UPDATE_ACK = "update-ack";
    private static final String ACTION_QUERY_DEVICE = "query-device";
    private static final String ACTION_QUERY_DEVICE_ACK = "query-device-ack";

    /**
     * Copy-on-write so posted runnables can iterate while listeners are added or removed.
     */
    private final List<UserListener> listeners = new CopyOnWriteArrayList<>();

    /** 登录时带的设备 token（推送用）。 */
    private String deviceToken;

    /** 本次登录是否回调监听器（自动重新登录时取决于配置 autoLoginCallBack）。 */
    private boolean notifyLogin = true;

    /**
     * Callbacks waiting for a device query, keyed by the queried cubeId; the first
     * query-device-ack for an id answers every callback under it. Adding and removing happen
     * inside synchronized blocks, so a callback is never appended to a list that an ack has
     * already taken out.
     */
    private final Map<String, List<CubeCallback<List<DeviceInfo>>>> deviceQueries = new ConcurrentHashMap<>();

    /**
     * 引擎以 Context 构造各服务；本服务不用它。
     */
    public UserServiceImpl(Context context) {
    }

    @Override
    public void start() {
        // Registered under Service.UserService; stop removes the same registration.
        ConnectionService.getInstance().addConnectionListener(Service.UserService, this);
        LicenseService.getInstance().a(this);
        // 有已保存的用户时自动登录。
        a();
    }

    @Override
    public void stop() {
        ConnectionService.getInstance().removeConnectionListener(Service.UserService, this);
        LicenseService.getInstance().b(this);
    }

    /**
     * 连接建立后（onContacted）再发送登录。
     */
    @Override
    public void onLicenseSucceed(CubeLicense license) {
    }

    /**
     * 没有许可证就连不上服务器：正在进行的登录失败。
     */
    @Override
    public void onLicenseFailed(CubeError error) {
        CubeSession session = EngineAgent.getInstance().getSession();
        // Only a login still in progress is failed; the saved user is kept, so a later onContacted
        // sends login again.
        if (session.userState == UserState.LoginProgress) {
            session.userState = UserState.LoginFailed;
            fireFailed(error, session.user);
        }
    }

    /**
     * 许可证带来的 ICE 服务器作为本端的 ICE 服务器（登录应答另有时以登录应答为准）。
     */
    @Override
    public void updateLicense(CubeLicense license) {
        // Written only when no ICE server is saved yet, so a value stored from a login reply is
        // kept; processLoginAck writes its value unconditionally.
        if (license.getIceServers() != null && TextUtils.isEmpty(SpUtil.getICEServer())) {
            SpUtil.setICEServer(GsonUtil.toJson(license.getIceServers()));
        }
    }

    @Override
    public void addUserListener(UserListener userListener) {
        if (userListener != null && !listeners.contains(userListener)) {
            listeners.add(userListener);
        }
    }

    @Override
    public void removeUserListener(UserListener userListener) {
        listeners.remove(userListener);
    }

    @Override
    public void login(@NonNull String cubeId, @NonNull String cubePass) {
        login(cubeId, cubePass, null);
    }

    @Override
    public void login(@NonNull String cubeId, @NonNull String cubePass, String deviceToken) {
        // An explicit login always notifies listeners, unlike the automatic login in a().
        this.notifyLogin = true;
        startLogin(cubeId, cubePass, deviceToken);
    }

    @Override
    public void a() {
        if (SpUtil.isInitUser()) {
            CubeConfig config = EngineAgent.getInstance().getCubeConfig();
            // With no config, an automatic login notifies listeners.
            this.notifyLogin = config == null || config.getAutoLoginCallBack();
            startLogin(SpUtil.getCubeId(), SpUtil.getCubeToken(), deviceToken);
        }
    }

    private void startLogin(String cubeId, String cubePass, String deviceToken) {
        LogUtil.i(TAG, "login --> " + cubeId);
        // Kept in the field so sendLogin, possibly called later from onContacted, includes it, and
        // so a() reuses the last token on automatic logins.
        this.deviceToken = deviceToken;
        // Saved before connecting because sendLogin reads the name and token from SpUtil, not from
        // its arguments.
        SpUtil.setCubeId(cubeId);
        SpUtil.setCubeToken(cubePass);

        CubeSession session = EngineAgent.getInstance().getSession();
        session.user = new User(cubeId);
        session.userState = UserState.LoginProgress;

        if (ConnectionService.getInstance().isConnected(Service.UserService)) {
            sendLogin();
        } else {
            // 连上后（onContacted）再发送登录。
            ConnectionService.getInstance().connect();
        }
    }

    private void sendLogin() {
        JSONObject param = new JSONObject();
        try {
            param.put("name", SpUtil.getCubeId());
            param.put("token", SpUtil.getCubeToken());
            param.put("version", Version.getDescription());
            if (!TextUtils.isEmpty(deviceToken)) {
                param.put("deviceToken", deviceToken);
            }
            DeviceInfo device = EngineAgent.getInstance().getDeviceInfo();
            if (device != null) {
                param.put("device", GsonUtil.toJSONObject(device));
            }
        } catch (JSONException e) {
            // A JSONException is only logged; login is still sent with the fields set before it.
            LogUtil.e(e);
        }
        ConnectionService.getInstance().send(Service.UserService, ACTION_LOGIN, param);
    }

    @Override
    public void queryOnlineDevice(String cubeId, CubeCallback<List<DeviceInfo>> completion) {
        List<CubeCallback<List<DeviceInfo>>> waiting;
        // Appending under the lock makes concurrent queries for the same cubeId share one list, so
        // one ack answers all of them.
        synchronized (deviceQueries) {
            waiting = deviceQueries.get(cubeId);
            if (waiting == null) {
                waiting = new CopyOnWriteArrayList<>();
                deviceQueries.put(cubeId, waiting);
            }
            waiting.add(completion);
        }
        JSONObject param = new JSONObject();
        try {
            param.put("name", cubeId);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // On a failed send only this callback is taken out and failed at once on the caller's
        // thread; the list stays in the map until an ack for that id removes it.
        if (!ConnectionService.getInstance().send(Service.UserService, ACTION_QUERY_DEVICE, param)) {
            waiting.remove(completion);
            completion.onFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, "NetworkNotReachable"));
        }
    }

    @Override
    public void queryOnlineDeviceById(String cubeId, final CubeCallback<DeviceInfo> completion) {
        queryOnlineDevice(cubeId, new CubeCallback<List<DeviceInfo>>() {
            @Override
            public void onSucceed(List<DeviceInfo> data) {
                // An empty device list gives null rather than an error; otherwise the first device
                // is passed on.
                completion.onSucceed(data.isEmpty() ? null : data.get(0));
            }

            @Override
            public void onFailed(CubeError cubeError) {
                completion.onFailed(cubeError);
            }
        });
    }

    /**
     * 注销：通知服务器，清除已保存的用户，回调 onLogout。
     */
    @Override
    public void logout() {
        JSONObject param = new JSONObject();
        try {
            param.put("name", SpUtil.getCubeId());
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // The send result is ignored: the saved user and session are cleared even when the server
        // could not be told.
        ConnectionService.getInstance().send(Service.UserService, ACTION_LOGOUT, param);

        SpUtil.setCubeId("");
        SpUtil.setCubeToken("");
        final CubeSession session = EngineAgent.getInstance().getSession();
        // The user is read before the session is reset so onLogout still receives who logged out.
        final User user = session.user;
        session.userState = UserState.None;
        session.tag = null;
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (UserListener listener : listeners) {
                    listener.onLogout(session, user);
                }
            }
        });
    }

    @Override
    public void update(User updateOwner) {
        JSONObject param = new JSONObject();
        try {
            param.put("name", updateOwner.cubeId);
            param.put("displayName", updateOwner.displayName);
            param.put("avatar", updateOwner.avatar);
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        // Only a failed send is reported here; the server's answer arrives later as update-ack.
        if (!ConnectionService.getInstance().send(Service.UserService, ACTION_UPDATE, param)) {
            fireFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, "NetworkNotReachable"), updateOwner);
        }
    }

    @Override
    public void onContacted(List<String> servers) {
        CubeSession session = EngineAgent.getInstance().getSession();
        // Login is sent only when this connection includes UserService, a user is saved and the
        // session is not already logged in, so contacts after a successful login send nothing.
        if (servers.contains(Service.UserService) && SpUtil.isInitUser()
                && session.userState != UserState.LoginSucceed) {
            session.userState = UserState.LoginProgress;
            sendLogin();
        }
    }

    @Override
    public void onFailed(String action, TalkError error) {
    }

    @Override
    public void onListened(String service, String action, JSONObject state, JSONObject data) {
        int code = state.optInt(Service.CODE, Service.StateOk);
        String desc = state.optString(Service.DESC);
        if (ACTION_LOGIN_ACK.equals(action)) {
            processLoginAck(code, desc, data);
        } else if (ACTION_UPDATE_ACK.equals(action)) {
            // The ack data is parsed to a User in both outcomes, so onUserFailed receives the user
            // as the server returned it.
            final User user = GsonUtil.toBean(data, User.class);
            if (code != Service.StateOk) {
                fireFailed(new CubeError(code, desc), user);
                return;
            }
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    for (UserListener listener : listeners) {
                        listener.onUserUpdated(user);
                    }
                }
            });
        } else if (ACTION_QUERY_DEVICE_ACK.equals(action)) {
            processQueryDeviceAck(code, desc, data);
        }
    }

    private void processLoginAck(int code, String desc, JSONObject data) {
        final CubeSession session = EngineAgent.getInstance().getSession();
        // A rejected login is reported even when notifyLogin is false.
        if (code != Service.StateOk) {
            LogUtil.w(TAG, "login failed: " + code + " " + desc);
            session.userState = UserState.LoginFailed;
            fireFailed(new CubeError(code, desc), session.user);
            return;
        }
        // Reply fields replace session values only when present: a missing user keeps the
        // User(cubeId) set by startLogin, and an empty ICEServers keeps the saved value.
        LoginData loginData = GsonUtil.toBean(data, LoginData.class);
        if (loginData != null) {
            session.tag = loginData.tag;
            if (loginData.user != null) {
                session.user = loginData.user;
            }
            if (!TextUtils.isEmpty(loginData.ICEServers)) {
                SpUtil.setICEServer(loginData.ICEServers);
            }
        }
        session.userState = UserState.LoginSucceed;
        // Session fields and user state are all set before the engine state changes to READY.
        EngineAgent.getInstance().setCubeEngineState(CubeState.READY);
        // An automatic login with autoLoginCallBack off reaches READY without calling onLogin.
        if (notifyLogin) {
            final User user = session.user;
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    for (UserListener listener : listeners) {
                        listener.onLogin(session, user);
                    }
                }
            });
        }
    }

    private void processQueryDeviceAck(int code, String desc, JSONObject data) {
        // Waiting callbacks are found by the name in the ack; an ack for an id nobody queried, or
        // one already answered, is dropped.
        String cubeId = data.optString("name");
        List<CubeCallback<List<DeviceInfo>>> waiting;
        synchronized (deviceQueries) {
            waiting = deviceQueries.remove(cubeId);
        }
        if (waiting == null) {
            return;
        }
        // Missing or unparsable devices give an empty list, so onSucceed always receives a
        // non-null list.
        List<DeviceInfo> devices = new ArrayList<>();
        JSONArray array = data.optJSONArray("devices");
        if (array != null) {
            List<DeviceInfo> parsed = GsonUtil.toList(array.toString(), DeviceInfo.class);
            if (parsed != null) {
                devices.addAll(parsed);
            }
        }
        // Callbacks run on the thread delivering the ack, not the UI thread.
        for (CubeCallback<List<DeviceInfo>> callback : waiting) {
            if (code == Service.StateOk) {
                callback.onSucceed(devices);
            } else {
                callback.onFailed(new CubeError(code, desc));
            }
        }
    }

    private void fireFailed(final CubeError error, final User user) {
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (UserListener listener : listeners) {
                    listener.onUserFailed(error, user);
                }
            }
        });
    }

    @Override
    public void onSpeakAck(String service, String action, JSONObject state, JSONObject data) {
    }

    @Override
    public void onSpeakTimeout(String service, String action, JSONObject state, JSONObject data) {
    }
}
