/*
 * Keeps all engine state in the shared EngineData singleton and answers every service getter from
 * it. A config must be set before startup. Startup then fills EngineData, marks it started,
 * registers with the license service and the connectivity receiver, initializes modules, sets
 * START and posts onStarted. Shutdown destroys modules, unregisters, sets STOP and posts
 * onStopped. License results arrive through the LicenseCallback methods below.
 */
package cube.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import cube.core.ConnectionChangeReceiver;
import cube.core.EngineData;
import cube.core.LicenseCallback;
import cube.impl.connection.ConnectionService;
import cube.impl.license.CubeLicense;
import cube.impl.license.LicenseService;
import cube.service.CubeEngine;
import cube.service.call.CallService;
import cube.service.common.CubeEngineListener;
import cube.service.common.CubeState;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeSession;
import cube.service.common.model.DeviceInfo;
import cube.service.common.model.Version;
import cube.service.conference.ConferenceService;
import cube.service.contact.ContactService;
import cube.service.device.DeviceService;
import cube.service.file.FileManagerService;
import cube.service.group.GroupService;
import cube.service.instruction.InstructionService;
import cube.service.live.LiveChannelService;
import cube.service.media.MediaService;
import cube.service.message.MessageService;
import cube.service.recent.RecentSessionService;
import cube.service.setting.SettingService;
import cube.service.sharedesktop.ShareDesktopService;
import cube.service.user.UserService;
import cube.service.user.model.Location;
import cube.service.whiteboard.WhiteboardService;
import cube.utils.SpUtil;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Cube 引擎：{@link CubeEngine} 在 {@link EngineData} 之上的实现。
 * <p>
 * 启动时把 Context、配置、新会话、监听器与设备信息交给 EngineData，初始化连接服务与许可证服务（随即请求许可证），
 * 引擎进入 START 并回调 onStarted。各服务在第一次取用时创建。许可证被拒绝时回调监听器的 onFailed；
 * 得到有效许可证后，有已保存的用户时连接服务器。
 */
public class a extends CubeEngine implements LicenseCallback {

    private static final String TAG = "CubeEngine";

    /**
     * Process-wide state: isStarted, the session and the device info reflect whatever any holder
     * of EngineData has set, not only this object.
     */
    private final EngineData engine = EngineData.getInstance();

    /**
     * Copy-on-write so the UI-thread loops that fire callbacks can iterate while other threads add
     * or remove listeners. Startup hands this same list to EngineData.
     */
    private final List<CubeEngineListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Kept here as well as in EngineData. startup refuses to run while it is null.
     */
    private CubeConfig config;

    @Override
    public Context getContext() {
        return engine.getContext();
    }

    @Override
    public void setDebug(boolean enable) {
        LogUtil.setDebug(enable);
        // Before any config exists only the logger changes. A config set later brings its own
        // debug flag.
        if (config != null) {
            config.setDebug(enable);
        }
    }

    @Override
    public void setCubeConfig(@NonNull CubeConfig config) {
        // Replaces the whole config, and logging follows the new config's debug flag, overriding
        // any earlier setDebug.
        this.config = config;
        LogUtil.setDebug(config.isDebug());
        engine.setConfig(config);
    }

    /**
     * 按名字设置一项配置：appId、appKey、licenseServer、resourceDir、videoCodec；其他名字不设置。
     */
    @Override
    public void setCubeConfig(@NonNull String key, @NonNull String value) {
        // The first keyed call creates an empty config and hands it to EngineData. Later keyed
        // calls change that same object in place.
        if (config == null) {
            setCubeConfig(new CubeConfig());
        }
        switch (key) {
            case "appId":
                config.setAppId(value);
                break;
            case "appKey":
                config.setAppKey(value);
                break;
            case "licenseServer":
                config.setLicenseServer(value);
                break;
            case "resourceDir":
                config.setResourceDir(value);
                break;
            case "videoCodec":
                config.setVideoCodec(value);
                break;
            default:
                // Unknown keys are logged and dropped. Matching is case-sensitive, so AppId does
                // not set appId.
                LogUtil.w(TAG, "unknown config: " + key);
                break;
        }
    }

