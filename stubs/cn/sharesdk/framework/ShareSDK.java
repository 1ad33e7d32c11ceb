/* Stand-in for ShareSDK (the sign-in and share service is not served or rebuilt): only the members this app calls. */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Hands out the platforms by name. No service is reached: sign-in gives a stand-in account of
 * this device and a share is reported done once the platform's app is installed (see
 * {@link Platform}).
 */
public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static WeakReference<Activity> sActivity = new WeakReference<>(null);

    private ShareSDK() {
    }

    /** The platform of that name ({@link Wechat#NAME}, {@link QQ#NAME}), or null for another name. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** The activity that starts a sign-in; its application is the context used from then on. */
    public static void setActivity(Activity activity) {
        sActivity = new WeakReference<>(activity);
    }

    static Context context() {
        Activity activity = sActivity.get();
        if (activity != null) {
            return activity.getApplicationContext();
        }
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (ReflectiveOperationException ignored) {
            // fall through
        }
        throw new IllegalStateException("No application yet");
    }

    /**
     * This device's id: ANDROID_ID, or where there is none a random id kept in the preferences,
     * so the stand-in accounts stay the same on one device and differ between devices.
     */
    static String deviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("standin_platform_device", Context.MODE_PRIVATE);
        id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
