/*
 * Wraps one private SharedPreferences file, looked up anew on each call from the engine's Context.
 * String reads go through get, which returns an empty string both for a missing key and for a
 * missing Context. Writes go through put, which applies asynchronously and does nothing without a
 * Context. Callers therefore cannot tell an unset value from an engine that has not started.
 */
package cube.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cube.core.EngineAgent;

/**
 * 引擎保存在本机的数据（SharedPreferences "cube_engine"）：登录用户、ICE 服务器、SIP 证书路径、数据库名。
 * 引擎启动（设置 Context）之前读到的都是空值。
 */
public class SpUtil {

    private static final String NAME = "cube_engine";

    private static final String KEY_CUBE_ID = "cube_id";
    private static final String KEY_CUBE_TOKEN = "cube_token";
    private static final String KEY_ICE_SERVER = "ice_server";
    private static final String KEY_OTHER_ICE_SERVER = "other_ice_server";
    private static final String KEY_CERT_KEY_PATH = "cert_key_path";
    private static final String KEY_CERT_CRT_PATH = "cert_crt_path";
    private static final String KEY_SUPPORT_SIP = "support_sip";
    private static final String KEY_BASE_DB_NAME = "base_db_name";

    private SpUtil() {
    }

    /**
     * Looked up on each call, so a value written before the Context exists is dropped, not queued.
     */
    private static SharedPreferences sp() {
        Context context = EngineAgent.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static String get(String key) {
        SharedPreferences sp = sp();
        return sp == null ? "" : sp.getString(key, "");
    }

    private static void put(String key, String value) {
        SharedPreferences sp = sp();
        if (sp != null) {
            // apply updates memory at once and writes to disk in the background, so a following
            // get in this process already sees the new value.
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getCubeId() {
        return get(KEY_CUBE_ID);
    }

    public static void setCubeId(String cubeId) {
        put(KEY_CUBE_ID, cubeId);
    }

    public static String getCubeToken() {
        return get(KEY_CUBE_TOKEN);
    }

    public static void setCubeToken(String cubeToken) {
        put(KEY_CUBE_TOKEN, cubeToken);
    }

    /**
     * 是否已有登录用户（cubeId 与 token 都已保存）。
     */
    public static boolean isInitUser() {
        // False if either value is empty, and so also before the engine has a Context.
        return !TextUtils.isEmpty(getCubeId()) && !TextUtils.isEmpty(getCubeToken());
    }

    /**
     * 本端的 ICE 服务器（JSON 数组文本）。
     */
    public static String getICEServer() {
        return get(KEY_ICE_SERVER);
    }

    public static void setICEServer(String iceServers) {
        put(KEY_ICE_SERVER, iceServers);
    }

    /**
     * 本端的 ICE 服务器，没有时为空数组 "[]"。
     */
    public static String getICEServerToString() {
        String iceServers = getICEServer();
        // Empty or missing text becomes [], so a caller that parses JSON gets an empty array
        // instead of empty text.
        return TextUtils.isEmpty(iceServers) ? "[]" : iceServers;
    }

    /**
     * 对端在呼叫中带来的 ICE 服务器（JSON 数组文本）。
     */
    public static String getOtherICEServer() {
        return get(KEY_OTHER_ICE_SERVER);
    }

    public static void setOtherICEServer(String iceServers) {
        put(KEY_OTHER_ICE_SERVER, iceServers);
    }

    public static void clearOtherICEServer() {
        // Clears the value by writing an empty string rather than removing the key; get treats
        // both the same.
        put(KEY_OTHER_ICE_SERVER, "");
    }

    public static String getCertKeyPath() {
        return get(KEY_CERT_KEY_PATH);
    }

    public static void setCertKeyPath(String path) {
        put(KEY_CERT_KEY_PATH, path);
    }

    public static String getCertCrtPath() {
        return get(KEY_CERT_CRT_PATH);
    }

    public static void setCertCrtPath(String path) {
        put(KEY_CERT_CRT_PATH, path);
    }

    /**
     * 证书的两个文件都已解出。
     */
    public static boolean hasCert() {
        // Each path must be non-empty and name an existing file. An empty path stops the check
        // before a File is built.
        return !TextUtils.isEmpty(getCertKeyPath()) && new java.io.File(getCertKeyPath()).exists()
                && !TextUtils.isEmpty(getCertCrtPath()) && new java.io.File(getCertCrtPath()).exists();
    }

    /**
     * 是否用 SIP 信令（否则只用 SSP）；未设置时为 false。
     */
    public static boolean isSupportSip() {
        SharedPreferences sp = sp();
        // This class has no setter for the flag; without a Context or a stored value the result is
        // false.
        return sp != null && sp.getBoolean(KEY_SUPPORT_SIP, false);
    }

    public static String getBaseDBName() {
        return get(KEY_BASE_DB_NAME);
    }

    public static void setBaseDBName(String dbName) {
        put(KEY_BASE_DB_NAME, dbName);
    }
}