    /**
     * 启动引擎；没有配置时不启动，返回 false。
     */
    @Override
    public synchronized boolean startup(@NonNull Context context) {
        // A second call while started returns true without touching any state, even if the context
        // or config has changed since.
        if (engine.isStarted()) {
            return true;
        }
        if (config == null) {
            LogUtil.e(TAG, "startup --> no CubeConfig");
            return false;
        }
        // The application context is stored instead of the caller's, so an Activity passed in is
        // not kept after it ends.
        Context appContext = context.getApplicationContext();
        engine.setContext(appContext);
        engine.setConfig(config);
        engine.setSession(new CubeSession());
        engine.setEngineListeners(listeners);
        engine.setDeviceInfo(new DeviceInfo(
                Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MODEL, "Android", Version.getDescription()));
        // Started is marked before the license, receiver and module steps below run.
        engine.setStarted(true);

        LicenseService.getInstance().a(this);
        ConnectionChangeReceiver.getInstance().register(appContext);
        engine.initModules();
        engine.setCubeEngineState(CubeState.START);

        LogUtil.i(TAG, "startup --> version " + Version.getDescription());
        // The list is read when the runnable executes, so a listener added before then also
        // receives onStarted.
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (CubeEngineListener listener : listeners) {
                    listener.onStarted();
                }
            }
        });
        return true;
    }

    @Override
    public synchronized void shutdown() {
        // Calling shutdown while stopped does nothing and sends no onStopped.
        if (!engine.isStarted()) {
            return;
        }
        engine.destroyModules();
        LicenseService.getInstance().b(this);
        ConnectionChangeReceiver.getInstance().unregister();
        engine.setCubeEngineState(CubeState.STOP);
        engine.setStarted(false);
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (CubeEngineListener listener : listeners) {
                    listener.onStopped();
                }
            }
        });
    }

    @Override
    public boolean isStarted() {
        return engine.isStarted();
    }

    @Override
    public CubeConfig getCubeConfig() {
        return config;
    }

    @Override
    public CubeState getCubeEngineState() {
        // The state is read from the session, not from isStarted. With no session, STOP is
        // reported.
        CubeSession session = engine.getSession();
        return session == null ? CubeState.STOP : session.state;
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        return engine.getDeviceInfo();
    }

    @Override
    public CubeSession getSession() {
        return engine.getSession();
    }

    @Override
    public void addCubeEngineListener(CubeEngineListener listener) {
        // Null and duplicate listeners are ignored. Duplicates are judged by equals, as
        // List.contains does.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeCubeEngineListener(CubeEngineListener listener) {
        listeners.remove(listener);
    }

    /**
     * 本引擎不查询位置：给出 null。
     */
    @Override
    public Location getLocation() {
        return null;
    }

    @Override
    public void onLicenseSucceed(CubeLicense license) {
        // Connects only when SpUtil reports an initialized user. Otherwise a valid license causes
        // no connection.
        if (SpUtil.isInitUser()) {
            ConnectionService.getInstance().connect();
        }
    }

    @Override
    public void onLicenseFailed(final CubeError error) {
        LogUtil.w(TAG, "license failed: " + error);
        // Posted through UIHandler like the other engine callbacks, and every listener receives
        // the same error object.
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (CubeEngineListener listener : listeners) {
                    listener.onFailed(error);
                }
            }
        });
    }

    @Override
    public MessageService getMessageService() {
        // Each service getter returns what EngineData holds for that class and does not check
        // isStarted first.
        return engine.getService(MessageService.class);
    }

    @Override
    public ContactService getContactService() {
        return engine.getService(ContactService.class);
    }

    @Override
    public RecentSessionService getRecentSessionService() {
        return engine.getService(RecentSessionService.class);
    }

    @Override
    public DeviceService getDeviceService() {
        return engine.getService(DeviceService.class);
    }

    @Override
    public GroupService getGroupService() {
        return engine.getService(GroupService.class);
    }

    @Override
    public UserService getUserService() {
        return engine.getService(UserService.class);
    }

    @Override
    public InstructionService getInstructionService() {
        return engine.getService(InstructionService.class);
    }

    @Override
    public SettingService getSettingService() {
        return engine.getService(SettingService.class);
    }

    @Override
    public FileManagerService getFileManagerService() {
        return engine.getService(FileManagerService.class);
    }

    @Override
    public MediaService getMediaService() {
        return engine.getService(MediaService.class);
    }

    @Override
    public CallService getCallService() {
        return engine.getService(CallService.class);
    }

    @Override
    public ConferenceService getConferenceService() {
        return engine.getService(ConferenceService.class);
    }

    @Override
    public LiveChannelService getLiveChannelService() {
        return engine.getService(LiveChannelService.class);
    }

    @Override
    public ShareDesktopService getShareDesktopService() {
        return engine.getService(ShareDesktopService.class);
    }

    @Override
    public WhiteboardService getWhiteboardService() {
        return engine.getService(WhiteboardService.class);
    }
}
