/* Replacement of the app's backend server (/c10/*, /c20/*), which can't be had: its data lives in memory. */
package localserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's backend on 127.0.0.1. Every answer is the app's envelope {code, desc, ok, data}; code 200
 * is success. Requests are signed as the app signs them: HMAC-SHA256 over the sorted "key=value"
 * pairs joined by "&", keyed by the user's ticket or, before log-in, by the app's default key.
 */
public class AppBackend extends LocalHttpServer {

    /** The key the app signs with when no user is logged in (its placeholder, kept as it is). */
    static final String DEFAULT_SIGN_KEY = "YOUR_DEFAULT_SIGN_KEY";

    public final Accounts accounts = new Accounts(this);
    public final Notices notices = new Notices(this);
    public final Profiles profiles = new Profiles(this);
    public final Contacts contacts = new Contacts(this);
    public final MeetingServer meetings = new MeetingServer(this);
    public final Meetings conferences = new Meetings(this);
    public final LicenceServer licences = new LicenceServer(this);
    public final EngineAccounts engineAccounts = new EngineAccounts(this);

    /** The newest app version this server offers (edition): null offers none. */
    private volatile Map<String, Object> edition;
    private volatile long clockOffset;

    /** An answer with a code other than 200. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    interface Api {
        Object handle(Request request) throws Exception;
    }

    public AppBackend() {
        route("/c10/common/edition", request -> edition == null
                ? fail(404, "暂无版本信息") : ok(edition));
        route("/service", request -> page("用户服务协议"));
        route("/privacy", request -> page("隐私政策"));
        accounts.register();
        notices.register();
        profiles.register();
        contacts.register();
        meetings.register();
        conferences.register();
        licences.register();
        engineAccounts.register();
    }

    @Override
    public void stop() {
        meetings.stop();
        super.stop();
    }

    /** The web pages of the agreement and the privacy policy the app shows. */
    private static Raw page(String title) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + "：本服务器为本机替代服务器，此页为其文本。</p></body></html>";
        return new Raw(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Registers an endpoint whose data goes into the envelope; an ApiError gives its code. */
    void api(String path, Api api) {
        route(path, request -> {
            try {
                Object data = api.handle(request);
                return ok(data == null ? new LinkedHashMap<String, Object>() : data);
            } catch (ApiError e) {
                return fail(e.code, e.getMessage());
            }
        });
    }

    /**
     * Sets the newest version the server offers: its version code, whether the update is forced,
     * where the apk is and what changed (lines separated by commas).
     */
    public void setEdition(int versionCode, boolean forced, String apkUrl, String detail) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("andEditionNo", String.valueOf(versionCode));
        data.put("andUpdate", forced ? 1 : 0);
        data.put("andUrl", apkUrl);
        data.put("andDetail", detail);
        edition = data;
    }

    /** The server's clock, which tests may move on (codes and tokens expire by it). */
    public long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    public void advanceClock(long millis) {
        clockOffset += millis;
    }

    /** Checks the request's sign with the given key; 410 when it doesn't match. */
    static void checkSign(Request request, String key) {
        String sign = request.get("sign");
        if (sign == null || !sign.equals(sign(request.form, key))) {
            throw new ApiError(410, "sign校验失败");
        }
    }

    /** Checks the request's sign with whichever of the keys its callers sign it with; 410 when none matches. */
    static void checkSignOf(Request request, String... keys) {
        for (String key : keys) {
            if (request.get("sign") != null && request.get("sign").equals(sign(request.form, key))) {
                return;
            }
        }
        throw new ApiError(410, "sign校验失败");
    }

    static String sign(Map<String, String> params, String key) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                pairs.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        Collections.sort(pairs);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(String.join("&", pairs).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", 200);
        envelope.put("desc", "成功");
        envelope.put("ok", true);
        envelope.put("data", data);
        return envelope;
    }

    static Map<String, Object> fail(int code, String desc) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("desc", desc);
        envelope.put("ok", false);
        return envelope;
    }
}
