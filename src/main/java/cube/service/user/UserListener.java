/*
 * Callback contract for user events: profile updates and failures, login and logout with their
 * CubeSession, and devices going online or offline.
 */
package cube.service.user;

import cube.service.common.model.CubeError;
import cube.service.common.model.CubeSession;
import cube.service.common.model.DeviceInfo;
import cube.service.user.model.User;

import java.util.List;

/**
 * 用户事件监听器接口。
 */
public interface UserListener {

    void onUserUpdated(User user);

    void onUserFailed(CubeError error, User user);

    /**
     * 登录成功回调。
     */
    void onLogin(CubeSession session, User user);

    /**
     * 注销成功回调。
     */
    void onLogout(CubeSession session, User user);

    /**
     * 有设备上线事件回调。
     */
    void onDeviceOnline(DeviceInfo current, List<DeviceInfo> online, User device);

    /**
     * 有设备离线事件回调。
     */
    void onDeviceOffline(DeviceInfo current, List<DeviceInfo> online, User device);
}
