package com.qualelia.core;

import com.qualelia.core.entity.Stats;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * What a call sends through the conference's signalling: joining and leaving the room, the SDP
 * answer and ICE candidates, this member's presence and mute state, hands-up, stage, chat, host
 * controls (admin grant, eject, muting others), SIP dial and hang-up, ringing, nickname changes and
 * the whiteboard and annotation acknowledgements.
 */
public interface SignalingOperations {

    /** Joins the room (presence, then the focus's conference request); false when not connected. */
    boolean connect();

    void sendSessionDescription(SessionDescription description);

    void sendIceCandidate(IceCandidate candidate);

    void sendIceCandidates(IceCandidate[] candidates);

    void disconnectFromRoom();

    void sendStats(Stats stats);

    /** Applies for the floor (hands up). */
    void sendHandsUpApply(String localNickname, String toJid);

    /** Refuses a hands-up. */
    void sendHandsUpRefuse(String toJid, String fromJid);

    /** Agrees to a hands-up. */
    void sendHandsUpAgree(String toJid, String fromJid);

    /** Sends this member's microphone mute state. */
    void sendMicMuteState();

    /** Sends this member's camera mute state. */
    void sendCameraMuteState();

    /** Dials a phone number into the room through the gateway. */
    void dialPhone(String phoneNumber);

    /** Puts a member's video on the stage. */
    void putOnStage(String id);

    /** Sends a chat message: to the room, or to one member when userJid is given. */
    void sendChatMessage(String message, String nickName, String userJid);

    /** Makes a member a host. */
    void grantAdmin(String nameCard);

    /** Removes a member from the room. */
    void kickParticipant(String nameCard);

    void setParticipantMuted(String nickname, boolean muted);

    void setParticipantVideoMuted(String nickname, boolean muted);

    /** Rings the gateway into the room. */
    void ringGateway();

    /** Rejects the gateway's ring. */
    void rejectGatewayRing();

    /** Rings a user into the room. */
    void ringUser(String remoteJid, String ringingType, String roomId);

    /** Changes a member's nickname. */
    void sendNicknameChange(String to, String newNickName);

    /** Joins the whiteboard share. */
    void acknowledgeWhiteBoard();

    /** Joins the video annotation. */
    void acknowledgeVideoDrawingBoard();

    /** Hangs up a dialled phone. */
    void hangUpPhone(String phoneNumber);
}
