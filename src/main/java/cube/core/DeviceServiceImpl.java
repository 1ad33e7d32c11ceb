/*
 * Registers this device with the server over HTTP, using the app id and key from the engine's
 * configuration together with the engine's device info. The outcome goes only to registered
 * listeners, always posted through UIHandler. A reply with no body, a non-OK code or no data, and
 * any transport failure, become onDeviceFailed. A good reply becomes onRegister with the returned
 * device info and a user built from it. The lifecycle and license methods do nothing.
 */
package cube.core;

import android.content.Context;
import android.support.annotation.NonNull;

import cube.data.api.ApiFactory;
import cube.data.model.common.ResultData;
import cube.data.model.reponse.RegisterDeviceData;
import cube.impl.connection.Service;
import cube.impl.license.CubeLicense;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.device.DeviceListener;
import cube.service.device.DeviceService;
import cube.service.device.model.RegisterDevice;
import cube.utils.UIHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备服务：向 Cube 服务器注册本设备（HTTP，{@link ApiFactory#deviceRegister}）。
 */
public class DeviceServiceImpl implements DeviceService, CubeService {

    /** 设备注册接口（相对 Cube 服务器的地址）。 */
    private static final String REGISTER_PATH = "v3/device/register";

    /**
     * Copy-on-write, so loops inside posted Runnables can run while listeners are being added or
     * removed; add skips null and duplicates.
     */
    private final List<DeviceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 引擎以 Context 构造各服务；本服务不用它。
     */
    public DeviceServiceImpl(Context context) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void updateLicense(CubeLicense license) {
    }

    /**
     * 注册本设备；结果回调 onRegister 或 onDeviceFailed。
     */
    @Override
    public void register(final String cubeToken) {
        // The config is read on each call, so the current app id and key are used; it must be
        // non-null, because its getters are called directly.
        CubeConfig config = EngineAgent.getInstance().getCubeConfig();
        ApiFactory.getInstance().deviceRegister(config.getAppId(), config.getAppKey(),
                EngineAgent.getInstance().getDeviceInfo(), REGISTER_PATH, new Callback<ResultData<RegisterDeviceData>>() {
                    @Override
                    public void onResponse(@NonNull Call<ResultData<RegisterDeviceData>> call, @NonNull Response<ResultData<RegisterDeviceData>> response) {
                        final ResultData<RegisterDeviceData> body = response.body();
                        // Data is required as well as an OK code, because the success path reads
                        // body.data.deviceInfo. When only data is missing, the error carries the
                        // body's own code and desc.
                        if (body == null || body.code != Service.StateOk || body.data == null) {
                            fireFailed(new CubeError(body == null ? response.code() : body.code,
                                    body == null ? response.message() : body.desc));
                            return;
                        }
                        final RegisterDevice.DeviceUser user = new RegisterDevice.DeviceUser();
                        // When the reply has a deviceUser, all its fields are copied, including
                        // its token. Otherwise the user holds only the cubeToken passed by the
                        // caller, and every other field stays at its default.
                        if (body.data.deviceUser != null) {
                            user.cubeId = body.data.deviceUser.cubeId;
                            user.displayName = body.data.deviceUser.displayName;
                            user.avatar = body.data.deviceUser.avatar;
                            user.cubeToken = body.data.deviceUser.cubeToken;
                            user.create = body.data.deviceUser.create;
                        } else {
                            user.cubeToken = cubeToken;
                        }
                        UIHandler.run(new Runnable() {
                            @Override
                            public void run() {
                                // Every listener receives the same deviceInfo and user objects.
                                for (DeviceListener listener : listeners) {
                                    listener.onRegister(body.data.deviceInfo, user);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResultData<RegisterDeviceData>> call, @NonNull Throwable t) {
                        fireFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, t.getMessage()));
                    }
                });
    }

    @Override
    public void addDeviceListener(DeviceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeDeviceListener(DeviceListener listener) {
        listeners.remove(listener);
    }

    /**
     * Both failure paths use this, so errors reach listeners through UIHandler just as successes
     * do. With no listeners the error is dropped.
     */
    private void fireFailed(final CubeError error) {
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (DeviceListener listener : listeners) {
                    listener.onDeviceFailed(error);
                }
            }
        });
    }
}
