package com.qualelia.core;

import com.qualelia.core.interfaces.ManisApiInterface;

/**
 * One-to-one calls over XMPP outside a meeting: ringing a user into a room, answering, cancelling,
 * hanging up, and the listeners that hear the other side.
 */
public interface UserAction {

    void setInviteListener(ManisApiInterface.OnUserInviteEvents inviteListener);

    void setReceiveListener(ManisApiInterface.OnUserReceiveEvents receiveListener);

    void setUserUnavailableListener(ManisApiInterface.OnUserUnavailable userUnavailableListener);

    void setCallAnswerListener(ManisApiInterface.OnCallAnswerEvents callAnswerListener);

    void sendCallInvite(String target, String roomId, String meetPwd, String nickname, String callType);

    void sendCallStatus(String target, String roomId, String meetPwd);

    void sendCallCancel(String target);

    void sendCallQuit(String target);

    void sendCallMeetingInfo(String target, String roomNum, String meetPwd);

    void queryPresence(String userJid);

    void sendCallHangup(String target);
}
