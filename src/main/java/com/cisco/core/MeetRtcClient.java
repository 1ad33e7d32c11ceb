/*
 * Runs one participant's side of an XMPP video conference over a Smack connection, turning WebRTC
 * session descriptions and ICE candidates into outgoing stanzas and feeding incoming ones back to
 * an RtcClient. The constructor registers packet listeners; joinConference then sends presence and
 * a conference join, and conferenceReadyListener resends the join every second until a ready
 * ConferenceIq arrives. Session-initiate packets record the offerer JID and session id, which
 * sendLocalDescription, sendIceCandidate and the mute requests reuse. A single-thread executor
 * hands offers and source changes to the client in arrival order, and leaveConference removes
 * every listener and stops that executor.
 */
package com.cisco.core;

import android.text.TextUtils;
import android.util.Log;

import com.cisco.core.sdp.JingleToSdp;
import com.cisco.core.sdp.SdpToJingle;
import com.cisco.core.sdp.source.ChannelMessage;
import com.cisco.core.xmpp.MucMessageListener;
import com.cisco.core.xmpp.MucParticipantListener;
import com.cisco.core.xmpp.StanzaFactory;
import com.cisco.core.xmpp.XmppConferenceListener;
import com.cisco.core.xmpp.XmppConnection;
import com.cisco.core.entity.InternalUserInfo;
import com.cisco.core.entity.Stats;
import com.cisco.core.entity.SurfaceViewHolder;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.util.LogUtil2;
import com.cisco.core.xmppextension.ConferenceIq;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.k;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.l;
import net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.w;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.packet.Nick;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Holds per-conference state; the packet listeners and the public calls share offererJid,
 * sessionId and the local SSRCs, so most send methods depend on earlier incoming packets.
 */
public class MeetRtcClient implements ConferenceSignaler {

    private static final String TAG = "MeetRTCClient";

    private final InternalUserInfo userInfo;
    private XmppConnection xmppConnection;
    private ExecutorService executor;

    private String roomJid;
    /**
     * Stays null until a ready ConferenceIq or a session-initiate packet sets it; every later
     * session, ICE and mute stanza is addressed to it.
     */
    private String offererJid;
    private final String localJid;
    /**
     * Both stay null until sendLocalDescription fills them, so any presence sent earlier carries
     * null SSRCs.
     */
    private String audioSsrc;
    private String videoSsrc;
    private RtcClient listener;

    /**
     * Taken from the session-initiate packet and copied onto every later answer and transport-info
     * packet so they belong to the same session.
     */
    private String sessionId;

    private XmppConferenceListener genericListener;
    private PacketListener presenceListener;
    private PacketListener messageListener;


    /**
     * 初始化监听
     * 创建好xmppconnection ,userinfo
     */
    public MeetRtcClient(InternalUserInfo userInfo,
                         final RtcClient listener) {
        this.userInfo = userInfo;
        this.listener = listener;
        this.xmppConnection = userInfo.getXmppConnection();
        // One worker thread, so the offer, source-add and source-remove tasks and join retries run
        // one at a time, in the order they were queued.
        executor = Executors.newSingleThreadExecutor();
        XmppConnection xmppConnection = userInfo.getXmppConnection();
        String domain = xmppConnection.getDomain();
        this.roomJid = listener.getRoomNumber() + "@conference." + domain;
        localJid = xmppConnection.getLocalJid();
        genericListener = new XmppConferenceListener(listener);

        // Runs last so the connection and listener fields are already set; the two ConferenceIq
        // listener fields are built by their field initializers, which Java runs before the
        // constructor body, so they are not null here.
        registerListeners();
    }

