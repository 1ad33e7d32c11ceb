/*
 * Turns call-signalling chat messages and presence packets from the user's XMPP connection into
 * callbacks on four optional listeners, and builds and sends outgoing call-signalling packets. The
 * constructor registers two packet listeners on the connection held by userInfo. Each incoming
 * packet is handed to the UI thread. There a call message's type string is mapped to a small
 * numeric signal and dispatched, and a presence packet is reported by its type. The listener
 * fields are read only at dispatch time, so a listener set after construction still receives later
 * events, and a null listener drops its events. The invite, accept, cancel, quit and meeting-info
 * sends run on a cached thread pool, while queryPresence and sendCallHangup send on the caller's
 * thread.
 */
package com.qualelia.core;

import android.text.TextUtils;

import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.packet.XmppPacketFactory;
import com.qualelia.core.util.Global;
import com.qualelia.core.util.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBody;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class UserActionImpl implements UserAction {
    /**
     * Supplies the connection, own JID and user name for every outgoing packet; the send methods
     * dereference it without a check, so they need it non-null even though registerListeners
     * tolerates null.
     */
    private InternalUserInfo userInfo;
    /**
     * A cached pool starts a new thread whenever none is idle, so several queued sends may run at
     * once and reach the connection in no fixed order.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    private ManisApiInterface.OnUserInviteEvents inviteListener;
    private ManisApiInterface.OnUserReceiveEvents receiveListener;
    private ManisApiInterface.OnUserUnavailable userUnavailableListener;
    private ManisApiInterface.OnCallAnswerEvents callAnswerListener;

    public UserActionImpl(InternalUserInfo userInfo) {
        this.userInfo = userInfo;
        // Registration happens once, here; a listener set through the setters later still works
        // because each field is read when a packet is dispatched, not when it is registered.
        registerListeners();
    }

    @Override
    public void setInviteListener(ManisApiInterface.OnUserInviteEvents inviteListener) {
        this.inviteListener = inviteListener;
    }

    @Override
    public void setReceiveListener(ManisApiInterface.OnUserReceiveEvents receiveListener) {
        this.receiveListener = receiveListener;
    }

    @Override
    public void setUserUnavailableListener(ManisApiInterface.OnUserUnavailable userUnavailableListener) {
        this.userUnavailableListener = userUnavailableListener;
    }

    @Override
    public void setCallAnswerListener(ManisApiInterface.OnCallAnswerEvents callAnswerListener) {
        this.callAnswerListener = callAnswerListener;
    }

    private void registerListeners() {
        // With no user info no packet listeners exist, so no inbound call or presence event is
        // ever delivered.
        if (userInfo == null) {
            return;
        }
        // The filter passes every Message; narrowing to chat messages happens later, on the UI
        // thread.
        userInfo.getXmppConnection().addListener(new CallMessageListener(), new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof Message;
            }
        });
        userInfo.getXmppConnection().addListener(new PresenceListener(), new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof Presence;
            }
        });
    }

    private class CallMessageListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            // Listener callbacks always run on the UI thread; all parsing and dispatch happen
            // there too, not on the connection's thread.
            Global.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Message message = (Message) packet;
                    // Every message is logged in full, including non-chat ones that are then
                    // ignored.
                    Logger.info("UserActionImpl",message.toXML());
                    Message.Type type = message.getType();
                    // The call data is parsed before the type check; the null check below covers
                    // messages that carry no call data.
                    MessageBody.Call calls = MessageBody.calls(message);
                    if (type != Message.Type.chat) {
                        return;
                    } else {
                        if (calls != null && !TextUtils.isEmpty(calls.getType())) {
                            String callType = calls.getType();
                            // 65535 is the largest char value and matches no case in the second
                            // switch, so an unrecognised call type falls through both switches and
                            // is ignored.
                            char signal = 65535;
                            // Matching is exact and case-sensitive. For example, "busy" gives
                            // signal 3, which calls receiveBusy; "Busy" keeps 65535 and nothing
                            // happens.
                            switch (callType) {
                                case "processed":
                                    signal = 5;
                                    break;
                                case "invite":
                                    signal = 0;
                                    break;
                                case "accept":
                                    signal = 1;
                                    break;
                                case "reject":
                                    signal = 2;
                                    break;
                                case "busy":
                                    signal = 3;
                                    break;
                                case "join":
                                    signal = 4;
                                    break;
                            }
                            switch (signal) {
                                case 0:
                                    //邀请
                                    if (inviteListener != null) {
                                        // The invite reports the sender's nickname, the sender JID
                                        // taken from the message, and the room, password and call
                                        // type carried in the call data.
                                        inviteListener.receiveInvite(calls.getNickname(), message.getFrom(),
                                                calls.getRoomID(), calls.getMeetPassword(),calls.getCallType());
                                    }
                                    break;
                                case 1:
                                    //接受
                                    if (receiveListener != null) {
                                        receiveListener.receiveAccept(message.getFrom());
                                    }
                                    break;
                                case 2:
                                    //拒绝
                                    if ("1".equals(calls.getIsCaller())) {
                                        if (callAnswerListener != null) {
                                            callAnswerListener.receiveCallClose(calls.getRoomID(), calls.getMeetPassword());
                                        }
                                    } else {
                                        if (receiveListener != null) {
                                            receiveListener.receiveRefuse(calls.getRoomID(), calls.getMeetPassword());
                                        }
                                    }
                                    break;

                                case 3:
                                    //忙线
                                    if (receiveListener != null) {
                                        receiveListener.receiveBusy(calls.getRoomID(), calls.getMeetPassword());
                                    }
                                    break;
                                case 4:
                                    //收到可以入会的信息
                                    Global.postDelay(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callAnswerListener != null) {
                                                callAnswerListener.receiveJoinMeeting(calls.getRoomID(), calls.getMeetPassword());
                                            }
                                        }
                                    }, 1000L);
                                    break;
                                // Signal 5 comes from a "processed" message, the same kind that
                                // queryPresence builds with buildRingingProcessedMessage.
                                case 5:
                                    if (callAnswerListener != null) {
                                        callAnswerListener.receiveOtherDeviceCall(calls.getRoomID(), calls.getMeetPassword());
                                    }
                                    break;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the unavailable type, the available type and a missing type are reported; any other
     * presence type is dropped.
     */
    private class PresenceListener implements PacketListener {
        @Override
        public void processPacket(final Packet packet) {
            Global.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Presence presence = (Presence) packet;
                    Presence.Type type = presence.getType();
                    if (type == Presence.Type.unavailable) {
                        if (userUnavailableListener != null) {
                            // The same userUnavailable method is called for both unavailable and
                            // available; the receiver tells them apart only by the third argument,
                            // the type's string form.
                            userUnavailableListener.userUnavailable(presence.getTo(), presence.getFrom(), type.toString());
                        }
                    } else if (type == Presence.Type.available) {
                        if (userUnavailableListener != null) {
                            userUnavailableListener.userUnavailable(presence.getTo(), presence.getFrom(), type.toString());
                        }
                    } else if (type == null) {
                        if (userUnavailableListener != null) {
                            userUnavailableListener.userUnavailable(presence.getTo(), presence.getFrom(), "available");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void sendCallInvite(final String target, final String roomId, final String meetPwd, final String nickname,final String callType) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Packet packet = XmppPacketFactory.buildRingingInviteMessage(target.toLowerCase(), userInfo.getJid(), roomId,
                        target.toLowerCase(), userInfo.getmUserName(), meetPwd,callType);
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });
    }

    @Override
    public void sendCallStatus(final String target, final String roomId, final String meetPwd) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Packet packet = XmppPacketFactory.buildRingingAcceptMessage(target.toLowerCase(), userInfo.getJid(),
                        target.toLowerCase(), userInfo.getmUserName(), roomId, meetPwd);
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });
    }

    @Override
    public void sendCallCancel(final String target) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Packet packet = XmppPacketFactory.buildRingingRejectMessage(target.toLowerCase(), userInfo.getJid(), target.toLowerCase(),
                        userInfo.getmUserName(), "0");
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });
    }

    @Override
    public void sendCallQuit(final String target) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Packet packet = XmppPacketFactory.buildRingingBusyMessage(target.toLowerCase(), userInfo.getJid(), target.toLowerCase(),
                        userInfo.getmUserName());
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });
    }

    @Override
    public void sendCallMeetingInfo(final String target, final String roomNum, final String meetPwd) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Packet packet = XmppPacketFactory.buildRingingJoinMessage(target.toLowerCase(), userInfo.getJid(), roomNum,
                        target.toLowerCase(), userInfo.getmUserName(), meetPwd);
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });
    }


    @Override
    public void queryPresence(String userJid) {
        String target = userJid.substring(0, userJid.indexOf("/"));
        Packet packet = XmppPacketFactory.buildRingingProcessedMessage(target.toLowerCase(), userInfo.getJid());
        // If the builder returns null, the method returns quietly and nothing is sent.
        if (packet == null) {
            return;
        }
        userInfo.getXmppConnection().sendPacket(packet);
    }

    @Override
    public void sendCallHangup(String target) {
        Packet packet = XmppPacketFactory.buildRingingRejectMessage(target.toLowerCase(), userInfo.getJid(), target.toLowerCase(),
                userInfo.getmUserName(), "1");
        userInfo.getXmppConnection().sendPacket(packet);
    }
}
