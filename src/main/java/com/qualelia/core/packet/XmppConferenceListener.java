/*
 * Dispatches conference control packets into ConferenceRtcClient. Mute IQs become host operations.
 * Ref IQs report a recording start or a failed call through invokeCallback. Control IQs become
 * super-admin notifications with a fixed numeric code per namespace. Messages carry whiteboard
 * sharing, call ringing events, admin grants, ejection or nickname changes. The type checks are
 * separate if blocks, so a packet matching several types passes through each.
 */
package com.qualelia.core.packet;

import android.text.TextUtils;
import android.util.Log;

import com.qualelia.core.ConferenceRtcClient;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.util.Logger;
import com.qualelia.core.xmppextension.AppShareExtension;
import com.qualelia.core.xmppextension.CallMessageExtension;
import com.qualelia.core.xmppextension.ConferenceCtrlIQ;
import com.qualelia.core.xmppextension.MuteIQ;
import com.qualelia.core.xmppextension.RefIQ;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageBody;
import org.jivesoftware.smack.packet.Packet;

public class XmppConferenceListener implements PacketListener {

    private final ConferenceRtcClient conference;

    public XmppConferenceListener(ConferenceRtcClient conference) {
        this.conference = conference;
    }

    @Override
    public void processPacket(Packet packet) {
        Logger.d("XMPP", "<-----XmppConferenceListener - " + packet.toXML());

        Logger.log("XMPP", "<-----XmppConferenceListener - " + packet.toXML());

        // Video namespace maps to operation code 2 and audio to 1. The flag is true only for an
        // exact true; other namespaces are ignored.
        if (packet instanceof MuteIQ) {
            MuteIQ muteIQ = (MuteIQ) packet;
            String nameSpace = muteIQ.getXmlns();
            String value = muteIQ.getMessage();
            switch (nameSpace) {
                case "http://jitsi.org/jitmeet/video":
                    if (value.equals("true")) {
                        conference.notifyHostOperation(true, 2, null);
                    } else {
                        conference.notifyHostOperation(false, 2, null);
                    }
                    break;
                case "http://jitsi.org/jitmeet/audio":
                    if (value.equals("true")) {
                        conference.notifyHostOperation(true, 1, null);
                    } else {
                        conference.notifyHostOperation(false, 1, null);
                    }
                    break;
            }
        }

        // 收到入会响应
        if (packet instanceof RefIQ) {
            // The uri holds a status code. 301 notifies recording start for the sender. 400
            // reports a call still in progress. 401, 413 and 500 report call failure. Others, or
            // an empty uri, do nothing.
            RefIQ rei = (RefIQ) packet;
            Log.i("XmppConferenceListener", "RefIQ:\t" + rei.toXML());
            String message = rei.getUri();
            if (!TextUtils.isEmpty(message)) {
                switch (message) {
                    case "301":
                        conference.notifyRecordStart(rei.getFrom());
                        break;
                    case "400":
                        conference.invokeCallback(false, "正在呼叫中");
                        break;
                    case "401":
                        conference.invokeCallback(false, "呼叫失败");

                        break;
                    case "413":
                        conference.invokeCallback(false, "呼叫失败");
                        break;
                    case "500":
                        conference.invokeCallback(false, "呼叫失败");
                        break;
                    default:
                        break;
                }
            }
        }

        // 超级管理控制通知
        if (packet instanceof ConferenceCtrlIQ) {
            // Namespace to control code: allAudio 1, allVideo 2, audio 3, video 4, toClose 5,
            // lostModerator 6, moderator 7, lock 8, groupChat 9, privateChat 10. The flag is true
            // only for an exact true message.
            ConferenceCtrlIQ ccI = (ConferenceCtrlIQ) packet;
            String xmlns = ccI.getXmlns();
            String ctrlMessage = ccI.getMessage();
            String msg = ccI.getMsg();
            // Only toClose and lostModerator forward this remaining-time value.
            String time_left = ccI.getTime_left();
            Log.i("XmppConferenceListener", "ConferenceCtrlIQ:\t" + ccI.toXML());
            switch (xmlns) {
                case "http://jitsi.org/jitmeet/video":
                    if ("true".equals(ctrlMessage)) {
                        conference.notifySuperAdminControl(4, true, null);
                    } else {
                        conference.notifySuperAdminControl(4, false, null);
                    }
                    break;
                case "http://jitsi.org/jitmeet/audio":
                    if ("true".equals(ctrlMessage)) {
                        conference.notifySuperAdminControl(3, true, null);
                    } else {
                        conference.notifySuperAdminControl(3, false, null);
                    }
                    break;
                case "http://jitsi.org/jitmeet/allVideo":
                    if ("true".equals(ctrlMessage)) {
                        conference.notifySuperAdminControl(2, true, null);
                    } else {
                        conference.notifySuperAdminControl(2, false, null);
                    }
                    break;
                case "http://jitsi.org/jitmeet/allAudio":
                    if ("true".equals(ctrlMessage)) {
                        conference.notifySuperAdminControl(1, true, null);
                    } else {
                        conference.notifySuperAdminControl(1, false, null);
                    }
                    break;
                case "http://jitsi.org/jitmeet/lock":
                    if ("true".equals(ctrlMessage)) {
                        conference.notifySuperAdminControl(8, true, null);
                    } else {
                        conference.notifySuperAdminControl(8, false, null);
                    }
                    break;
                // The message carries the new moderator's jid. A match with the app user's jid
                // gives this client the moderator role, and any other value takes it away. In both
                // cases the list is refreshed before the change is announced with the jid.
                case "http://jitsi.org/jitmeet/moderator":
                    // message = jid
                    if (ManisApiInterface.app.getUserJid().equals(ctrlMessage)) {
                        conference.setModerator(true);
                        conference.updateParticipantList();
                        // 通知主持人变更
                        conference.notifySuperAdminControl(7, true, ctrlMessage);
                    } else {
                        conference.setModerator(false);
                        conference.updateParticipantList();
                        // 通知主持人变更
                        conference.notifySuperAdminControl(7, false, ctrlMessage);
                    }
                    break;
                // Always sent with a false flag; only the remaining time matters.
                case "http://jitsi.org/jitmeet/toClose":
                    // 会议将结束，带有最大时长配置
                    conference.notifySuperAdminControl(5, false, time_left);
                    break;
                case "http://jitsi.org/jitmeet/lostModerator":
                    if ("true".equals(ctrlMessage)) {
                        conference.notifySuperAdminControl(6, true, time_left);
                    } else {
                        conference.notifySuperAdminControl(6, false, time_left);
                    }
                    break;
                // Both chat namespaces pass the raw message text with a false flag.
                case "http://jitsi.org/jitmeet/privateChat":
                    conference.notifySuperAdminControl(10, false, ctrlMessage);
                    break;
                case "http://jitsi.org/jitmeet/groupChat":
                    conference.notifySuperAdminControl(9, false, ctrlMessage);
                    break;
            }
        }


        // An IQ subclass never reaches this branch unless it also extends Message.
        if (packet instanceof Message) {
            Message message = (Message) packet;

            // When an appshare extension is present, the body-based handling is skipped. Action
            // and url are trimmed before being forwarded to the whiteboard.
            AppShareExtension ase = (AppShareExtension) message.getExtension("appshare", "http://igniterealtime.org/protocol/appshare");
            if (ase != null) {
                Logger.d("XMPP", "<--ase--共享白板 " + ase.toXML());
                String action = ase.getAction();
                String url = ase.getUrl();
                action=action.trim();
                url=url.trim();
                conference.notifyWhiteBoard(action, url);
            }else if (message.toXML().contains("body")){
                // messageText is used only for nickname changes below.
                MessageBody extension = MessageBody.of(message);
                String messageText = extension.getMessage();
                String xmlns = extension.getXmlns();
                Logger.d("XMPP", "<--message- " + message.toXML());
                // Ringing messages go to dispatchCallEvent, which needs both the packet and the
                // message for the sender address.
                if ("http://igniterealtime.org/protocol/ringing".equals(xmlns)) {
                    dispatchCallEvent(packet, message);
                    CallMessageExtension cme = (CallMessageExtension) packet.getExtension("call", "http://igniterealtime.org/protocol/ringing");
                    if (cme != null) {
                        Logger.d("XMPP", "<--cme-- " + cme.toXML());
                        String type = cme.getType();
                    }
                } else if (xmlns.equals("http://igniterealtime.org/protocol/grantAdmin")) {
                    // Moderator is granted only when the target jid contains this client's
                    // endpoint. For example, room@host/abc matches endpoint abc. The grant is then
                    // announced as host operation 4.
                    String jid = extension.getJid();
                    if (jid.contains(conference.getEndpoint())) {
                        conference.setModerator(true);
                        conference.notifyHostOperation(true, 4, null);
                    }
                }else if (xmlns.equals("http://igniterealtime.org/protocol/eject")){
                    // Ejection is reported as host operation 3 with a true flag.
                    Logger.log("XMPP", "<cme " + message.toXML());
                    conference.notifyHostOperation(true, 3, null);
                }else if (xmlns.equals("http://igniterealtime.org/protocol/changeNickname")){
                    // A nickname change is host operation 5, carrying the message text as its
                    // payload.
                    Logger.log("XMPP", "<cme " + message.toXML());
                    conference.notifyHostOperation(true, 5, messageText);
                }
            }
        }
    }

