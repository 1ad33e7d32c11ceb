package com.qualelia.core.peer;

import com.qualelia.core.entity.SurfaceViewHolder;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;

/**
 * What the peer connection tells its owner: the local answer, local ICE candidates, the ICE state,
 * the local stream's holder, remote streams coming and going, set-up failure and stats.
 */
public interface PeerConnectionEvents extends RTCStatsCollectorCallback {

    void onSessionDescription(SessionDescription description);

    void onIceCandidate(IceCandidate candidate);

    void onIceCandidates(IceCandidate[] candidates);

    void onIceConnected();

    void onIceConnectionFailed();

    void onPeerConnectionClosed();

    void onAddLocalStream(SurfaceViewHolder surfaceViewHolder);

    void addRemoteStream(String streamId, MediaStream stream);

    void removeRemoteStream(String streamId);

    void onInitFailed();

    void onStatsReports(StatsReport[] reports);
}
