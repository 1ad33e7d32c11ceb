/*
 * Contract for reading and changing Setting: register listeners, sync or read the settings,
 * replace a section or the device token, and add or remove session ids in the top and mute maps.
 */
package cube.service.setting;

public interface SettingService {

    void addSettingListener(SettingListener settingListener);

    void removeSettingListener(SettingListener settingListener);

    void syncSetting();

    Setting getSetting();

    void updateNotifyConfig(Setting.NotifyConfig notifyConfig);

    void updateDisturbConfig(Setting.DisturbConfig disturbConfig);

    void updateDeviceTokenConfig(String token);

    void addTopSession(String sessionId);

    void removeTopSession(String sessionId);

    void addMuteSession(String sessionId);

    void removeMuteSession(String sessionId);

}
