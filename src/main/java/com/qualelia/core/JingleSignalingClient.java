/*
 * Carries one conference's signalling over the user's XMPP connection. It joins the room by asking
 * the focus for the conference, repeating the request each second until the focus answers ready,
 * and then sends room presence. It acts as responder to the focus's Jingle session: it answers the
 * offer, applies added and removed sources and sends transport info. It also sends presence with
 * stats and mute state, plus chat, host and ringing stanzas. A single-thread executor keeps the
 * offer, source changes and join retries in arrival order. Stanzas arriving from the room are
 * handed to listeners registered in the constructor and removed on disconnect.
 */
package com.qualelia.core;

import android.text.TextUtils;
import android.util.Log;

import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.entity.Stats;
import com.qualelia.core.entity.SurfaceViewHolder;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.packet.MucMessageListener;
import com.qualelia.core.packet.ParticipantPresenceListener;
import com.qualelia.core.packet.XmppConferenceListener;
import com.qualelia.core.packet.XmppConnectionManager;
import com.qualelia.core.packet.XmppPacketFactory;
import com.qualelia.core.sdp.SdpBuilder;
import com.qualelia.core.sdp.source.MessageHandler;
import com.qualelia.core.util.Logger;
import com.qualelia.core.xmppextension.ConferenceIq;
import com.qualelia.core.xmppextension.JingleIq;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.Nick;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Signals one conference over the user's XMPP connection, as a Jingle responder to the conference
 * focus: it joins the room (retrying the focus request each second until the focus says the
 * conference is ready, then entering the room), answers the focus's session-initiate, follows its
 * source-add and source-remove, and sends the member's presence, mute states and the room's
 * control messages. It keeps the offerer's jid, the session id and the local audio/video ssrcs.
 * Incoming room stanzas go to the conference, presence and message listeners it registers.
 */
public class JingleSignalingClient implements SignalingOperations, PacketListener {

    private static final String TAG = "JingleSignalingClient";

    /**
     * Source of this user's jid, name, id and photo for outgoing stanzas.
     */
    private final InternalUserInfo userInfo;
    private final ConferenceRtcClient listener;
    private final XmppConnectionManager xmppConnection;
    /**
     * One worker thread, so the remote offer is always applied before any source-add or
     * source-remove that arrives after it. Join retries queue on the same thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final String roomJid;
    private final String localJid;
    /**
     * First set from the focus's ready answer, then replaced by the session-initiate sender. It is
     * null before either arrives, so mute and transport stanzas sent earlier have no recipient.
     */
    private String offererJid;
    /**
     * Taken from session-initiate and echoed in session-accept and transport-info.
     */
    private String sessionId;
    /**
     * Both ssrcs stay empty until sendSessionDescription fills them. Stats presence sent before
     * the answer therefore carries empty ssrcs.
     */
    private String audioSsrc = "";
    private String videoSsrc = "";

    private final PacketListener genericListener;
    private final PacketListener presenceListener;
    private final PacketListener messageListener;

    public JingleSignalingClient(InternalUserInfo userInfo, ConferenceRtcClient listener) {
        this.userInfo = userInfo;
        this.listener = listener;
        this.xmppConnection = userInfo.getXmppConnection();
        // The room number and domain are read once, so the room jid is fixed for this client's
        // life.
        this.roomJid = listener.getRoomNumber() + "@conference." + xmppConnection.getDomain();
        this.localJid = xmppConnection.getJid();
        this.genericListener = new XmppConferenceListener(listener);
        this.presenceListener = new ParticipantPresenceListener(listener);
        // Gets the local jid as well, unlike the other two listeners.
        this.messageListener = new MucMessageListener(listener, localJid);
        // Registered before anything is sent, so no reply to the join is missed.
        registerListeners();
    }