    private void registerListeners() {
        // Accepts every packet, so the generic listener sees all traffic, including the packets
        // the more specific listeners below also receive.
        xmppConnection.addPacketListener(genericListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return true;
            }
        });
        xmppConnection.addPacketListener(this, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof k;
            }
        });
        // Both conference listeners accept every ConferenceIq; the ready listener removes itself
        // once the conference is ready, while the event listener stays until leaveConference.
        xmppConnection.addPacketListener(conferenceReadyListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof ConferenceIq;
            }
        });
        xmppConnection.addPacketListener(conferenceEventListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof ConferenceIq;
            }
        });

        //添加监听成员状态事件监听
        presenceListener = new MucParticipantListener(listener);
        xmppConnection.addPacketListener(presenceListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof Presence;
            }
        });

        //添加监听成员信息事件监听
         messageListener = new MucMessageListener(listener, localJid);
        xmppConnection.addPacketListener(messageListener, new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                return packet instanceof Message;
            }
        });
    }

    /**
     * Returns true only after the presence and the join have been handed to the connection; if the
     * connection is null or disconnected nothing is sent and false is returned, and any exception
     * is printed and also gives false.
     */
    @Override
    public boolean joinConference() {

        try {

            // Registers parsers for the conference and jingle IQ elements before anything is sent,
            // so the replies arrive as ConferenceIq and k objects that the typed filters in
            // registerListeners can match.
            ProviderManager.getInstance().addIQProvider("conference",
                    "http://jitsi.org/protocol/colibri",
                    new net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.b());

            ProviderManager.getInstance().addIQProvider("jingle",
                    "urn:xmpp:jingle:1", new l());

            XmppConnection xmppConnection = userInfo.getXmppConnection();
            Packet packet = new Presence(Presence.Type.available);
            packet.setTo(userInfo.getJid());
            packet.addExtension(new Nick(listener.getNickname()));
            // The join is sent only after the presence, and the reply to it is handled by
            // conferenceReadyListener.
            if (xmppConnection.getConnection() != null && xmppConnection.getConnection().isConnected()) {
                xmppConnection.sendPacket(packet);
                sendConferenceJoin();
                return true;
            } else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Also called again by conferenceReadyListener, one second after each not-ready reply, until a
     * ready reply arrives.
     */
    private void sendConferenceJoin() {
        Packet packet = StanzaFactory.buildConferenceJoin(
                roomJid,
                listener.getVideoBridge(),
                listener.getFocusMasterJid(),
                xmppConnection.getJid2(),
                listener.getAudioEncoding(),
                listener.getVideoEncoding(),
                userInfo.getmUserName(),
                listener.getExtraInfo());
        xmppConnection.sendPacket(packet);
    }

    /**
     * Called once, when the conference is ready, to enter the multi-user chat room under the
     * client's nickname.
     */
    private void sendRoomPresence() {
        userInfo.getXmppConnection().sendPacket(
                StanzaFactory.buildMucPresence(userInfo.getJid(), listener.getNickname()));
    }

    /**
     * Despite its name it passes the offer built from a session-initiate packet to the client as
     * the remote description; processPacket runs it on the executor.
     */
    public void notifyLocalSdp(SessionDescription description) {
        listener.handleRemoteDescription(description);
    }

    /**
     * Forwards parsed sources to the client under the "add" key; removeSources below does the same
     * with "remove".
     */
    public void addSources(ChannelMessage message) throws InterruptedException {
        listener.sendData("add", message);
    }

    public void removeSources(ChannelMessage message) throws InterruptedException {
        listener.sendData("remove", message);

    }

    /**
     * 发送本地的sdp给服务器
     */
    @Override
    public void sendLocalDescription(SessionDescription sdp) {
        k initiate
                = SdpToJingle.toJingle(sdp);
        initiate.setTo(offererJid);
        initiate.setType(IQ.Type.SET);
        initiate.c(offererJid);
        initiate.a(sessionId);

        // The local SSRCs are saved before the presence below, so that presence and every later
        // one announce them.
        videoSsrc = extractSsrc(initiate, "video");
        audioSsrc = extractSsrc(initiate, "audio");

        Log.i(TAG, initiate.toXML());
        xmppConnection.sendPacket(initiate);
        // Announces the new SSRCs at once with empty stats instead of waiting for the next
        // stats-driven presence.
        sendPresence(Stats.EMPTY_STAT);
        //默认静音
        listener.setAudioMuted(true);
    }

    /**
     * Returns the b() value of the first child of type w in the named content, or an empty string
     * when that content has no such child.
     */
    private String extractSsrc(k initiate, String media) {
        for (PacketExtension p : initiate.d(media).c()) {
            if (p instanceof w) {
                return ((w) p).b();
            }
        }
        return "";
    }

    /**
     * Negative bandwidth readings are sent as zero, so a receive bandwidth of -1 goes out as 0
     * while 250 goes out unchanged; mute flags are the inverse of the client's mic and camera
     * state.
     */
    @Override
    public void sendPresence(Stats stats) {
        // Moderators are sent the role string CRUO, everyone else NONE.
        String role = listener.isModerator() ? "CRUO" : "NONE";
        boolean audioMuted = !listener.isMicEnabled();
        boolean videoMuted = !listener.isVideoEnabled();
        long bwd = stats.getReceiveBandwidth();
        long bws = stats.getSendBandwidth();
        Packet presence = StanzaFactory.buildPresence(
                roomJid,
                userInfo.getmUserId(),
                listener.getNickname(),
                audioMuted,
                videoMuted,
                audioSsrc,
                videoSsrc,
                bwd >= 0 ? bwd : 0, bws >= 0 ? bws : 0,
                stats.getReceivePacketLoss(),
                stats.getSendPacketLoss(), role,
                userInfo.getJid(),
                userInfo.getPhoto(),CiscoApiInterface.app.isModerator());

        xmppConnection.sendPacket(presence);
    }

    @Override
    public void dial(String phoneNumber) {
        Packet dial = StanzaFactory.buildDial(
                roomJid,
                userInfo.getJid(),
                phoneNumber,
                listener.getGateway(),
                listener.getTitle(),
                listener.getConferencePassword());
        xmppConnection.sendPacket(dial);
    }

    @Override
    public void sendStageMessage(String ID) {
        // Copies the field into a local of the same name so the builder call reads as the other
        // senders do.
        String roomJid = this.roomJid;
        SurfaceViewHolder surfaceViewHolder = listener.findHolder(ID, false);
        // When no view holder is found for the ID, the stage message goes out with a null source.
        String from = surfaceViewHolder == null ? null : surfaceViewHolder.getSsrc();
        Packet packet = StanzaFactory.buildStageMessage(
                roomJid,
                xmppConnection.getJid2(),
                ID,
                from);
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void sendChatMessage(String message, String nickName, String userJid) {
        String to;
        String type;
        // A null or empty userJid sends a groupchat message to the whole room; any other value
        // sends a private message of type Chat to that JID.
        if (TextUtils.isEmpty(userJid)) {
            to = roomJid;
            type = "groupchat";
        } else {
            to = userJid;
            type = "Chat";
        }
        Packet packet = StanzaFactory.buildChatMessage(to, userInfo.getJid(), message, nickName, type);

        xmppConnection.sendPacket(packet);
    }

    @Override
    public void hangup(String nameCard) {
        String gateway = listener.getGateway();
        Packet packet = StanzaFactory.buildHangup(userInfo.getJid(), gateway, roomJid, nameCard);
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void grantAdmin(String nameCard) {

        // Keeps only the part after the first slash and puts it under the room JID, so
        // room@x/alice becomes roomJid/alice; without a slash indexOf gives -1, and the whole
        // nameCard is used.
        Packet packet = StanzaFactory.buildGrantAdmin(userInfo.getJid(), roomJid + "/" + nameCard.substring(nameCard.indexOf("/") + 1, nameCard.length()));
        xmppConnection.sendPacket(packet);
    }

    //将本地获取的iceCandidate封装成jingle对象发送给服务器
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        sendIceCandidate(iceCandidate);
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {

    }

    /**
     * The leave stanza goes out before the listeners are removed; afterwards this object receives
     * no more packets, and the executor stops running queued tasks.
     */
    @Override
    public void leaveConference() {

        Packet packet = StanzaFactory
                .buildConferenceLeave(roomJid, xmppConnection.getJid2());

        LogUtil2.verbose("xml", packet.toXML());
        xmppConnection.sendPacket(packet);

        xmppConnection.removePacketListener(presenceListener);
        xmppConnection.removePacketListener(messageListener);
        xmppConnection.removePacketListener(this);
        xmppConnection.removePacketListener(genericListener);
        xmppConnection.removePacketListener(conferenceReadyListener);
        xmppConnection.removePacketListener(conferenceEventListener);
        executor.shutdownNow();
    }

    //接收服务器传递过来对的数据信息
    @Override
    public void processPacket(Packet packet) {
        try {
            k jingle = (k) packet;
            handleIqResponse(jingle);
            switch (jingle.d()) {
                case SESSION_INITIATE:
                    LogUtil2.debug(TAG, "SOURCE SESSION_INITIATE: " + jingle.toXML());
                    // Replaces the offerer JID taken from the ready reply with the sender of the
                    // session-initiate, so the answer and candidates go to that sender.
                    offererJid = jingle.getFrom();
                    // Maps every non-mixed video SSRC to its label, including sources with no
                    // endpoint that the loop below skips.
                    registerRemoteSsrcs(jingle);
                    sessionId = jingle.a();
                    // The offer is built before the content filtering below, so the description
                    // covers every content of the packet.
                    final SessionDescription bridgeOfferSdp
                            = JingleToSdp.toSessionDescription(jingle, SessionDescription.Type.OFFER);
                    Log.i(TAG, "bridgeOfferSdp: " + bridgeOfferSdp.description);

                    // Queued rather than run on the packet thread, so the client handles the offer
                    // in order with later source changes.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {

                            notifyLocalSdp(bridgeOfferSdp);
                        }
                    });


                    List<net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.ContentPacketExtension> sources = jingle.e();

                    Iterator<net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.ContentPacketExtension> itr = sources.iterator();
                    while (itr.hasNext()) {
                        net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.ContentPacketExtension cpe = itr.next();
                        // Contents whose b() is null are dropped before the channel message is
                        // built.
                        if (cpe.b() == null) {
                            itr.remove();
                        }
                    }

                    ChannelMessage channelMessage = ChannelMessage.fromContents(sources);

                    List<net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f> video =
                            (List<net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f>) (List) channelMessage.getMediaSources().get("video");
                    for (net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f v : video) {
                        String mix = v.a("mslabel");
                        // Sources labeled mixedmslabel are skipped, so they get no stream, SSRC or
                        // flag mapping.
                        if (mix.equals("mixedmslabel")) continue;
                        String label = v.a("label");
                        long ssrc = v.b();
                        Log.i(TAG, jingle.d() + " ssrc=" + ssrc + ",label=" + label);
                        String endpoint = v.g();
                        String muted = v.h();
                        boolean b = false;
                        // A missing or empty value leaves the flag false; "true" in any letter
                        // case gives true, and any other text gives false.
                        if (!TextUtils.isEmpty(muted)) {

                            b = Boolean.parseBoolean(muted);
                        }

                        // A source with an empty endpoint is skipped; the remaining sources in
                        // this packet are still registered.
                        if (TextUtils.isEmpty(endpoint)) {
                            Log.e(TAG, "SESSION_INITIATE jid is null!!");
                            continue;
                        }
                        listener.putStreamJid(label, endpoint);
                        listener.putSsrcMapping(ssrc, label);
                        listener.putScreenFlag(label, b);
                    }
                    break;

                // Unlike session-initiate, every source in this packet is tied to the single JID
                // carried in the packet's own jid extension.
                case SOURCEADD:
                case ADDSOURCE:
                    LogUtil2.debug(TAG, "SOURCE ADD: ----" + jingle.toXML());

                    DefaultPacketExtension extraDataExt = (DefaultPacketExtension) jingle.getExtension("jid", "urn:xmpp:jingle:1");
                    String jid = extraDataExt.getValue("jid");
                    LogUtil2.verbose(TAG, "onAddStream SOURCE ADD JID: ----" + jid);
                    // Returning here ends processPacket, so no sources are queued and no keyframe
                    // is requested, although the result IQ was already sent.
                    if (TextUtils.isEmpty(jid)) {
                        Log.e(TAG, "ADDSOURCE jid is null!!");
                        return;
                    }
                    final ChannelMessage message = ChannelMessage.fromContents(jingle.e());

                    List<net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f>
                            sources2 = (List<net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f>) (List) message.getMediaSources().get("video");
                    for (net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f v : sources2) {
                        String mix = v.a("mslabel");
                        // Mixed sources are skipped here too, but they still reach the client
                        // through addSources, because the whole message is queued.
                        if (mix.equals("mixedmslabel")) continue;
                        String label = v.a("label");
                        long ssrc = v.b();
                        Log.i(TAG, jingle.d() + " ssrc=" + ssrc + ",label=" + label);
                        listener.putStreamJid(label, jid);
                        listener.putSsrcMapping(ssrc, label);

                        String muted = v.h();
                        boolean b = false;
                        if (!TextUtils.isEmpty(muted)) {
                            b = Boolean.parseBoolean(muted);
                        }

                        listener.putScreenFlag(label, b);
                    }


                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                addSources(message);
                            } catch (InterruptedException e) {
                                Log.e(TAG, "run: onSourceAdd error", e);
                            }
                        }
                    });
                    // Sent right after the add task is queued, without waiting for it, to ask the
                    // offerer for a keyframe.
                    Packet packet1 = StanzaFactory.buildKeyframeRequest(offererJid, userInfo.getJid(), roomJid);
                    xmppConnection.sendPacket(packet1);

                    break;

                // Removal only forwards the sources to the client; the stream, SSRC and flag
                // mappings stored on add are left in place.
                case REMOVESOURCE:
                case SOURCEREMOVE:
                    Log.i(TAG, "REMOVE SOURCE: " + jingle.toXML());

                    final ChannelMessage remove = ChannelMessage.fromContents(jingle.e());
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                removeSources(remove);
                            } catch (InterruptedException e) {
                                Log.e(TAG, "run: onSourceRemove error", e);
                            }
                        }
                    });
                    break;
                default:
                    System.err.println(" : Unknown Jingle IQ received : " + jingle.toString());
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Error", e);
        }
    }

    /**
     * 注册远程视频的ssrc和label
     */
    private void registerRemoteSsrcs(k jingle) {
        List<net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.ContentPacketExtension> contents = jingle.e();
        for (net.java.sip.communicator.impl.protocol.jabber.extensions.jingle.ContentPacketExtension cpe : contents) {
            if (!"video".equals(cpe.a())) {
                continue;
            }
            w sd = cpe.a(w.class);
            if (sd == null)
                continue;
            for (net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f source : sd.b(net.java.sip.communicator.impl.protocol.jabber.extensions.colibri.f.class)) {
                String mix = source.a("mslabel");
                if (mix.equals("mixedmslabel")) continue;
                long ssrc = source.b();
                String label = source.a("label");
                listener.putSsrcMapping(ssrc, label);
            }
        }
    }

    /**
     * 判断iqpacket的type是否有错误，成功：发送一个空的response的packetresult给服务器，问题：通知会议监听器调用iceFailure的回调
     */
    private void handleIqResponse(k packet) {
        if ("error".equalsIgnoreCase(packet.getType().toString())) {
            LogUtil2.error(TAG, "onIceFailed packet error;\t" + packet.toXML());
            listener.onIceFailure();
        } else {
            IQ response = IQ.createResultIQ(packet);
            xmppConnection.sendPacket(response);
        }
    }

    /**
     * Reuses the offerer JID and session id from the session-initiate packet, so candidates
     * produced before it arrives go out with null values.
     */
    private void sendIceCandidate(IceCandidate iceCandidate) {
        k packet = SdpToJingle.toTransportInfo(offererJid, iceCandidate);
        packet.a(sessionId);
        LogUtil2.debug(TAG, "lihua:" + packet.toXML());
        Log.i(TAG, "transport-info-offererJid: " + offererJid);
        if (packet != null) {
            xmppConnection.sendPacket(packet);
            Log.i(TAG, "transport-info: " + packet.toXML());
        }
    }

    /**
     * The room-qualified name is built as in grantAdmin, and the original nameCard is also passed
     * to the builder.
     */
    @Override
    public void eject(String nameCard) {
        String type = roomJid + "/" + nameCard.substring(nameCard.indexOf("/") + 1, nameCard.length());

        Packet packet = StanzaFactory.buildEject(userInfo.getJid(), nameCard, type);
        xmppConnection.sendPacket(packet);
    }

    /**
     * The nickname is passed twice to the builder, and the request goes to the offerer JID, so it
     * needs a prior ready reply or session-initiate.
     */
    @Override
    public void muteParticipantAudio(String nickname, boolean b) {
        Packet packet = StanzaFactory.buildAudioMuteIq(offererJid, userInfo.getJid(), nickname, nickname, b);
        xmppConnection.sendPacket(packet);
    }


    @Override
    public void muteParticipantVideo(String nickname, boolean b) {
        Packet packet = StanzaFactory.buildVideoMuteIq(offererJid, userInfo.getJid(), nickname, nickname, b);
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void sendAudioMuteState() {
        // Sends the muted state, the inverse of whether the mic is enabled; sendVideoMuteState
        // below does the same for the camera.
        Packet packet = StanzaFactory.buildSelfAudioMuteIq(offererJid, userInfo.getJid(), !listener.isMicEnabled());
        xmppConnection.sendPacket(packet);

    }

    @Override
    public void sendVideoMuteState() {
        Packet packet = StanzaFactory.buildSelfVideoMuteIq(offererJid, userInfo.getJid(), !listener.isVideoEnabled());
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void sendInvite() {
        final String message = StanzaFactory.formatInviteMessage(listener.getNickname(),
                listener.getRoomNumber(), roomJid, listener.getGateway(),
                xmppConnection.getJid2());

        // The invite is preformatted XML, so this anonymous packet returns that text verbatim from
        // toXML and the connection sends it unchanged; sendReject and sendCallMessage use the same
        // pattern.
        Packet packet = new Packet() {
            @Override
            public String toXML() {
                return message;
            }
        };
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void sendReject() {
        final String message = StanzaFactory.formatRejectMessage(listener.getNickname(),
                listener.getGateway(), listener.getRoomNumber(), roomJid,
                xmppConnection.getJid2());

        Packet packet = new Packet() {
            @Override
            public String toXML() {
                return message;
            }
        };
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void changeNickname(String localNickName, String newNickName) {
        Packet packet = StanzaFactory.buildChangeNickname(localNickName, userInfo.getJid(), newNickName);
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void sendCallMessage(String localUserJid, String newNickName, String nameCard) {
        final String message = StanzaFactory.formatCallMessage(localUserJid, newNickName,
                nameCard, roomJid, listener.getNickname());
        Packet packet = new Packet() {
            @Override
            public String toXML() {
                return message;
            }
        };
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void startAppShare() {
        // Both stanzas are built first, then joined is sent before init.
        Packet joined = StanzaFactory.buildAppShareJoined(roomJid, userInfo.getJid());
        Packet init = StanzaFactory.buildAppShareInit(roomJid, userInfo.getJid());
        xmppConnection.sendPacket(joined);
        xmppConnection.sendPacket(init);

    }

    @Override
    public void startAnnotation() {
        Packet packet = StanzaFactory.buildAnnotateInit(roomJid, userInfo.getJid());
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void applyHandsUp(String localNickname, String uuid) {
        Packet packet = StanzaFactory.buildHandsUpApply(localNickname, uuid, userInfo.getJid());
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void refuseHandsUp(String nickname, String uuid) {
        Packet packet = StanzaFactory.buildHandsUpRefuse(nickname, uuid);
        xmppConnection.sendPacket(packet);
    }

    @Override
    public void agreeHandsUp(String localNickname, String uuid) {
        Packet packet = StanzaFactory.buildHandsUpAgree(localNickname, uuid);
        xmppConnection.sendPacket(packet);
    }

    /**
     * Handles only the join handshake: a ready reply records its sender as the offerer, enters the
     * room and unregisters this listener, so later ConferenceIq packets reach only
     * conferenceEventListener.
     */
    private PacketListener conferenceReadyListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            if (packet instanceof ConferenceIq == false)
                return;
            ConferenceIq conferenceIq = (ConferenceIq) packet;
            if (conferenceIq.isReady()) {
                Log.i(TAG, "ConferenceIq processPacket: is ready!");
                offererJid = packet.getFrom();
                sendRoomPresence();
                xmppConnection.removePacketListener(this);
            } else {
                // A not-ready reply schedules another join one second later on the executor; each
                // new not-ready reply schedules one more, until ready arrives or leaveConference
                // stops the executor.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            sendConferenceJoin();
                        } catch (InterruptedException e) {
                            Log.e(TAG, "run: sendConferenceIQ", e);
                        }

                    }
                });

            }

        }
    };

    /**
     * Stays registered until leaveConference and reacts only to leave and kickout ConferenceIq
     * types; other types are logged and ignored.
     */
    private PacketListener conferenceEventListener = new PacketListener() {
        @Override
        public void processPacket(Packet packet) {
            if (packet instanceof ConferenceIq == false)
                return;
            ConferenceIq conferenceIq = (ConferenceIq) packet;
            LogUtil2.info("XMPP243", conferenceIq.toXML());
            if ("leave".equalsIgnoreCase(conferenceIq.getTypeString())) {
                String from = conferenceIq.getFrom();
                // The member is the resource after the first slash of the sender, so room@x/alice
                // gives alice; with no slash the whole sender is used.
                String member = from.substring(from.indexOf("/") + 1, from.length());
                 /*当member包含record标志说明录制已经结束*/
                if (member.contains("record"))
                    listener.notifyRecordFinish();

                /*执行会议成员离开任务*/
                listener.notifyMemberLeave(member);

                /*移除成员*/
                listener.removeParticipant(member);
            } else if ("kickout".equalsIgnoreCase(conferenceIq.getTypeString())) {
                // Only a kickout naming this client's own JID is reported; kickouts of other
                // participants are ignored here.
                if (conferenceIq.getKickout().equals(userInfo.getJid()))
                    listener.notifyHostOperation(false, 3, null);
            }
        }
    };


}
