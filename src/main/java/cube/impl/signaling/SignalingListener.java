/*
 * Declares the callbacks a signaling worker or SignalingAgent fires toward the call layer: call
 * progress from invite through ringing, in-call and end, failures, reverse and other calls,
 * progress, candidate data, media consultation, and worker start and stop. Each callback names a
 * source worker, which SignalingAgent sets to itself for every event but onAnotherCall.
 */
package cube.impl.signaling;

import cube.data.model.reponse.MEDIA_OPERATE;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.common.model.CubeError;

import org.json.JSONObject;

/**
 * Callbacks for signaling events.
 */
public interface SignalingListener {

    void onInvite(SignalingWorker signaling, CallDirection direction, String peer, String sdp);

    void onRinging(SignalingWorker signaling, String peer);

    void onInCall(SignalingWorker signaling, CallDirection direction, String peer, String sdp);

    void onEnd(SignalingWorker signaling, String peer, CallAction action);

    void onSignalingFailed(SignalingWorker signaling, String peer, CubeError e);

    void onAnotherCall(SignalingWorker signaling, String caller, String displayName, boolean isVideo);

    void onReverseCall(SignalingWorker signaling, String caller, String sdp);

    void onProgress(SignalingWorker signaling, String peer);

    void onStarted(SignalingWorker signaling);

    void onStopped(SignalingWorker signaling);

    void onCandidate(SignalingWorker signaling, String peer, JSONObject data);

    void onMediaConsult(SignalingWorker signaling, String peer, MEDIA_OPERATE operate);
}
