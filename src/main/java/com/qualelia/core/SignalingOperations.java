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
    void sendTextMessage(String localNickname, String uuid);

    /** Refuses a hands-up. */
    void sendRoomMessage(String nickname, String uuid);

    /** Agrees to a hands-up. */
    void sendCommand(String localNickname, String uuid);

    /** Sends this member's microphone mute state. */
    void startSignaling();

    /** Sends this member's camera mute state. */
    void stopSignaling();

    /** Dials a phone number into the room through the gateway. */
    void requestMute(String phoneNumber);

    /** Puts a member's video on the stage. */
    void requestUnmute(String id);

    /** Sends a chat message: to the room, or to one member when userJid is given. */
    void sendRoomInvite(String message, String nickName, String userJid);

    /** Makes a member a host. */
    void inviteParticipant(String nameCard);

    /** Removes a member from the room. */
    void kickParticipant(String nameCard);

    void setParticipantMuted(String nickname, boolean muted);

    void setParticipantEnabled(String nickname, boolean muted);

    /** Rings the gateway into the room. */
    void requestFloor();

    /** Rejects the gateway's ring. */
    void releaseFloor();

    /** Rings a user into the room. */
    void sendBroadcast(String localUserJid, String newNickName, String nameCard);

    /** Changes a member's nickname. */
    void sendDirectMessage(String localNickName, String newNickName);

    /** Joins the whiteboard share. */
    void acknowledgeWhiteBoard();

    /** Joins the video annotation. */
    void acknowledgeVideoDrawingBoard();

    /** Hangs up a dialled phone. */
    void fetchRoomInfo(String nameCard);
}
