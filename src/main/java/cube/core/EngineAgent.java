/*
 * Abstract entry point to the engine: getInstance always returns the EngineData singleton, and
 * callers use it for the started flag, context, config, session, device info, state changes and
 * the interface-to-implementation service registry.
 */
package cube.core;

import android.content.Context;

import cube.service.common.CubeState;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeSession;
import cube.service.common.model.DeviceInfo;

public abstract class EngineAgent implements LicenseUpdateListener {

    public static EngineAgent getInstance() {
        return EngineData.getInstance();
    }

    public abstract boolean isStarted();

    public abstract Context getContext();

    public abstract CubeConfig getCubeConfig();

    public abstract CubeSession getSession();

    public abstract DeviceInfo getDeviceInfo();

    public abstract void setCubeEngineState(CubeState state);

    public abstract <T> void register(Class<T> newClass, Class<? extends T> serviceClass);

    public abstract <T> T getService(Class<T> serviceClass);
}
