package cube.impl.signaling;

import cube.data.model.reponse.MEDIA_OPERATE;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.common.model.CubeError;

import org.json.JSONObject;

/**
 * Callbacks for signaling events. The parameter names do not match what SignalingAgent passes. In
 * onInvite and onInCall the third argument is the peer and the fourth is the SDP. In onEnd,
 * onSignalingFailed and onCandidate the second argument is the peer.
 */
public interface SignalingListener {

    void onInvite(SignalingWorker signaling, CallDirection from, String sessionDescription, String to);

    void onRinging(SignalingWorker signaling, String sessionDescription);

    void onInCall(SignalingWorker signaling, CallDirection from, String sessionDescription, String to);

    void onEnd(SignalingWorker signaling, String sessionDescription, CallAction action);

    void onSignalingFailed(SignalingWorker signaling, String sessionDescription, CubeError e);

    void onAnotherCall(SignalingWorker signaling, String sessionDescription, String to, boolean isOnline);

    void onReverseCall(SignalingWorker signaling, String sessionDescription, String to);

    void onProgress(SignalingWorker signaling, String sessionDescription);

    void onStarted(SignalingWorker signaling);

    void onStopped(SignalingWorker signaling);

    void onCandidate(SignalingWorker signaling, String sessionDescription, JSONObject data);

    void onMediaConsult(SignalingWorker signaling, String sessionDescription, MEDIA_OPERATE operate);
}
