/* Replacement of the app's backend server (/c10/*, /c20/*), which can't be had: its data lives in memory. */
package localserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's backend on 127.0.0.1. Every answer is the app's envelope {code, desc, ok, data};
 * code 200 is success.
 */
public class AppBackend extends LocalHttpServer {

    /** The newest app version this server offers (edition): null offers none. */
    private volatile Map<String, Object> edition;

    public AppBackend() {
        route("/c10/common/edition", request -> edition == null
                ? fail(404, "暂无版本信息") : ok(edition));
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
