/*
 * Callback contract for one service name: ConnectionServiceImpl keeps listeners per service and
 * forwards pushes, acknowledgements, timeouts and contact events to them.
 */
package cube.impl.connection;

import genie.api.TalkError;

import java.util.List;

import org.json.JSONObject;

public interface ConnectionListener {

    void onContacted(List<String> servers);

    void onFailed(String action, TalkError error);

    void onListened(String service, String action, JSONObject state, JSONObject data);

    void onSpeakAck(String service, String action, JSONObject state, JSONObject data);

    void onSpeakTimeout(String service, String action, JSONObject state, JSONObject data);
}
