/*
 * Gives empty bodies for ten of the twelve SignalingListener callbacks so a subclass overrides
 * only the events it cares about. onAnotherCall and onReverseCall have no body here, so the class
 * stays abstract and every concrete subclass must still supply those two.
 */
package cube.impl.signaling;

import cube.data.model.reponse.MEDIA_OPERATE;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.common.model.CubeError;

import org.json.JSONObject;

public abstract class SignalingListenerAdapter implements SignalingListener {

    @Override
    public void onInvite(SignalingWorker signaling, CallDirection direction, String peer, String sdp) {

    }

    @Override
    public void onRinging(SignalingWorker signaling, String peer) {

    }

    @Override
    public void onInCall(SignalingWorker signaling, CallDirection direction, String peer, String sdp) {

    }

    @Override
    public void onEnd(SignalingWorker signaling, String peer, CallAction action) {

    }

    @Override
    public void onSignalingFailed(SignalingWorker signaling, String peer, CubeError e) {

    }

    @Override
    public void onProgress(SignalingWorker signaling, String peer) {

    }

    @Override
    public void onStarted(SignalingWorker signaling) {

    }

    @Override
    public void onStopped(SignalingWorker signaling) {

    }

    @Override
    public void onCandidate(SignalingWorker signaling, String peer, JSONObject data) {

    }

    @Override
    public void onMediaConsult(SignalingWorker signaling, String peer, MEDIA_OPERATE operate) {

    }
}
