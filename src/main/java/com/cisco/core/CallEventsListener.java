/*
 * Declares the contract for call signaling events. It has setters for four listener types from
 * CiscoApiInterface (answer, invite, receive and user-unavailable) and callbacks for remote
 * hangup, Jingle payloads, call status, users joining or leaving, and a conference room being
 * locked or unlocked.
 */
package com.cisco.core;

import com.cisco.core.interfaces.CiscoApiInterface;

public interface CallEventsListener {


    public void setOnCallAnswerListener(CiscoApiInterface.OnCallAnswerEvents answerEvent);

    public void setOnUserInviteListener(CiscoApiInterface.OnUserInviteEvents inviteEvents);

    public void setOnUserReceiveListener(CiscoApiInterface.OnUserReceiveEvents receiveEvents);

    public void setOnUserUnavailableListener(CiscoApiInterface.OnUserUnavailable listener);

    public void onRemoteHangup(String remoteJid);

    public void onJingleEvent(String jid, String jingle, String originator);

    public void onCallStatus(String jid, String type, String content, String code, String extraInfo);

    public void onUserLeft(String jid);

    public void onUserJoined(String jid, String nickname, String email);

    public void onRoomLocked(String confrenceNum);

    public void onRoomUnlocked(String confrenceNum);
}
