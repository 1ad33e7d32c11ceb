/*
 * Common contract for a protocol engine: start and stop it, ask whether it is calling or working,
 * and send invite, answer, terminate, candidate, modify, negotiate and media-consult messages to a
 * peer, each returning a boolean. It also receives connection changes as a
 * ConnectionChangeListener.
 */
package cube.impl.signaling;

import cube.core.ConnectionChangeListener;
import cube.data.model.reponse.MEDIA_OPERATE;

import org.json.JSONObject;

public interface SignalingWorker extends ConnectionChangeListener {

    boolean start();

    void stop();

    boolean isCalling();

    boolean isWorking();

    boolean sendInvite(String to, String data);

    boolean sendAnswer(String to, String data);

    boolean sendTerminate(String to);

    boolean sendCandidate(String to, JSONObject data);

    boolean sendModify(String to, String data);

    boolean sendNegotiate(String to, String sdp, String iceServers, String type);

    boolean sendMediaConsult(String to, MEDIA_OPERATE operate);

}
