/* Stand-in for ShareSDK's PlatformDb (the sign-in and share service is not served or rebuilt): only the members this app calls. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

/**
 * The signed-in account of one platform, kept in the app's preferences until
 * {@link Platform#removeAccount(boolean)}.
 */
public class PlatformDb {

    static final String KEY_USER_ID = "userID";
    static final String KEY_NICKNAME = "nickname";
    static final String KEY_ICON = "icon";
    static final String KEY_GENDER = "gender";

    private final SharedPreferences prefs;

    PlatformDb(Context context, String platformName) {
        prefs = context.getSharedPreferences("standin_platform_" + platformName, Context.MODE_PRIVATE);
    }

    /** A stored account field (e.g. "unionid", "openid", "province"), or null when absent. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public String getUserName() {
        return get(KEY_NICKNAME);
    }

    public String getUserIcon() {
        return get(KEY_ICON);
    }

    /** "m", "f", or "" when the account doesn't say. */
    public String getUserGender() {
        return get(KEY_GENDER);
    }

    boolean isValid() {
        return !TextUtils.isEmpty(get(KEY_USER_ID));
    }

    void save(Map<String, String> fields) {
        SharedPreferences.Editor editor = prefs.edit().clear();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.apply();
    }

    void clear() {
        prefs.edit().clear().apply();
    }
}