    /**
     * Routes a ringing call extension by type to the registered IM call events. accept, reject,
     * invite and busy each pass the room id, the message sender address and the extension's
     * resource. Nothing happens when no handler is registered or the extension is absent, and
     * other types are ignored.
     */
    private void dispatchCallEvent(Packet packet, Message message) {
        if (conference.getImCallEvents() == null) {
            return;
        }
        CallMessageExtension cme = (CallMessageExtension) packet.getExtension("call", "http://igniterealtime.org/protocol/ringing");
        if (cme != null) {
            Logger.d("XMPP", "<--cme--" + cme.toXML());
            String type = cme.getType();
            Logger.d("XMPP", "<--cme-,type=" + type);
            String roomID = cme.getRoomID();
            String endpoint = cme.getResource();
            String from = message.getFrom();
            String nickname = cme.getNickname();
            if (type.equals("accept")) {
                conference.getImCallEvents().acceptCallback(roomID, from, endpoint);
            } else if (type.equals("reject")) {
                conference.getImCallEvents().rejectCallback(roomID, from, endpoint);
            } else if (type.equals("invite")) {
                conference.getImCallEvents().inviteCallback(roomID, from, endpoint);
            } else if (type.equals("busy")) {
                conference.getImCallEvents().busyCallback(roomID, from, endpoint);
            }
        }
    }
}
