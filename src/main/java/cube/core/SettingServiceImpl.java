/*
 * Keeps an in-memory Setting that syncSetting replaces with the server's copy fetched over HTTP,
 * and that each update method changes locally once the change has been sent over the
 * SettingService cellet. Every update method goes through update, which wraps the value in a JSON
 * param under one key and raises onSettingFailed when send returns false. Only when the send
 * succeeds is the local field replaced and the matching listener event posted to the UI thread
 * through fire. A negative ack that arrives later in onListened only raises onSettingFailed; the
 * local change stays in place.
 */
package cube.core;

import android.content.Context;
import android.support.annotation.NonNull;

import cube.data.api.ApiFactory;
import cube.data.model.common.ResultData;
import cube.data.model.reponse.SettingData;
import cube.impl.connection.Service;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.setting.Setting;
import cube.service.setting.SettingListener;
import cube.service.setting.SettingService;
import cube.utils.GsonUtil;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置服务：设置经 HTTP 同步（{@link ApiFactory#querySetting}），修改经 SettingService cellet 发送，发出后即在本地生效并回调。
 */
public class SettingServiceImpl extends CelletService implements SettingService {

    /**
     * Iterated on the UI thread inside fire while listeners may be added or removed elsewhere; add
     * ignores null and duplicates.
     */
    private final List<SettingListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Starts as a default Setting, so the first sync sends its default updateTime; each successful
     * sync replaces the whole object.
     */
    private Setting setting = new Setting();

    /**
     * 引擎以 Context 构造各服务；本服务不用它。
     */
    public SettingServiceImpl(Context context) {
        super(Service.SettingService);
    }

    @Override
    public void addSettingListener(SettingListener settingListener) {
        if (settingListener != null && !listeners.contains(settingListener)) {
            listeners.add(settingListener);
        }
    }

    @Override
    public void removeSettingListener(SettingListener settingListener) {
        listeners.remove(settingListener);
    }

    /**
     * 取上次同步之后的设置；结果回调 onSettingSynced 或 onSettingFailed。
     */
    @Override
    public void syncSetting() {
        // The query carries the updateTime of the setting currently held.
        ApiFactory.getInstance().querySetting(setting.updateTime, new Callback<ResultData<SettingData>>() {
            @Override
            public void onResponse(@NonNull Call<ResultData<SettingData>> call, @NonNull Response<ResultData<SettingData>> response) {
                ResultData<SettingData> body = response.body();
                // With no body the HTTP code and message are reported; with a body whose code is
                // not OK or that has no data, the body's code and desc are reported.
                if (body == null || body.code != Service.StateOk || body.data == null) {
                    fireFailed(new CubeError(body == null ? response.code() : body.code,
                            body == null ? response.message() : body.desc));
                    return;
                }
                // SettingData is mapped onto Setting by a JSON round trip; the field is replaced
                // on the network thread and listeners are told on the UI thread.
                final Setting synced = GsonUtil.toBean(GsonUtil.toJson(body.data), Setting.class);
                setting = synced;
                UIHandler.run(new Runnable() {
                    @Override
                    public void run() {
                        for (SettingListener listener : listeners) {
                            listener.onSettingSynced(synced, synced.updateTime);
                        }
                    }
                });
            }

            @Override
            public void onFailure(@NonNull Call<ResultData<SettingData>> call, @NonNull Throwable t) {
                fireFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, t.getMessage()));
            }
        });
    }

    @Override
    public Setting getSetting() {
        return setting;
    }

    @Override
    public void updateNotifyConfig(final Setting.NotifyConfig notifyConfig) {
        // The local setting and listeners change only after the send succeeded; a failed send has
        // already raised onSettingFailed inside update.
        if (update("update-notify", "notify", notifyConfig)) {
            setting.notify = notifyConfig;
            fire(new Event() {
                @Override
                public void on(SettingListener listener) {
                    listener.onNotifyConfigUpdated(notifyConfig);
                }
            });
        }
    }

    @Override
    public void updateDisturbConfig(final Setting.DisturbConfig disturbConfig) {
        if (update("update-disturb", "disturb", disturbConfig)) {
            setting.disturb = disturbConfig;
            fire(new Event() {
                @Override
                public void on(SettingListener listener) {
                    listener.onDisturbConfigUpdated(disturbConfig);
                }
            });
        }
    }

    @Override
    public void updateDeviceTokenConfig(final String token) {
        if (update("update-device-token", "deviceToken", token)) {
            setting.deviceToken = token;
            fire(new Event() {
                @Override
                public void on(SettingListener listener) {
                    listener.onDeviceTokenUpdated(token);
                }
            });
        }
    }

    @Override
    public void addTopSession(final String sessionId) {
        if (update("add-top", "sessionId", sessionId)) {
            // put returns a new map rather than changing the old one, so a map already handed to
            // listeners is not altered when the field is reassigned.
            final Map<String, Long> topMap = put(setting.topMap, sessionId);
            setting.topMap = topMap;
            fire(new Event() {
                @Override
                public void on(SettingListener listener) {
                    listener.onTopSessionAdded(topMap, sessionId);
                }
            });
        }
    }

    @Override
    public void removeTopSession(final String sessionId) {
        if (update("remove-top", "sessionId", sessionId)) {
            // Removing an id that is not present still counts as success and fires
            // onTopSessionRemoved with an unchanged copy.
            final Map<String, Long> topMap = remove(setting.topMap, sessionId);
            setting.topMap = topMap;
            fire(new Event() {
                @Override
                public void on(SettingListener listener) {
                    listener.onTopSessionRemoved(topMap, sessionId);
                }
            });
        }
    }

    @Override
    public void addMuteSession(final String sessionId) {
        if (update("add-mute", "sessionId", sessionId)) {
            final Map<String, Long> muteMap = put(setting.muteMap, sessionId);
            setting.muteMap = muteMap;
            fire(new Event() {
                @Override
                public void on(SettingListener listener) {
                    listener.onMuteSessionAdded(muteMap, sessionId);
                }
            });
        }
    }

    @Override
    public void removeMuteSession(final String sessionId) {
        if (update("remove-mute", "sessionId", sessionId)) {
            final Map<String, Long> muteMap = remove(setting.muteMap, sessionId);
            setting.muteMap = muteMap;
            fire(new Event() {
                @Override
                public void on(SettingListener listener) {
                    listener.onMuteSessionRemoved(muteMap, sessionId);
                }
            });
        }
    }

    @Override
    public void onListened(String service, String action, JSONObject state, JSONObject data) {
        // A missing code counts as OK, so only an action ending in -ack that carries a non-OK code
        // raises onSettingFailed.
        int code = state.optInt(Service.CODE, Service.StateOk);
        if (action.endsWith("-ack") && code != Service.StateOk) {
            fireFailed(new CubeError(code, state.optString(Service.DESC)));
        }
    }

    /**
     * 发送一项修改；未发出时回调 onSettingFailed 并返回 false。
     */
    private boolean update(String action, String key, Object value) {
        JSONObject param = new JSONObject();
        try {
            // Strings go in unchanged and other values become a JSONObject; a JSONException is
            // only logged, and the param is then sent without that key.
            param.put(key, value instanceof String ? value : GsonUtil.toJSONObject(value));
        } catch (JSONException e) {
            LogUtil.e(e);
        }
        if (send(action, param)) {
            return true;
        }
        fireFailed(new CubeError(CubeErrorCode.NetworkNotReachable.code, "NetworkNotReachable"));
        return false;
    }

    /**
     * Copies into a new HashMap and stores the current time in milliseconds under the id; a null
     * map starts empty, and an existing id gets a fresh time.
     */
    private static Map<String, Long> put(Map<String, Long> map, String sessionId) {
        Map<String, Long> result = map == null ? new HashMap<String, Long>() : new HashMap<>(map);
        result.put(sessionId, System.currentTimeMillis());
        return result;
    }

    private static Map<String, Long> remove(Map<String, Long> map, String sessionId) {
        Map<String, Long> result = map == null ? new HashMap<String, Long>() : new HashMap<>(map);
        result.remove(sessionId);
        return result;
    }

    /**
     * Lets each update method state its callback once while fire handles the thread switch and the
     * loop over listeners.
     */
    private interface Event {
        void on(SettingListener listener);
    }

    /**
     * Runs on the UI thread and visits the listeners registered at the moment the runnable runs.
     */
    private void fire(final Event event) {
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (SettingListener listener : listeners) {
                    event.on(listener);
                }
            }
        });
    }

    private void fireFailed(final CubeError error) {
        fire(new Event() {
            @Override
            public void on(SettingListener listener) {
                listener.onSettingFailed(error);
            }
        });
    }
}
