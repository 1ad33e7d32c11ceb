/*
 * Receives login events with a JSON payload, and logout events.
 */
package cube.core.manager;

import org.json.JSONObject;

public interface LoginListener {
    void onLogin(JSONObject data);

    void onLogout();
}
