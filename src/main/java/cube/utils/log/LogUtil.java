/*
 * Engine logging on top of the app's logger. Debug lines appear only once enabled, warnings go out
 * at info level with a "W " prefix, and JSON is pretty-printed.
 */
package cube.utils.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎日志：写到应用的日志（{@link com.garsavan.meeting.lib_common.log.LogUtil}），另加调试级、警告级和
 * JSON 排版。
 */
public class LogUtil extends com.garsavan.meeting.lib_common.log.LogUtil {

    private static final String TAG = "CubeEngine";

    /**
     * Off by default, so d() prints nothing until setDebug(true) is called.
     */
    private static boolean debug = false;

    /**
     * 调试级日志（d）只在开启调试时输出。
     */
    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // Debug output is written at info level.
            i(tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        i(tag, "W " + msg);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, String.valueOf(tr), tr);
    }

    /**
     * 缩进 4 格的 JSON 文本；null 给出 "null"。
     */
    public static String getFormatJson(JSONObject json) {
        if (json == null) {
            return "null";
        }
        try {
            return json.toString(4);
        } catch (JSONException e) {
            // If indented printing fails, the compact one-line form is returned instead.
            return json.toString();
        }
    }
}
