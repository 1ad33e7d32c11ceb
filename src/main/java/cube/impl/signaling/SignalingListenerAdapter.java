package cube.impl.signaling;

import cube.data.model.reponse.MEDIA_OPERATE;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.common.model.CubeError;

import org.json.JSONObject;

/**
 * No-op base class, so a listener overrides only the callbacks it needs. onAnotherCall and
 * onReverseCall have no default here, so every concrete subclass must still implement both of them
 * itself.
 */
public abstract class SignalingListenerAdapter implements SignalingListener {

    @Override
    public void onInvite(SignalingWorker signaling, CallDirection from, String sessionDescription, String to) {

    }

    @Override
    public void onRinging(SignalingWorker signaling, String sessionDescription) {

    }

    @Override
    public void onInCall(SignalingWorker signaling, CallDirection from, String sessionDescription, String to) {

    }

    @Override
    public void onEnd(SignalingWorker signaling, String sessionDescription, CallAction action) {

    }

    @Override
    public void onSignalingFailed(SignalingWorker signaling, String sessionDescription, CubeError e) {

    }

    @Override
    public void onProgress(SignalingWorker signaling, String sessionDescription) {

    }

    @Override
    public void onStarted(SignalingWorker signaling) {

    }

    @Override
    public void onStopped(SignalingWorker signaling) {

    }

    @Override
    public void onCandidate(SignalingWorker signaling, String sessionDescription, JSONObject data) {

    }

    @Override
    public void onMediaConsult(SignalingWorker signaling, String sessionDescription, MEDIA_OPERATE operate) {

    }
}
