/*
 * Holds the engine's shared state as a single instance and serves as its service registry.
 * register fills relationMap with interface-to-implementation pairs, getService or initModules
 * turns them into started CubeService instances in servicesMap, and destroyModules stops and
 * clears them along with the connection and license services. State changes are filtered by the
 * user's login state and broadcast to engine listeners, and license updates fan out to the API,
 * the connection and every live service.
 */
package cube.core;

import android.content.Context;

import cube.core.manager.ServiceManager;
import cube.data.api.ApiManager;
import cube.impl.connection.ConnectionService;
import cube.impl.license.CubeLicense;
import cube.impl.license.LicenseService;
import cube.service.common.CubeEngineListener;
import cube.service.common.CubeState;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeSession;
import cube.service.common.model.DeviceInfo;
import cube.service.user.UserState;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EngineData extends EngineAgent {

    private static final String TAG = "EngineData";

    private static EngineData instance = new EngineData();

    private Context context = null;

    private List<CubeEngineListener> engineListeners;

    private boolean isStarted;

    private CubeConfig config;

    private DeviceInfo deviceInfo;

    /// 当前会话信息
    private CubeSession session;

    /**
     * Maps a service interface to the implementation class to construct; filled by register,
     * normally through ServiceManager.loadAllService.
     */
    private Map<Class, Class> relationMap = new ConcurrentHashMap<>();

    /**
     * Live, started services keyed by interface; an entry exists only after construction
     * succeeded.
     */
    private Map<Class, CubeService> servicesMap = new ConcurrentHashMap<>();

    public static EngineData getInstance() {
        return instance;
    }


    public boolean isStarted() {
        return this.isStarted;
    }

    public void setStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    public CubeConfig getCubeConfig() {
        return this.config;
    }

    public void setConfig(CubeConfig config) {
        this.config = config;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public CubeSession getSession() {
        return this.session;
    }

    public void setSession(CubeSession session) {
        this.session = session;
    }

    public void setCubeEngineState(CubeState state) {
        // Setting the current state again does nothing, so listeners only hear real changes.
        if (session.state != state) {
            LogUtil.i("changeState --> EngineState:" + state + " userState:" + session.userState);
            // READY is refused while the user has not logged in successfully, leaving the previous
            // state in place; other states pass regardless of login.
            if (state == CubeState.READY && session.userState != UserState.LoginSucceed) {
                // 当前没有登录成功，则不做状态变更
                return;
            }

            session.state = state;

            // The runnable reads session.state when it runs, so if another change lands first,
            // listeners see the newer value, possibly twice.
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < engineListeners.size(); i++) {
                        engineListeners.get(i).onStateChange(session.state);
                    }
                }
            });
        }
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context ctx) {
        this.context = ctx;
    }

    public void setEngineListeners(List<CubeEngineListener> arrListeners) {
        this.engineListeners = arrListeners;
    }

    public void loadService() {
        ServiceManager.loadAllService();
    }

    public <T> void register(Class<T> newClass, Class<? extends T> serviceClass) {
        LogUtil.i(TAG, "register --> service:" + newClass.getSimpleName());
        relationMap.put(newClass, serviceClass);
    }

    /**
     * 获取服务
     */
    public <T> T getService(Class<T> cs) {
        // Creates the service lazily on first request: the engine must be started, the registry is
        // loaded on first use, then the service is constructed. An unregistered interface or a
        // failed construction returns null, and the next call tries again.
        if (!servicesMap.containsKey(cs)) {
            LogUtil.i(TAG, "getService --> " + cs.getSimpleName());
            if (!isStarted) {
                throw new RuntimeException("CubeEngine is not startup");
            }

            if (relationMap.isEmpty()) {
                loadService();
            }

            if (relationMap.containsKey(cs)) {
                initService(cs, relationMap.get(cs));
            }
        }

        return (T) servicesMap.get(cs);
    }

    public void initModules() {
        // Tears down earlier modules first so repeated calls do not stack services; connection and
        // license come up before the registered services are started.
        destroyModules();
        // 初始化连接服务
        initCellCloud();
        // 初始化 License Service
        initLicenseService();

        for (Map.Entry<Class, Class> item : relationMap.entrySet()) {
            initService(item.getKey(), item.getValue());
        }
    }

    public void destroyModules() {
        destroyLicenseService();

        destroyCellCloud();

        // Each service is stopped before the map is cleared, so later getService calls build fresh
        // instances.
        if (!servicesMap.isEmpty()) {
            for (CubeService service : servicesMap.values()) {
                service.stop();
            }

            servicesMap.clear();
        }
    }

    private synchronized void initCellCloud() {
        ConnectionService.getInstance().init();
    }

    private synchronized void initLicenseService() {
        LicenseService.getInstance().init();
    }

    private synchronized void destroyCellCloud() {
        ConnectionService.getInstance().destroy();
    }

    private synchronized void destroyLicenseService() {
        LicenseService.getInstance().destroy();
    }

    private void initService(Class cs, Class cls) {
        // Checked again under the instance lock so concurrent callers build at most one instance
        // per interface.
        if (!servicesMap.containsKey(cs)) {
            synchronized (this) {
                if (!servicesMap.containsKey(cs)) {
                    try {
                        // The implementation needs a public constructor taking a Context; it
                        // receives the context set earlier, and start runs only after the instance
                        // is stored.
                        CubeService service = (CubeService) Class.forName(cls.getName())
                                .getConstructor(new Class[]{Context.class})
                                .newInstance(new Object[]{context});
                        servicesMap.put(cs, service);

                        service.start();
                    } catch (Exception e) {
                        LogUtil.i(TAG, "引擎初始化服务失败：" + cs.getSimpleName());
                    }
                }
            }
        }
    }

    /**
     * 接收更新 license 事件。
     */
    @Override
    public void onLicenseUpdated(CubeLicense license) {
        updateLicense(license);
    }

    /**
     * 外部手动调用更新 Token。
     */
    public void updateLicense() {
        updateLicense(LicenseService.getInstance().getLicense());
    }

    /**
     * Token 有更新。
     */
    public void updateLicense(CubeLicense license) {
        // Ignored unless the license service reports itself valid and a license is given; then the
        // API, the connection and each live service receive it, in that order.
        if (LicenseService.getInstance().isValid()
                && null != license) {

            // 更新 API 的 token
            ApiManager.getInstance().updateLicense(license);

            // 更新 Connect 的 token
            ConnectionService.getInstance().updateLicense(license);

            // 更新其他 Service
            for (CubeService service : servicesMap.values()) {
                service.updateLicense(license);
            }
        }
    }
}
