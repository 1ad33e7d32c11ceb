/*
 * Routes conference control traffic to the RtcClient session by packet type. Each instanceof test
 * runs on its own, so a packet matching more than one type is handled by every matching branch.
 * MuteIQ namespaces map video and audio to notifyHostOperation codes 2 and 1. RefIQ status strings
 * map to a recording-start notification or to failed-call callbacks. ConferenceCtrlIQ namespaces
 * map to numbered onSuperAdminControl calls. Messages carry whiteboard shares, call signalling,
 * moderator grants, ejection and nickname changes, and dispatchCallEvent splits call signalling
 * further into accept, reject, invite and busy callbacks on the IM call listener.
 */
package com.cisco.core.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.cisco.core.RtcClient;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.util.LogUtil2;
import com.cisco.core.xmppextension.AppShareExtension;
import com.cisco.core.xmppextension.CallMessageExtension;
import com.cisco.core.xmppextension.ConferenceCtrlIQ;
import com.cisco.core.xmppextension.MuteIQ;
import com.cisco.core.xmppextension.RefIQ;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class XmppConferenceListener implements PacketListener {
    private final RtcClient session;

    public XmppConferenceListener(RtcClient session) {
        this.session = session;
    }

    @Override
    public void processPacket(Packet packet) {
        // The same XML is logged twice, once through d and once through print.
        LogUtil2.d("XMPP", "<-----XmppConferenceListener - " + packet.toXML());
        LogUtil2.print("XMPP", "<-----XmppConferenceListener - " + packet.toXML());

        if (packet instanceof MuteIQ) {//非会场操作设置-开闭摄像头、麦克风
            MuteIQ mute = (MuteIQ) packet;
            String nameSpace = mute.getXmlns();
            String value = mute.getMessage();
            // Only the video and audio namespaces act. Any other namespace is ignored.
            switch (nameSpace) {
                case "http://jitsi.org/jitmeet/video":
                    // The flag is true only for the exact text "true", so "TRUE" or "false" both
                    // report false. The code 2 marks video and the code 1 marks audio.
                    if (value.equals("true")) {
                        session.notifyHostOperation(true, 2, null);
                    } else {
                        session.notifyHostOperation(false, 2, null);
                    }
                    break;
                case "http://jitsi.org/jitmeet/audio":
                    if (value.equals("true")) {
                        session.notifyHostOperation(true, 1, null);
                    } else {
                        session.notifyHostOperation(false, 1, null);
                    }
                    break;
                default:
                    break;
            }
        }
        if (packet instanceof RefIQ) {//响应主叫邀请
            RefIQ refIQ = (RefIQ) packet;
            Log.i("XmppConferenceListener","RefIQ:\t"+refIQ.toXML());
            // The status code is read from the uri field of the RefIQ.
            String status = refIQ.getUri();
            if (!TextUtils.isEmpty(status)) {
                // Status "301" reports recording start for the RefIQ sender. Status "400" reports
                // a failure with its own message, while "401", "413" and "500" share a second
                // failure message. Any other status is ignored.
                switch (status) {
                    case "301":
                        session.notifyRecordStart(refIQ.getFrom());
                        break;
                    case "400": {
                        session.dispatchCallBack(false, "正在呼叫中");
                    }
                    break;
                    case "401": {
                        session.dispatchCallBack(false, "呼叫失败");
                    }
                    break;
                    case "413": {
                        session.dispatchCallBack(false, "呼叫失败");
                    }
                    break;
                    case "500": {
                        session.dispatchCallBack(false, "呼叫失败");
                    }
                    break;
                    default:
                        break;
                }
            }
        }

        if (packet instanceof ConferenceCtrlIQ) {//会议室控制
            ConferenceCtrlIQ conferenceCtrlIQ = (ConferenceCtrlIQ) packet;
            String nameSpace = conferenceCtrlIQ.getXmlns();
            String value = conferenceCtrlIQ.getMessage();
            String remainTime = conferenceCtrlIQ.getMsg();
            String closeTime = conferenceCtrlIQ.getTime_left();
            Log.i("XmppConferenceListener","ConferenceCtrlIQ:\t"+conferenceCtrlIQ.toXML());
            // Namespaces map to onSuperAdminControl codes: allAudio 1, allVideo 2, audio 3, video
            // 4, toClose 5, lostModerator 6, moderator 7, lock 8, groupChat 9, privateChat 10.
            // Flag namespaces pass true only for the exact text "true". The chat namespaces pass
            // false with the raw value, and toClose and lostModerator pass the time-left text. An
            // unknown namespace does nothing.
            switch (nameSpace) {
                case "http://jitsi.org/jitmeet/audio":
                    boolean muteAudio = "true".equals(value);
                    session.onSuperAdminControl(3, muteAudio, null);
                    break;
                case "http://jitsi.org/jitmeet/video":
                    boolean muteVideo = "true".equals(value);
                    session.onSuperAdminControl(4, muteVideo, null);
                    break;
                case "http://jitsi.org/jitmeet/lostModerator":
                    boolean lostModerator = "true".equals(value);
                    session.onSuperAdminControl(6, lostModerator, closeTime);
                    break;
                case "http://jitsi.org/jitmeet/lock":
                    boolean lock = "true".equals(value);
                    session.onSuperAdminControl(8, lock, null);
                    break;
                case "http://jitsi.org/jitmeet/groupChat":
                    session.onSuperAdminControl(9, false, value);
                    break;
                case "http://jitsi.org/jitmeet/privateChat":
                    session.onSuperAdminControl(10, false, value);
                    break;
                case "http://jitsi.org/jitmeet/allAudio":
                    boolean muteAllAudio = "true".equals(value);
                    session.onSuperAdminControl(1, muteAllAudio, null);
                    break;
                case "http://jitsi.org/jitmeet/allVideo":
                    boolean muteAllVideo = "true".equals(value);
                    session.onSuperAdminControl(2, muteAllVideo, null);
                    break;
                case "http://jitsi.org/jitmeet/toClose":
                    session.onSuperAdminControl(5, false, closeTime);
                    break;
                case "http://jitsi.org/jitmeet/moderator":
                    // The value is compared with this user's jid. The moderator flag is set before
                    // the participant list is refreshed, so the refreshed list reflects the new
                    // role, and code 7 then reports whether this user gained it.
                    if (CiscoApiInterface.app.getUserJid().equals(value)) {
                        session.setModerator(true);
                        session.notifyParticipantList();
                        session.onSuperAdminControl(7, true, value);
                    } else {
                        session.setModerator(false);
                        session.notifyParticipantList();
                        session.onSuperAdminControl(7, false, value);

                    }
                    break;
            }
        }
        if (packet instanceof Message) {
            Message receivedMessage = (Message) packet;
            // A whiteboard share extension takes priority. When it is present, the message body is
            // not examined, and action and url are trimmed before use.
            AppShareExtension appShareExt = (AppShareExtension) receivedMessage.getExtension("appshare", "http://igniterealtime.org/protocol/appshare");
            if(appShareExt!=null) {
                LogUtil2.d("XMPP", "<--ase--共享白板 " + appShareExt.toXML());
                String action = appShareExt.getAction().trim();
                String gurl = appShareExt.getUrl().trim();
                session.notifyWhiteBoard(action, gurl);
            }else {
                // This is a substring test on the serialized XML, as in the room listener.
                if (receivedMessage.toXML().contains("body")) {
                    Message.Body body = receivedMessage.getBodys();
                    String msg = body.getMessage();
                    String bodyxmlns = body.getXmlns();//根节点或取值
                    LogUtil2.d("XMPP", "<--message- " + receivedMessage.toXML());
                    //接收/取消会议参会呼叫
                    if ("http://igniterealtime.org/protocol/ringing".equals(bodyxmlns)) {//会议呼叫
                        // dispatchCallEvent runs first. The call extension is then fetched again,
                        // and notifySipDialBack fires for any ringing message that carries it,
                        // whatever its type.
                        dispatchCallEvent(packet, receivedMessage);
                        CallMessageExtension callMsgExt = (CallMessageExtension) packet
                                .getExtension("call", "http://igniterealtime.org/protocol/ringing");
                        if (callMsgExt != null) {
                            LogUtil2.d("XMPP", "<--cme-- " + callMsgExt.toXML());
                            String type = callMsgExt.getType();
                            session.notifySipDialBack();
                        }

                    } else if (bodyxmlns.equals("http://igniterealtime.org/protocol/grantAdmin")) {
                         /*客户端授权为主持人*/
                        if (body.getJid().contains(session.getEndpoint())) {
                            // The body jid needs only to contain this client's endpoint as a
                            // substring. On a match the moderator flag is set and host operation
                            // code 4 is reported.
                            session.setModerator(true);
                            session.notifyHostOperation(true, 4, null);
                        }
                    } else if (bodyxmlns.equals("http://igniterealtime.org/protocol/eject")) {
                        LogUtil2.print("XMPP", "<cme " + receivedMessage.toXML());
                        // An eject message reports host operation code 3 with no payload.
                        session.notifyHostOperation(true, 3, null);
                    } else if (bodyxmlns.equals("http://igniterealtime.org/protocol/changeNickname")) {
                        LogUtil2.print("XMPP", "<cme " + receivedMessage.toXML());
                        // A nickname change reports code 5 with the body message as payload.
                        session.notifyHostOperation(true, 5, body.getMessage());
                    }
                }
            }
        }
    }


    /**
     * 会议呼叫回调
     * 过滤接收的呼叫消息
     */
    private void dispatchCallEvent(Packet packet, Message receivedMessage) {
        // Call events are dropped entirely when no IM call listener is set.
        if (session.getImCallListener() == null) {
            return;
        }

        CallMessageExtension callMsgExt = (CallMessageExtension) packet.getExtension("call", "http://igniterealtime.org/protocol/ringing");
        if (callMsgExt != null) {
            LogUtil2.d("XMPP", "<--cme--" + callMsgExt.toXML());
            String type = callMsgExt.getType();
            LogUtil2.d("XMPP", "<--cme-,type=" + type);
            String roomId = callMsgExt.getRoomID();
            String completeUri = callMsgExt.getResource();
            String fromFullJid = receivedMessage.getFrom();
            String nickName = callMsgExt.getNickname();


            // Each recognised type calls the matching callback with room id, full sender address
            // and resource. Other types are ignored.
            if (type.equals("accept")) {
                session.getImCallListener().acceptCallback(roomId, fromFullJid, completeUri);
            } else if (type.equals("reject")) {
                session.getImCallListener().rejectCallback(roomId, fromFullJid, completeUri);
            } else if (type.equals("invite")) {
                session.getImCallListener().inviteCallback(roomId, fromFullJid, completeUri);
            } else if (type.equals("busy")) {//收到会话正忙
                session.getImCallListener().busyCallback(roomId, fromFullJid, completeUri);
            }
        }

    }

}