    /**
     * Called from the constructor. conferenceReadyListener and conferenceEventListener are
     * instance field initializers, and these run before any constructor body, so they are already
     * set here despite being declared further down.
     */
    private void registerListeners() {
        // Accepts every packet, so the generic listener also sees each stanza the typed listeners
        // below receive.
        xmppConnection.addListener(genericListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return true;
            }
        });
        xmppConnection.addListener(this, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof JingleIq;
            }
        });
        // Both this listener and the next receive every ConferenceIq. One handles readiness, the
        // other leave and kickout.
        xmppConnection.addListener(conferenceReadyListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof ConferenceIq;
            }
        });
        xmppConnection.addListener(conferenceEventListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof ConferenceIq;
            }
        });
        xmppConnection.addListener(presenceListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof Presence;
            }
        });
        xmppConnection.addListener(messageListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof Message;
            }
        });
    }

    @Override
    public boolean connect() {
        try {
            // Nothing is sent unless the underlying connection exists and is connected.
            if (xmppConnection.getConnection() == null || !xmppConnection.getConnection().isConnected()) {
                return false;
            }
            // Available presence with this member's nickname, addressed to the user's own jid,
            // goes before the conference request.
            Packet presence = new Presence(Presence.Type.available);
            presence.setTo(userInfo.getJid());
            presence.addExtension(new Nick(listener.getNickname()));
            xmppConnection.sendPacket(presence);
            // Starts the join. The answer is handled by conferenceReadyListener, which may resend
            // this request.
            sendConferenceJoin();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "connect", e);
            return false;
        }
    }

    private void sendConferenceJoin() {
        // Carries the bridge, the focus master jid, both codecs, the user name and the auto-record
        // flag from the call settings.
        xmppConnection.sendPacket(XmppPacketFactory.buildConferenceJoinIq(roomJid, listener.getVideoBridge(),
                listener.getFocusMasterJid(), localJid, listener.getAudioEncoding(), listener.getVideoEncoding(),
                userInfo.getmUserName(), listener.getAutoRecord()));
    }

    private void sendRoomPresence() {
        xmppConnection.sendPacket(XmppPacketFactory.buildMucPresence(userInfo.getJid(), listener.getNickname()));
    }

    @Override
    public void sendSessionDescription(SessionDescription description) {
        // Precondition: session-initiate has been handled, so offererJid and sessionId refer to
        // the focus's session.
        JingleIq accept = SdpBuilder.toJingle(description);
        accept.setTo(offererJid);
        accept.setType(IQ.Type.SET);
        accept.setAction(JingleIq.SESSION_ACCEPT);
        accept.setResponder(localJid);
        accept.setSid(sessionId);
        // Kept for the presences that follow; empty when the media has no source.
        videoSsrc = firstSsrc(accept, "video");
        // Example: an answer whose video content has sources with ssrcs 111 then 222 stores "111".
        // A missing content gives "".
        audioSsrc = firstSsrc(accept, "audio");
        xmppConnection.sendPacket(accept);
        // The first presence after the answer carries empty stats.
        sendStats(Stats.EMPTY_STAT);
    }

    /**
     * Returns the first source's ssrc as text, or "" when the media has no content or no sources.
     */
    private static String firstSsrc(JingleIq jingle, String media) {
        JingleIq.Content content = jingle.getContent(media);
        if (content == null || content.sources.isEmpty()) {
            return "";
        }
        return String.valueOf(content.sources.get(0).ssrc);
    }

    @Override
    public void sendIceCandidate(IceCandidate candidate) {
        // Addressed to the offerer and tagged with the current session id, like the answer.
        JingleIq transportInfo = SdpBuilder.toTransportInfo(offererJid, candidate);
        transportInfo.setSid(sessionId);
        xmppConnection.sendPacket(transportInfo);
    }

    @Override
    public void sendIceCandidates(IceCandidate[] candidates) {
    }

    @Override
    public void disconnectFromRoom() {
        // Interrupts a join retry that is sleeping and stops queued tasks, so no conference
        // request follows the leave.
        executor.shutdownNow();
        // The leave goes out before the listeners are removed.
        xmppConnection.sendPacket(XmppPacketFactory.buildConferenceLeaveIq(roomJid, localJid));
        xmppConnection.removeListener(presenceListener);
        xmppConnection.removeListener(messageListener);
        xmppConnection.removeListener(this);
        xmppConnection.removeListener(genericListener);
        xmppConnection.removeListener(conferenceReadyListener);
        xmppConnection.removeListener(conferenceEventListener);
    }

    @Override
    public void sendStats(Stats stats) {
        // The role string depends on listener.isModerator. The last argument takes its moderator
        // flag from ManisApiInterface.app instead.
        String role = listener.isModerator() ? "CRUO" : "NONE";
        // Mute flags are the negation of the enabled states. Example: mic on and camera off give
        // audio muted false and video muted true.
        xmppConnection.sendPacket(XmppPacketFactory.buildPresenceWithStats(roomJid, userInfo.getmUserId(),
                listener.getNickname(), !listener.isMicEnabled(), !listener.isVideoEnabled(), audioSsrc, videoSsrc,
                stats.getReceiveBandwidth(), stats.getSendBandwidth(), stats.getTotalPacketLoss(),
                stats.getReceivePacketLoss(), stats.getSendPacketLoss(), stats.getFrameHeight(), stats.getFrameWidth(),
                stats.getFrameRate(), stats.getRtt(), role, userInfo.getJid(), userInfo.getPhoto(),
                ManisApiInterface.app.isModerator()));
    }

    @Override
    public void sendHandsUpApply(String localNickname, String toJid) {
        xmppConnection.sendPacket(XmppPacketFactory.buildHandsUpApplyMessage(localNickname, toJid, userInfo.getJid()));
    }

    @Override
    public void sendHandsUpRefuse(String toJid, String fromJid) {
        xmppConnection.sendPacket(XmppPacketFactory.buildHandsUpRefuseMessage(toJid, fromJid));
    }

    @Override
    public void sendHandsUpAgree(String toJid, String fromJid) {
        xmppConnection.sendPacket(XmppPacketFactory.buildHandsUpAgreeMessage(toJid, fromJid));
    }

    @Override
    public void sendMicMuteState() {
        // Sent to the focus as a muted flag, so the value is true when the microphone is off.
        xmppConnection.sendPacket(XmppPacketFactory.buildSelfAudioMuteIq(offererJid, userInfo.getJid(), !listener.isMicEnabled()));
    }

    @Override
    public void sendCameraMuteState() {
        xmppConnection.sendPacket(XmppPacketFactory.buildSelfVideoMuteIq(offererJid, userInfo.getJid(), !listener.isVideoEnabled()));
    }

    @Override
    public void dialPhone(String phoneNumber) {
        xmppConnection.sendPacket(XmppPacketFactory.buildDialIq(roomJid, userInfo.getJid(), phoneNumber,
                listener.getGateway(), listener.getTitle(), listener.getConferencePass()));
    }

    @Override
    public void putOnStage(String id) {
        // The ssrc comes from the holder the listener finds for the id.
        SurfaceViewHolder holder = listener.findHolder(id, false);
        // No ssrc when no holder is found for the id.
        String ssrc = holder == null ? null : holder.getSsrc();
        xmppConnection.sendPacket(XmppPacketFactory.buildStageMessage(roomJid, localJid, id, ssrc));
    }

    @Override
    public void sendChatMessage(String message, String nickName, String userJid) {
        String to;
        String type;
        // Without a target jid the message goes to the whole room.
        if (TextUtils.isEmpty(userJid)) {
            to = roomJid;
            type = "groupchat";
        } else {
            to = userJid;
            // A direct message uses type "Chat", a room message "groupchat".
            type = "Chat";
        }
        xmppConnection.sendPacket(XmppPacketFactory.buildChatMessage(to, userInfo.getJid(), message, nickName, type));
    }

    @Override
    public void grantAdmin(String nameCard) {
        // The member is addressed by room occupant jid. Example: a name card "x/nick" gives
        // roomJid + "/nick".
        xmppConnection.sendPacket(XmppPacketFactory.buildGrantAdminMessage(userInfo.getJid(), roomJid + "/" + resource(nameCard)));
    }

    @Override
    public void kickParticipant(String nameCard) {
        // The eject message carries the full name card as well as the occupant jid built from its
        // resource.
        xmppConnection.sendPacket(XmppPacketFactory.buildEjectMessage(userInfo.getJid(), nameCard, roomJid + "/" + resource(nameCard)));
    }

    /** The text after the first "/" of a jid, or the whole text when it has none. */
    private static String resource(String jid) {
        return jid.substring(jid.indexOf("/") + 1);
    }

    @Override
    public void setParticipantMuted(String nickname, boolean muted) {
        // The nickname fills both the member identity arguments of the mute IQ.
        xmppConnection.sendPacket(XmppPacketFactory.buildAudioMuteIq(offererJid, userInfo.getJid(), nickname, nickname, muted));
    }

    @Override
    public void setParticipantVideoMuted(String nickname, boolean muted) {
        xmppConnection.sendPacket(XmppPacketFactory.buildVideoMuteIq(offererJid, userInfo.getJid(), nickname, nickname, muted));
    }

    @Override
    public void ringGateway() {
        // Ringing stanzas are prebuilt XML strings, so they are sent through sendRaw rather than
        // as packet objects.
        sendRaw(XmppPacketFactory.formatRingingInvite(listener.getNickname(), listener.getRoomNumber(), roomJid,
                listener.getGateway(), localJid));
    }

    @Override
    public void rejectGatewayRing() {
        sendRaw(XmppPacketFactory.formatRingingReject(listener.getNickname(), listener.getGateway(),
                listener.getRoomNumber(), roomJid, localJid));
    }

    @Override
    public void ringUser(String remoteJid, String ringingType, String roomId) {
        sendRaw(XmppPacketFactory.formatRingingMessage(remoteJid, ringingType, roomId, roomJid, listener.getNickname()));
    }

    @Override
    public void sendNicknameChange(String to, String newNickName) {
        xmppConnection.sendPacket(XmppPacketFactory.buildChangeNicknameMessage(to, userInfo.getJid(), newNickName));
    }

    @Override
    public void acknowledgeWhiteBoard() {
        // The joined message goes before the request for the board's state.
        xmppConnection.sendPacket(XmppPacketFactory.buildAppshareJoinedMessage(roomJid, userInfo.getJid()));
        xmppConnection.sendPacket(XmppPacketFactory.buildAppshareGetInitMessage(roomJid, userInfo.getJid()));
    }

    @Override
    public void acknowledgeVideoDrawingBoard() {
        xmppConnection.sendPacket(XmppPacketFactory.buildAnnotateInitMessage(roomJid, userInfo.getJid()));
    }

    @Override
    public void hangUpPhone(String phoneNumber) {
        xmppConnection.sendPacket(XmppPacketFactory.buildHangupIq(userInfo.getJid(), listener.getGateway(), roomJid, phoneNumber));
    }

    private void sendRaw(final String xml) {
        // A packet whose XML is the given string exactly as passed. Nothing is parsed or escaped.
        xmppConnection.sendPacket(new Packet() {
            @Override
            public String toXML() {
                return xml;
            }
        });
    }

    /**
     * A Jingle IQ from the focus. Each one is acknowledged (or, if it is an error, reported as an
     * ICE failure) before its action is handled; a fault in one is logged and the next still runs.
     */
    @Override
    public void processPacket(Packet packet) {
        try {
            JingleIq jingle = (JingleIq) packet;
            // An error from the focus ends handling here and is treated as ICE failure. No result
            // is sent back.
            if (jingle.getType() == IQ.Type.ERROR) {
                Logger.error(TAG, "Jingle error: " + jingle.toXML());
                listener.onIceConnectionFailed();
                return;
            }
            // Results are never acknowledged, so two sides cannot answer each other's results in a
            // loop.
            if (jingle.getType() == IQ.Type.RESULT) {
                return;
            }
            // Every set or get is acknowledged first, including ones with an unknown action.
            xmppConnection.sendPacket(IQ.createResultIQ(jingle));
            // valueOf turns a missing action into "null", so the switch falls to default instead
            // of throwing.
            String action = String.valueOf(jingle.getAction());
            switch (action) {
                case JingleIq.SESSION_INITIATE:
                    handleSessionInitiate(jingle);
                    break;
                case JingleIq.SOURCE_ADD:
                case JingleIq.ADD_SOURCE:
                    handleSourceAdd(jingle);
                    break;
                case JingleIq.SOURCE_REMOVE:
                case JingleIq.REMOVE_SOURCE:
                    // Sources are parsed now. Handing them over is queued behind any pending
                    // offer.
                    final MessageHandler removed = MessageHandler.fromContents(jingle.getContents());
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                listener.sendPayload("remove", removed);
                            } catch (InterruptedException e) {
                                Log.e(TAG, "source-remove", e);
                            }
                        }
                    });
                    // A task that cannot run after shutdown throws here, and the catch below logs
                    // it.
                    break;
                default:
                    Log.w(TAG, "Unknown Jingle IQ received: " + jingle.toXML());
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "processPacket", e);
        }
    }

    /**
     * Remembers the offerer and session, records each video source's owner, ssrc and screen flag
     * (skipping a source without owner), then hands the offer to the peer connection on this client's
     * executor, ahead of any later source change.
     */
    private void handleSessionInitiate(JingleIq jingle) {
        // The session-initiate sender becomes the recipient of the answer and of later mute and
        // key-frame stanzas.
        offererJid = jingle.getFrom();
        sessionId = jingle.getSid();
        MessageHandler sources = MessageHandler.fromContents(jingle.getContents());
        // Only video sources are recorded. Audio sources go to the peer connection with the offer
        // but get no label mapping.
        for (JingleIq.Source source : sources.sources("video")) {
            String label = label(source);
            if (label == null) {
                continue;
            }
            // A video source needs an owner endpoint. Without one it is skipped and not mapped at
            // all.
            if (TextUtils.isEmpty(source.endpoint)) {
                Log.e(TAG, "SESSION_INITIATE source without owner");
                continue;
            }
            listener.putStreamJid(label, source.endpoint);
            listener.putSsrcMapping(source.ssrc, label);
            // Parsed as a boolean, so a missing muted value gives false.
            listener.putScreenFlag(label, Boolean.parseBoolean(source.muted));
        }
        final SessionDescription offer = SdpBuilder.toSessionDescription(jingle, SessionDescription.Type.OFFER);
        // Queued so that a later source change cannot be applied before the offer.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                listener.setRemoteDescription(offer);
            }
        });
    }

    /**
     * Records the new video sources for the member the source-add names, applies them after the
     * offer, and asks the bridge for key frames.
     */
    private void handleSourceAdd(JingleIq jingle) {
        // The source-add's own jid names the member. Failing that, the first video source's
        // endpoint is used.
        String jid = jingle.getJid();
        final MessageHandler added = MessageHandler.fromContents(jingle.getContents());
        List<JingleIq.Source> video = added.sources("video");
        if (TextUtils.isEmpty(jid) && !video.isEmpty()) {
            jid = video.get(0).endpoint;
        }
        // With no member found, nothing is recorded, applied or requested.
        if (TextUtils.isEmpty(jid)) {
            Log.e(TAG, "source-add without member");
            return;
        }
        // Unlike session-initiate, every labelled source is credited to the one member jid,
        // whatever its own endpoint says.
        for (JingleIq.Source source : video) {
            String label = label(source);
            if (label == null) {
                continue;
            }
            listener.putStreamJid(label, jid);
            listener.putSsrcMapping(source.ssrc, label);
            listener.putScreenFlag(label, Boolean.parseBoolean(source.muted));
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.sendPayload("add", added);
                } catch (InterruptedException e) {
                    Log.e(TAG, "source-add", e);
                }
            }
        });
        // Sent right after the add is queued, possibly before the peer connection has applied it.
        // It is addressed to the current offerer.
        xmppConnection.sendPacket(XmppPacketFactory.buildKeyframeRequestIq(offererJid, userInfo.getJid(), roomJid));
    }

    /** The track label of a source, or null for the bridge's mixed stream. */
    private static String label(JingleIq.Source source) {
        String mslabel = source.getParameter("mslabel");
        String label = source.getParameter("label");
        String msid = source.getParameter("msid");
        // msid is "stream track". Its parts only fill labels the source did not give. Example:
        // msid "s1 t1" with no other parameters gives mslabel "s1" and label "t1". A one-part msid
        // leaves the label null, so the source is skipped.
        if (msid != null) {
            String[] parts = msid.split(" ");
            if (mslabel == null) mslabel = parts[0];
            if (label == null && parts.length > 1) label = parts[1];
        }
        // The mixed stream is never mapped to a member.
        if ("mixedmslabel".equals(mslabel)) {
            return null;
        }
        return label;
    }

    /** Resends the conference request each second until the focus reports it ready, then enters the room once. */
    private final PacketListener conferenceReadyListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            ConferenceIq conferenceIq = (ConferenceIq) packet;
            if (conferenceIq.isReady()) {
                // The ready answer's sender is used as the offerer until session-initiate replaces
                // it.
                offererJid = packet.getFrom();
                sendRoomPresence();
                // Removed once ready, so a later ready IQ does not send room presence again.
                xmppConnection.removeListener(this);
            } else {
                // Each not-ready answer queues one delayed retry on the executor, behind any
                // pending tasks.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            // Checked after the wait, so no request is sent after
                            // disconnectFromRoom shut the executor down.
                            if (!executor.isShutdown()) {
                                sendConferenceJoin();
                            }
                        } catch (InterruptedException e) {
                            Log.e(TAG, "conference request", e);
                        }
                    }
                });
            }
        }
    };

    /** A member leaving (a recorder leaving ends the recording), or this user being kicked out. */
    private final PacketListener conferenceEventListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            ConferenceIq conferenceIq = (ConferenceIq) packet;
            // Type strings are compared ignoring case.
            if ("leave".equalsIgnoreCase(conferenceIq.getTypeString())) {
                String from = conferenceIq.getFrom();
                String member = resource(from);
                if (member.contains("record")) {
                    listener.notifyRecordFinish();
                }
                listener.notifyMemberLeave(member);
                listener.removeParticipant(member);
            } else if ("kickout".equalsIgnoreCase(conferenceIq.getTypeString())) {
                // Acts only when the kicked jid equals this user's jid. A kickout aimed at another
                // member is ignored.
                if (userInfo.getJid() != null && userInfo.getJid().equals(conferenceIq.getKickout())) {
                    listener.notifyHostOperation(false, 3, null);
                }
            }
        }
    };
}
