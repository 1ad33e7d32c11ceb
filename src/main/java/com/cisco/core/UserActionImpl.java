/*
 * Carries call signalling between the app and an XMPP connection in both directions. Outgoing call
 * events build a stanza with StanzaFactory and send it on the connection. Each stanza is addressed
 * to the lowercased target and carries the local user's JID and name. Most of these sends run on
 * one background thread. Incoming Message and Presence packets are caught by two listeners
 * registered in the constructor and handed to the UI thread with Global.runOnUiThread, then to
 * whichever of the four listener objects has been set.
 */
package com.cisco.core;

import android.text.TextUtils;

import com.cisco.core.entity.InternalUserInfo;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.util.Global;
import com.cisco.core.util.LogUtil2;
import com.cisco.core.xmpp.StanzaFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class UserActionImpl implements CallEventsListener {

    private ExecutorService executor;
    /**
     * The four listener fields start null and are assigned only by the setters below. Every
     * dispatch checks for null first, so an event that arrives before its setter has been called
     * is dropped, not queued.
     */
    private CiscoApiInterface.OnUserInviteEvents inviteEvents;
    private CiscoApiInterface.OnUserReceiveEvents receiveEvents;
    private CiscoApiInterface.OnCallAnswerEvents callAnswerEvents;
    private CiscoApiInterface.OnUserUnavailable unavailableEvents;
    /**
     * Supplies the XMPP connection, the local JID and the user name that every outgoing stanza
     * uses.
     */
    private InternalUserInfo userInfo;

    public UserActionImpl(InternalUserInfo userInfo){
        // A single worker thread sends the stanzas one at a time, in the order they were submitted.
        this.executor = Executors.newSingleThreadExecutor();
        this.userInfo = userInfo;
        // registerListeners is called only here, so the packet listeners are attached to whatever
        // connection userInfo returns when this object is built.
        registerListeners();
    }

    @Override
    public void setOnUserInviteListener(CiscoApiInterface.OnUserInviteEvents inviteEvents) {
        this.inviteEvents = inviteEvents;
    }

    @Override
    public void setOnUserReceiveListener(CiscoApiInterface.OnUserReceiveEvents receiveEvents) {
        this.receiveEvents = receiveEvents;
    }

    @Override
    public void setOnUserUnavailableListener(CiscoApiInterface.OnUserUnavailable unavailableEvents) {
        this.unavailableEvents = unavailableEvents;
    }

    @Override
    public void setOnCallAnswerListener(CiscoApiInterface.OnCallAnswerEvents callAnswerEvents) {
        this.callAnswerEvents = callAnswerEvents;
    }

    private void registerListeners(){
        // With no user info nothing is registered, and no incoming packet ever reaches the
        // listener fields.
        if (this.userInfo == null)
            return;

        // A packet is either a Message or a Presence, never both, so each packet reaches at most
        // one of the two listeners.
        userInfo.getXmppConnection().addPacketListener(new MessageListener(), new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return (packet instanceof Message);
            }
        });

        userInfo.getXmppConnection().addPacketListener(new PresenceListener(), new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return (packet instanceof Presence);
            }
        });

    }

    @Override
    public void onCallStatus(final String target, final String iceConfig, final String isCaller, final String callType, final String meetPassword) {
        // The stanza is built inside the task, so the JID and name are read when the worker runs,
        // not when the event is raised.
        executor.submit(new Runnable() {
            public void run() {
                // target is lowercased and passed twice: once as the recipient and once as a later
                // argument of the invite.
                Packet packet = StanzaFactory.buildCallInvite(target.toLowerCase(),userInfo.getJid(),iceConfig,
                        target.toLowerCase(),userInfo.getmUserName(),callType,meetPassword);
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });

    }

    @Override
    public void onJingleEvent(final String target, final String iceConfig, final String meetPassword) {
        executor.submit(new Runnable() {
            public void run() {
                Packet packet = StanzaFactory.buildCallAccept(target.toLowerCase(),userInfo.getJid(),target.toLowerCase(),
                        userInfo.getmUserName(),iceConfig,meetPassword);
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });

    }

    @Override
    public void onRemoteHangup(final String target) {
        executor.submit(new Runnable() {
            public void run() {
                // The trailing "0" is what sets this reject apart from the one onRoomUnlocked
                // sends with "1". On receipt, MessageListener below sends a reject whose isCaller
                // is "1" to receiveCallClose and any other reject to receiveRefuse.
                Packet packet = StanzaFactory.buildCallReject(target.toLowerCase(),userInfo.getJid(),target.toLowerCase(),
                        userInfo.getmUserName(),"0");
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });

    }

    @Override
    public void onUserLeft(final String target) {
        executor.submit(new Runnable() {
            public void run() {
                // A user leaving is signalled with a busy stanza, which MessageListener maps to
                // receiveBusy.
                Packet packet = StanzaFactory.buildCallBusy(target.toLowerCase(),userInfo.getJid(),
                        target.toLowerCase(),userInfo.getmUserName());
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });

    }

    @Override
    public void onUserJoined(final String target, final String iceConfig, final String meetPassword) {
        executor.submit(new Runnable() {
            public void run() {
                Packet packet = StanzaFactory.buildCallJoin(target.toLowerCase(),userInfo.getJid(),iceConfig,
                        target.toLowerCase(),userInfo.getmUserName(),meetPassword);
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });

    }

    /**
     * Unlike the executor-based events, this sends on the caller's thread.
     */
    @Override
    public void onRoomLocked(String target) {
        // target must contain "/". Only the part before the first slash is lowercased and used, so
        // "User@Host/phone" becomes "user@host". Without a slash, indexOf returns -1 and substring
        // throws.
        Packet packet = StanzaFactory.buildCallProcessed(target.substring(0,target.indexOf("/")).toLowerCase(),
                userInfo.getJid());
        // If the factory returns a null packet, nothing is sent.
        if (packet != null)
            userInfo.getXmppConnection().sendPacket(packet);
    }

    @Override
    public void onRoomUnlocked(final String target) {
        executor.submit(new Runnable() {
            public void run() {
                Packet packet = StanzaFactory.buildCallReject(target.toLowerCase(),userInfo.getJid(),target.toLowerCase(),
                        userInfo.getmUserName(),"1");
                userInfo.getXmppConnection().sendPacket(packet);
            }
        });
    }

    private class MessageListener implements PacketListener{

        @Override
        public void processPacket(final Packet packet) {
            // The cast, the parsing and every listener callback run inside the posted Runnable, so
            // listeners are called through Global.runOnUiThread rather than on the thread that
            // delivered the packet.
            Global.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Message msg = (Message)packet;
                    LogUtil2.info("UserActionImpl",msg.toXML());
                    Message.Type type = msg.getType();
                    final Message.Call call = msg.getCalls();
                    // Only chat messages that have a call element with a non-empty type are acted
                    // on. Every other message type, and any chat without a call, is ignored.
                    if (type == Message.Type.chat) {
                        if (call != null) {
                            if (!TextUtils.isEmpty(call.getType())) {
                                // Matching is exact and case-sensitive: "Invite" falls to default
                                // and is ignored.
                                switch (call.getType()) {
                                    case "invite":
                                        if (inviteEvents != null) {
                                            inviteEvents.receiveInvite(call.getNickname(), msg.getFrom(),
                                                    call.getRoomID(), call.getMeetPassword(), call.getCallType());
                                        }
                                        break;
                                    case "accept":
                                        if (receiveEvents != null)
                                            receiveEvents.receiveAccept(msg.getFrom());
                                        break;
                                    case "reject":
                                        // "1".equals tolerates a null isCaller. Null, or any value
                                        // other than "1", counts as a refuse.
                                        if ("1".equals(call.getIsCaller())) {
                                            if (callAnswerEvents != null) {
                                                callAnswerEvents.receiveCallClose(call.getRoomID(), call.getMeetPassword());
                                            }
                                        } else {
                                            if (receiveEvents != null)
                                                receiveEvents.receiveRefuse(call.getRoomID(), call.getMeetPassword());
                                        }
                                        break;
                                    case "busy":
                                        if (receiveEvents != null)
                                            receiveEvents.receiveBusy(call.getRoomID(), call.getMeetPassword());
                                        break;
                                    case "join":
                                        // The join is handed to Global.postDelay instead of being
                                        // delivered at once. callAnswerEvents is read when the
                                        // delayed task runs, so a listener set or cleared in the
                                        // meantime is the one that is used.
                                        Global.postDelay(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callAnswerEvents != null)
                                                    callAnswerEvents.receiveJoinMeeting(call.getRoomID(), call.getMeetPassword());
                                            }
                                        }, 1000);
                                        break;
                                    case "processed":
                                        if (callAnswerEvents != null)
                                            callAnswerEvents.receiveOtherDeviceCall(call.getRoomID(), call.getMeetPassword());
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private class PresenceListener implements PacketListener{

        @Override
        public void processPacket(final Packet packet) {
            Global.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Presence presence = (Presence)packet;
                    Presence.Type type = presence.getType();
                    // Unavailable and available presences both go to userUnavailable, with the
                    // type's string as the third argument so the receiver can tell them apart. A
                    // presence with no type is reported as "available". Every other type, such as
                    // subscribe, is ignored.
                    if (type == Presence.Type.unavailable){
                        if (unavailableEvents != null)
                            unavailableEvents.userUnavailable(presence.getTo(),presence.getFrom(),type.toString());
                    }else if (type == Presence.Type.available){
                        if (unavailableEvents != null)
                            unavailableEvents.userUnavailable(presence.getTo(),presence.getFrom(),type.toString());
                    }else if (type == null){
                        if (unavailableEvents != null)
                            unavailableEvents.userUnavailable(presence.getTo(),presence.getFrom(),"available");
                    }
                }
            });
        }
    }
}
