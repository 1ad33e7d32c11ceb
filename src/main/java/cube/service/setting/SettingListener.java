/*
 * Callback contract for setting events: a full sync with a version number, a failure, and one
 * callback for each kind of change that SettingService offers.
 */
package cube.service.setting;

import cube.service.common.model.CubeError;

import java.util.Map;

public interface SettingListener {

    void onSettingSynced(Setting setting, long version);

    void onSettingFailed(CubeError error);

    void onNotifyConfigUpdated(Setting.NotifyConfig notifyConfig);

    void onDisturbConfigUpdated(Setting.DisturbConfig disturbConfig);

    void onDeviceTokenUpdated(String token);

    /**
     * Each add and remove callback gets the whole current map plus the one session id involved.
     */
    void onTopSessionAdded(Map<String, Long> topMap, String sessionId);

    void onTopSessionRemoved(Map<String, Long> topMap, String sessionId);

    void onMuteSessionAdded(Map<String, Long> muteMap, String sessionId);

    void onMuteSessionRemoved(Map<String, Long> muteMap, String sessionId);

}
