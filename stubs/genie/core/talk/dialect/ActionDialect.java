/* Stand-in for the vendor transport "genie" of the engine SDK (its TCP "talk" to the Cube server; the library and its wire format can't be had): a plain stand-in with the members the engine calls. */
package genie.core.talk.dialect;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * An action with named parameters (JSON objects or bytes).
 */
public class ActionDialect {

    private final String name;

    private final Map<String, Object> params = new LinkedHashMap<>();

    public ActionDialect(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addParam(String name, JSONObject value) {
        params.put(name, value);
    }

    public void addParam(String name, byte[] value) {
        params.put(name, value);
    }

    public boolean containsParam(String name) {
        return params.get(name) != null;
    }

    /**
     * The parameter as JSON; null when it is missing or not JSON.
     */
    public JSONObject getParamAsJson(String name) {
        Object value = params.get(name);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }
}
