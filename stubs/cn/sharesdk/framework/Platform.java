/* Stand-in for ShareSDK's Platform (the sign-in and share service is not served or rebuilt): only the members this app calls. */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One sign-in and share platform. Nothing is sent anywhere:
 * <ul>
 * <li>{@link #showUser(String)} signs in this device's stand-in account of the platform (ids
 * derived from the device, a nickname and avatar address that say it is a stand-in), stores it in
 * {@link #getDb()} and hands it to the listener;</li>
 * <li>{@link #share(ShareParams)} reports the share done.</li>
 * </ul>
 * Both need the platform's app installed (sign-in only while single sign-on through that app is
 * on, the default); otherwise the listener gets onError. Results arrive on the main thread.
 */
public abstract class Platform {

    /** {@link ShareParams#setShareType(int)}: an image. */
    public static final int SHARE_IMAGE = 1;
    /** {@link ShareParams#setShareType(int)}: a web page link. */
    public static final int SHARE_WEBPAGE = 2;

    /** The action passed to the listener for {@link #showUser(String)}. */
    public static final int ACTION_USER_INFOR = 1;
    /** The action passed to the listener for {@link #share(ShareParams)}. */
    public static final int ACTION_SHARE = 2;

    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private PlatformDb db;

    /** The platform's name, as passed to {@link ShareSDK#getPlatform(String)}. */
    public abstract String getName();

    /** The package of the platform's own app. */
    protected abstract String clientPackage();

    /** The platform's name as people know it. */
    protected abstract String displayName();

    /** true: sign in through a web page instead of the platform's app (single sign-on off). */
    public void SSOSetting(boolean disableSSO) {
        ssoDisabled = disableSSO;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(ShareSDK.context(), getName());
        }
        return db;
    }

    /** Whether an account is signed in (by an earlier {@link #showUser(String)}). */
    public boolean isAuthValid() {
        return getDb().isValid();
    }

    /** Forgets the signed-in account; the stand-in keeps no cookies, so the flag changes nothing. */
    public void removeAccount(boolean removeCookie) {
        getDb().clear();
    }

    /**
     * Signs in if needed and reports the account's fields to the listener with
     * {@link #ACTION_USER_INFOR}. account: null for the signed-in account, the only one the
     * stand-in has.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        Context context = ShareSDK.context();
        if (!ssoDisabled && !isClientInstalled(context)) {
            reportError(l, ACTION_USER_INFOR, new Throwable(displayName() + " is not installed"));
            return;
        }
        Map<String, String> user = standInAccount(context);
        getDb().save(user);
        final HashMap<String, Object> result = new HashMap<>();
        result.put("openid", user.get("openid"));
        result.put("unionid", user.get("unionid"));
        result.put("nickname", user.get(PlatformDb.KEY_NICKNAME));
        result.put("headimgurl", user.get(PlatformDb.KEY_ICON));
        result.put("sex", 0);
        result.put("country", user.get("country"));
        result.put("province", user.get("province"));
        result.put("city", user.get("city"));
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, result);
                }
            });
        }
    }

    /** Reports the share to the listener with {@link #ACTION_SHARE}. */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (!isClientInstalled(ShareSDK.context())) {
            reportError(l, ACTION_SHARE, new Throwable(displayName() + " is not installed"));
            return;
        }
        if (params == null || params.isEmpty()) {
            reportError(l, ACTION_SHARE, new IllegalArgumentException("Nothing to share"));
            return;
        }
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            });
        }
    }

    private void reportError(final PlatformActionListener l, final int action, final Throwable t) {
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onError(Platform.this, action, t);
                }
            });
        }
    }

    private boolean isClientInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(clientPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This device's stand-in account of this platform: the same every time on one device. */
    private Map<String, String> standInAccount(Context context) {
        String device = ShareSDK.deviceId(context);
        String openId = "standin-" + hash(getName() + "/openid/" + device);
        String unionId = "standin-" + hash(getName() + "/unionid/" + device);
        Map<String, String> user = new LinkedHashMap<>();
        user.put(PlatformDb.KEY_USER_ID, openId);
        user.put("openid", openId);
        user.put("unionid", unionId);
        user.put(PlatformDb.KEY_NICKNAME, displayName() + " stand-in account " + unionId.substring(8, 14));
        // The reserved .invalid domain: an address that plainly belongs to no real avatar.
        user.put(PlatformDb.KEY_ICON, "https://stand-in-account.invalid/"
                + getName().toLowerCase(Locale.ROOT) + "/" + openId + ".png");
        user.put(PlatformDb.KEY_GENDER, "");
        user.put("country", Locale.getDefault().getCountry());
        user.put("province", "");
        user.put("city", "");
        return user;
    }

    private static String hash(String text) {
        return UUID.nameUUIDFromBytes(text.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }

    /** What to share; set the fields the share type needs. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /** The link of a web page share (WeChat). */
        public void setUrl(String url) {
            this.url = url;
        }

        /** The link of a web page share (QQ). */
        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        boolean isEmpty() {
            if (shareType == SHARE_WEBPAGE) {
                return TextUtils.isEmpty(url) && TextUtils.isEmpty(titleUrl);
            }
            return TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(text) && TextUtils.isEmpty(title)
                    && TextUtils.isEmpty(url) && TextUtils.isEmpty(titleUrl);
        }
    }
}
