/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

/**
 * Sends one local track; its parameters hold one encoding once the call is negotiated.
 */
public class RtpSender {

    private final MediaStreamTrack track;
    private final PeerConnection owner;
    private RtpParameters parameters;

    RtpSender(MediaStreamTrack track, PeerConnection owner) {
        this.track = track;
        this.owner = owner;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public synchronized RtpParameters getParameters() {
        if (parameters == null) {
            parameters = new RtpParameters();
        }
        if (parameters.encodings.isEmpty() && owner.isNegotiated()) {
            parameters.encodings.add(new RtpParameters.Encoding());
        }
        return parameters;
    }

    public synchronized boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
