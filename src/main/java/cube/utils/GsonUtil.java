/*
 * Adds two bridges between org.json and Gson. A JSONObject is turned into text and passed to the
 * inherited string toBean, and any object is serialized to JSON text and then parsed into a
 * JSONObject.
 */
package cube.utils;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎的 JSON 转换：应用的 {@link com.garsavan.spap_meeting.utils.GsonUtil}，另加 org.json 对象的转换。
 */
public class GsonUtil extends com.garsavan.spap_meeting.utils.GsonUtil {

    /**
     * A separate Gson with default settings, used only by toJSONObject.
     */
    private static final Gson GSON = new Gson();

    /**
     * null 或无法转换时给出 null。
     */
    public static <T> T toBean(JSONObject json, Class<T> clazz) {
        return json == null ? null : toBean(json.toString(), clazz);
    }

    /**
     * Throws JSONException when the Gson text is not a JSON object, for example when the argument
     * serializes to an array or a bare value.
     */
    public static JSONObject toJSONObject(Object object) throws JSONException {
        return new JSONObject(GSON.toJson(object));
    }
}
