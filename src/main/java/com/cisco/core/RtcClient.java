/*
 * Runs the media side of one conference. Construction starts the audio manager, builds a WebRTC
 * peer connection client and connects a MeetRtcClient signaler, and any failure there goes to the
 * init-fail callback. Peer connection events (local SDP, ICE candidates and state, added or
 * removed streams, stats) come in through PeerConnectionEvents. They are passed on to the signaler
 * or to the UI callbacks, many of them through one single-thread executor that runs tasks in
 * submission order. The signaling side stores stream-to-jid, SSRC-to-jid and screen-share mappings
 * and participants, which label the SurfaceViewHolders handed to the UI. disconnect releases
 * signaler, guest XMPP connection, peer connection and audio manager.
 */
package com.cisco.core;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.core.callback.HttpCallback;
import com.cisco.core.callback.ListenerCallback;
import com.cisco.core.channel.message.ChannelMessage;
import com.cisco.core.entity.Conference;
import com.cisco.core.entity.InternalUserInfo;
import com.cisco.core.entity.Participant;
import com.cisco.core.entity.Stats;
import com.cisco.core.entity.SurfaceViewHolder;
import com.cisco.core.entity.VideoStats;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.peer.PeerConnectionClient;
import com.cisco.core.peer.PeerConnectionEvents;
import com.cisco.core.peer.PeerConnectionParameters;
import com.cisco.core.util.LogUtil2;
import com.cisco.core.xmpp.StanzaFactory;
import com.cisco.core.xmpp.XmppConnection;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.Camera2Enumerator;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

/**
 * Implements PeerConnectionEvents, so the peer connection client calls back into this object. The
 * same instance is also given to MeetRtcClient as its owner, which lets signaling code reach the
 * put/notify methods below.
 */
public class RtcClient implements PeerConnectionEvents {
    private String tag = "RTCClient";
    private InternalUserInfo user;
    private Activity activity;
    private final Conference conference;
    private ConferenceSignaler operationSetJingle;
    private PeerConnectionClient peerConnectionClient;
    /**
     * One worker thread, so UI callbacks, signaling sends and stats reports queued here never
     * overlap and keep the order in which they were submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private AppRTCAudioManager audioManager;
    /**
     * Cleared by disconnect. onVideoStatsReports checks it and drops reports that arrive after
     * teardown.
     */
    private boolean running;
    private CiscoApiInterface.UpdateUIEvents uiEvents;
    private CiscoApiInterface.VideoQuality videoQuality;
    private final boolean dataChannelEnabled;
    private final String localAlias;
    /**
     * Set when startConnection begins. onIceConnected subtracts it to log how long ICE took to
     * connect.
     */
    private long connectStartTime = 0;
    /**
     * Becomes true once ICE connects. Both stats paths deliver to the UI only after that, so
     * nothing is shown for a session that never connected.
     */
    private boolean iceConnected;
    private CiscoApiInterface.ConferenceInitFailCallback initFailCallback;
    private CiscoApiInterface.OnIMCallEvents imCallEvents;
    private ListenerCallback<String> stringCallback;
    private SurfaceViewHolder localHolder;
    /**
     * Cumulative totals from the previous onStatsDelivered call. Each call turns the new totals
     * into per-interval deltas against them, then overwrites them.
     */
    private long lastPacketsSent;
    private long lastBytesSent;
    private long lastPacketsReceived;
    private long lastBytesReceived;
    private long lastPacketsLost;

    // Store ConferenceParticipant information
    private final ConcurrentMap<String, Participant> participants = new ConcurrentHashMap<String, Participant>();
    /**
     * SSRC number to participant jid. putSsrcMapping fills it, addRemoteStream searches it by
     * value, and removeRemoteStream removes a holder's SSRC.
     */
    private final Map<Long, String> ssrcToJid = new ConcurrentHashMap<Long, String>();
    /**
     * Remote stream id to participant jid. It must be filled through putStreamJid before
     * addRemoteStream runs for that stream, or the holder gets no jid.
     */
    private final Map<String, String> streamIdToJid = new ConcurrentHashMap<String, String>();
    /**
     * Remote stream id to whether the stream is a screen share. addRemoteStream unboxes the value,
     * so putScreenFlag must have been called for the stream id first.
     */
    private final Map<String, Boolean> screenStates = new ConcurrentHashMap<String, Boolean>();
    /**
     * Remote SurfaceViewHolders keyed by stream id. Filled in addRemoteStream and emptied in
     * removeRemoteStream.
     */
    private final Map<String, SurfaceViewHolder> holders = new ConcurrentHashMap<String, SurfaceViewHolder>();

    /**
     * Stores every collaborator before startConnection runs. startConnection may call
     * initFailCallback at once, so that field has to be assigned first.
     */
    public RtcClient(boolean loopback, boolean tracing, String codecs, boolean videoCallEnabled,
                     boolean useScreencapture, boolean useSpeakerphone, boolean useHardwareAec, final Conference
                             conference, final Activity activity, final InternalUserInfo user,
                     final CiscoApiInterface.UpdateUIEvents uiEvents, CiscoApiInterface.VideoQuality vq,
                     boolean dataChannelEnabled, String localAlias,
                     CiscoApiInterface.ConferenceInitFailCallback conferenceInitFailCallback) {
        this.conference = conference;
        this.activity = activity;
        this.user = user;
        this.uiEvents = uiEvents;
        this.videoQuality = vq;
        this.dataChannelEnabled = dataChannelEnabled;
        // An empty or null alias is replaced by the literal text "false", so getLocalAlias never
        // returns empty.
        this.localAlias = TextUtils.isEmpty(localAlias) ? "false" : localAlias;
        this.initFailCallback = conferenceInitFailCallback;
        // Set before the connection starts, so stats that arrive during setup are not dropped by
        // onVideoStatsReports.
        running = true;
        startConnection(loopback, tracing, codecs, videoCallEnabled, useScreencapture, useSpeakerphone,
                useHardwareAec, user, uiEvents, videoQuality, dataChannelEnabled);
    }

    /**
     * Synchronized so two setups cannot interleave while the shared fields are replaced. Order:
     * signaler, audio, peer connection, then signaling connect. Setup failures go only to
     * initFailCallback: a false from connect() or any exception, including one from the parameter
     * builder.
     */
    private synchronized void startConnection(boolean loopback, boolean tracing, String codec,
            boolean videoCallEnabled, boolean screencaptureEnabled, boolean useSpeakerphone,
            boolean useHardwareAec, InternalUserInfo user, CiscoApiInterface.UpdateUIEvents uiEvents,
            CiscoApiInterface.VideoQuality videoQuality, boolean dataChannelEnabled) {
        this.user = user;
        this.uiEvents = uiEvents;
        connectStartTime = System.currentTimeMillis();
        // The signaler gets this instance so it can call back into the mapping and notify methods.
        // It is built before the peer connection, which may start raising ICE and SDP events that
        // need it.
        operationSetJingle = new MeetRtcClient(user, this);
        initAudioManager(useSpeakerphone);
        try {
            this.peerConnectionClient = new PeerConnectionClient(user.getStun());
            peerConnectionClient.setVideoQuality(videoQuality);
            PeerConnectionParameters parameters = createPeerConnectionParameters(codec, videoQuality,
                    dataChannelEnabled);
            this.peerConnectionClient.createPeerConnection(activity, loopback, tracing, videoCallEnabled,
                    screencaptureEnabled, useHardwareAec, parameters, this, conference.getEglBase());
            if (!operationSetJingle.connect()) {
                initFailCallback.fail();
            }
        } catch (Exception e) {
            initFailCallback.fail();
        }

    }

    private void initAudioManager(boolean useSpeakerphone) {
        audioManager = AppRTCAudioManager.create(this.activity.getApplicationContext());
        Log.d(tag, "初始化音频管理器...");
        audioManager.start(new AppRTCAudioManager.AudioDeviceChangeListener() {
            @Override
            public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice selectedAudioDevice,
                    Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                Log.d(tag, "onAudioDeviceChanged : selectedAudioDevice=" + selectedAudioDevice.name() +
                        "  availableAudioDevices is " + availableAudioDevices.toString());

            }
        });
        // Applied after start(), so the requested speaker routing is set on a running manager.
        audioManager.setSpeakerphoneOn(useSpeakerphone);
    }

    /**
     * Builds fixed media settings. Video codec is the caller's or VP9 when empty, audio is PCMU,
     * hardware video acceleration is on and the built-in AEC, NS and AGC stay enabled. The
     * resolution comes from the quality preset, at 30 fps, a start and minimum bitrate of 400 and
     * a maximum of 2000.
     */
    private PeerConnectionParameters createPeerConnectionParameters(String codec,
            CiscoApiInterface.VideoQuality videoQuality, boolean dataChannelEnabled) {
        final PeerConnectionParameters peerConnectionParameters;
        // Camera2 is used only if the device supports it and the launching intent does not set the
        // extra to false. A missing extra counts as true.
        final boolean useCamera2 = Camera2Enumerator.isSupported(activity)
                && activity.getIntent().getBooleanExtra("org.appspot.apprtc.CAMERA2", true);
        boolean captureToTexture = false;
        boolean useOpenSLES = false;
        // From Android 5.0 (API 21) up, frames are captured to a texture and OpenSL ES audio is
        // used. On older devices both stay false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            captureToTexture = true;
            useOpenSLES = true;
        }
        peerConnectionParameters = new PeerConnectionParameters();
        peerConnectionParameters.setVideoCallEnabled(true);
        if (TextUtils.isEmpty(codec)) {
            peerConnectionParameters.setVideoCodec("VP9");
        } else {
            peerConnectionParameters.setVideoCodec(codec);
        }
        peerConnectionParameters.setAudioCodec("PCMU");
        peerConnectionParameters.setNoAudioProcessing(false);
        peerConnectionParameters.setAecDump(false);
        peerConnectionParameters.setVideoCodecHwAcceleration(true);
        peerConnectionParameters.setDisableBuiltInAec(false);
        peerConnectionParameters.setDisableBuiltInNs(false);
        peerConnectionParameters.setDisableBuiltInAgc(false);
        // Maps the preset to a capture size, for example nHD360 gives 640 x 360 and HD1080 gives
        // 1920 x 1080. A null quality throws here, and startConnection's catch turns that into the
        // failure callback.
        switch (videoQuality) {
            case low180:
                // 360 X 180
                peerConnectionParameters.setVideoWidth(360);
                peerConnectionParameters.setVideoHeight(180);
                break;
            case nHD360:
                // 640 X 360
                peerConnectionParameters.setVideoWidth(640);
                peerConnectionParameters.setVideoHeight(360);
                break;
            case HD720:
                // 1280 X 720
                peerConnectionParameters.setVideoWidth(1280);
                peerConnectionParameters.setVideoHeight(720);
                break;
            case HD1080:
                // 1920 X 1080
                peerConnectionParameters.setVideoWidth(1920);
                peerConnectionParameters.setVideoHeight(1080);
                break;
            case HorS720:
                // 720 X 405
                peerConnectionParameters.setVideoWidth(720);
                peerConnectionParameters.setVideoHeight(405);
                break;
            // Any preset not listed above falls back to the same 640 x 360 as nHD360.
            default:
                // 640 X 360
                peerConnectionParameters.setVideoWidth(640);
                peerConnectionParameters.setVideoHeight(360);
                break;
        }
        peerConnectionParameters.setVideoFps(30);
        peerConnectionParameters.setVideoStartBitrate(400);
        peerConnectionParameters.setVideoMinBitrate(400);
        peerConnectionParameters.setVideoMaxBitrate(2000);
        peerConnectionParameters.setFlexfecEnabled(false);
        peerConnectionParameters.setUseCamera2(useCamera2);
        peerConnectionParameters.setUseOpenSLES(useOpenSLES);
        peerConnectionParameters.setCaptureToTexture(captureToTexture);
        peerConnectionParameters.setDataChannelEnabled(dataChannelEnabled);
        return peerConnectionParameters;
    }





    public void sendData(String peerId, ChannelMessage channelMessage) throws InterruptedException {
        peerConnectionClient.sendData(peerId, channelMessage);
    }

    /**
     * Returns null both when the peer connection client is gone (after disconnect) and when it has
     * no camera.
     */
    public Camera getCamera() {
        if (peerConnectionClient == null) {
            return null;
        }
        if (peerConnectionClient.getCamera() == null) {
            return null;
        }
        return peerConnectionClient.getCamera();
    }

    @Override
    public void onRemoteDescription(final SessionDescription desc) {
        // The local SDP is sent from the executor so it is queued in order with candidate sends.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Reads the field once into a local. disconnect can set it to null from another
                // thread between the check and the call.
                ConferenceSignaler signaler = operationSetJingle;
                if (signaler != null) {
                    signaler.sendDescription(desc);
                }
            }
        });

    }

    public CiscoApiInterface.VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public void stopVideoSource() {
        if (peerConnectionClient != null) {
            peerConnectionClient.stopVideoSource();
        }
    }

    public void setMaxBitrate(int bitrateKbps) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setVideoMaxBitrate(bitrateKbps);
        }
    }

    public void notifyVideoPosition(boolean enalbed, final List<String> sourceList) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onVideoPosition(enalbed, sourceList);
            }
        });
    }

    public void startScreenCapture(Intent data, MediaProjection.Callback mediaProjectionCallback) {
        if (peerConnectionClient != null) {
            peerConnectionClient.startScreenCapture(data, mediaProjectionCallback);
        }
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        // Candidates are queued behind the description on the same executor. They are skipped
        // without error once disconnect has cleared the signaler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (operationSetJingle != null) {
                    operationSetJingle.sendCandidate(candidate);
                }
            }
        });

    }

    @Override
    public void onIceCandidates(final IceCandidate[] candidates) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (operationSetJingle != null) {
                    operationSetJingle.sendCandidates(candidates);
                }
            }
        });
    }

    @Override
    public void onIceConnected() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Set on the executor thread, so stats tasks queued after this one see the flag.
                iceConnected = true;
                long delta = System.currentTimeMillis() - connectStartTime;
                LogUtil2.info(tag, "ICE  delay=" + delta + "ms");
                // After disconnect the client is null. The callConnected notification is then
                // suppressed, though the delay is still logged.
                if (peerConnectionClient == null) {
                    LogUtil2.error(tag, "peerConnectionClient is null");
                    return;
                }
                uiEvents.callConnected();

            }
        });
    }


    @Override
    public void onIceFailure() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued on the executor like the other UI notifications. Only the UI is told, and
                // the connection is not closed here.
                uiEvents.onIceFailed();
            }
        });
    }

    @Override
    public void onPeerClosed() {
        LogUtil2.info(tag, "onPeerConnectionClosed");
    }

    /**
     * Called directly on the peer connection client's thread, not through the executor.
     */
    @Override
    public void addLocalStream(SurfaceViewHolder holder) {
        // Tags the local preview with the user's own jid, so findHolder can fall back to it and
        // onVideoStatsReports can match send stats against its id.
        holder.setJid(user.getJid());
        localHolder = holder;
        uiEvents.onAddLocalStream(holder);
    }

    @Override
    public void removeRemoteStream(String streamId) {
        // Drops every per-stream mapping. holder is null if the stream was never added, and
        // onRemoveStream is still called with that null.
        SurfaceViewHolder holder = holders.remove(streamId);
        streamIdToJid.remove(streamId);
        screenStates.remove(streamId);
        // remove ssrc to jid map
        if (holder != null && !TextUtils.isEmpty(holder.getSsrc())) {
            // The SSRC is stored as decimal text and parsed back to the Long key used by
            // ssrcToJid.
            ssrcToJid.remove(Long.parseLong(holder.getSsrc()));
        }
        uiEvents.onRemoveStream(holder);
        // A jid containing "recorder" marks the recording stream, so its removal also means
        // recording has ended.
        if (holder != null && !TextUtils.isEmpty(holder.getJid()) && holder.getJid().contains("recorder")) {
            uiEvents.onRecordFinish();
        }
        if (holder != null && !TextUtils.isEmpty(holder.getJid())) {
            // The participant key is the text after the first "/". For "room@conference/abc" it is
            // "abc". With no "/", indexOf gives -1 and the whole jid is used.
            String jid = holder.getJid().substring(holder.getJid().indexOf("/") + 1, holder.getJid().length());
            removeParticipant(jid);
        }
    }

    public void notifyMemberLeave(final String jid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.memberLeave(jid);
            }
        });
    }

    @Override
    public void addRemoteStream(String streamId, MediaStream stream) {
        // Runs synchronously on the peer connection client's thread. The stream must hold at least
        // one video track (see createSurfaceViewHolder).
        SurfaceViewHolder holder = createSurfaceViewHolder(stream);
        String jid = streamIdToJid.get(streamId);
        // Finds the SSRC by the jid's value. findSsrc calls equals on the jid, so a stream id with
        // no jid fails here unless ssrcToJid is empty.
        String ssrc = findSsrc(ssrcToJid, jid);
        // Unboxing throws if putScreenFlag was not called for this stream id.
        boolean screen = screenStates.get(streamId);
        if (!TextUtils.isEmpty(jid)) {
            holder.setJid(jid);
        }
        if (!TextUtils.isEmpty(ssrc)) {
            holder.setSsrc(ssrc);
        }
        holder.setScreen(screen);
        holders.put(streamId, holder);
        uiEvents.onAddStream(holder);
    }

    /**
     * 从指定map查找key
     */
    private static String findSsrc(Map<Long, String> map, String value) {
        Long tempKey = null;
        // A linear scan by value. If several SSRCs map to the same jid, the one seen last wins,
        // and ConcurrentHashMap iteration order is not defined. No match returns null, not an
        // empty string.
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                tempKey = entry.getKey();
            }
        }
        if (tempKey == null) {
            return null;
        }
        return String.valueOf(tempKey);
    }

    @Override
    public void onConnectionFailed() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Checked for null here, unlike startConnection, which calls it directly.
                if (null != initFailCallback) {
                    initFailCallback.fail();
                }
            }
        });
    }

    private SurfaceViewHolder createSurfaceViewHolder(MediaStream stream) {
        // Only the first video track is wrapped. A stream with no video track throws
        // IndexOutOfBoundsException.
        VideoTrack videoTrack = stream.videoTracks.get(0);
        return new SurfaceViewHolder(videoTrack, conference.getEglBase().getEglBaseContext());
    }

    public void handleRemoteDescription(SessionDescription sdp) {
        applyDescription(sdp);
    }

    private void applyDescription(SessionDescription sdp) {
        // Throws NullPointerException if called after disconnect, because the client is not
        // null-checked here.
        peerConnectionClient.setRemoteDescription(sdp);
    }

    /**
     * 释放资源
     */
    public void disconnect() {
        // The signaler is released first and the field nulled. Tasks already queued that check the
        // field (SDP, candidates, stats) then become no-ops.
        if (operationSetJingle != null) {
            LogUtil2.info(tag, "run: operationSetJingle.disconnectFromRoom()");
            operationSetJingle.disconnectFromRoom();
            operationSetJingle = null;
        }
        running = false;
        XmppConnection connection = user.getXmppConnection();
        // The shared XMPP connection is closed only for guest users. Other users keep it after
        // leaving the conference.
        if (connection != null && user.isguest()) {
            LogUtil2.info(tag, "run: connection.closeConnection();");
            connection.disconnect();
        }
        // Drops the Activity reference. createPeerConnectionParameters and initAudioManager use
        // it, so startConnection cannot be run again on this instance.
        activity = null;
        LogUtil2.info(tag, "run: peerConnectionClient.close();");
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        Log.d(tag, "Closing peer connection audioManager.stop(). ");
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }

    }


    public void sendJingleRequest(final String jid, final String jingle) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs later on the executor. operationSetJingle is not null-checked, so a request
                // queued after disconnect hits a null signaler.
                operationSetJingle.sendJingleRequest(jid, jingle);
            }
        });

    }
    public void sendJingleResponse(final String jid, final String jingle) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                operationSetJingle.sendJingleResponse(jid, jingle);
            }
        });
    }

    public void sendJingleUpdate(final String jid, final String jingle) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                operationSetJingle.sendJingleUpdate(jid, jingle);
            }
        });
    }

    public void sendStartMessage() {
        if (peerConnectionClient != null) {
            peerConnectionClient.sendMessage(StanzaFactory.createStartMessage());
        }
    }

    public void sendStopMessage() {
        if (peerConnectionClient != null) {
            peerConnectionClient.sendMessage(StanzaFactory.createStopMessage());
        }
    }

    public void startJingleSession(String jid) {
        // Reconnects through the existing signaler. The result of connect() is ignored here,
        // unlike in startConnection.
        operationSetJingle.connect();
    }


    public void setVideoEnabled(boolean enable) {
        // Not null-guarded like the neighbouring controls, so calling it after disconnect throws.
        peerConnectionClient.setVideoEnabled(enable);
    }

    public void setLocalAudioEnabled(boolean enabled) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setLocalAudioEnabled(enabled);
        }
    }

    public void setAudioMuted(boolean enabled) {
        if (peerConnectionClient != null) {
            peerConnectionClient.setAudioMuted(enabled);
        }
    }

    public void setVideoResolution(int width, int height, int frameRate) {
        if (peerConnectionClient != null) {
            peerConnectionClient.changeCaptureFormat(width, height, frameRate);
        }
    }


    public void switchCamera() {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    public void toggleVideoMute() {
        if (peerConnectionClient != null) {
            peerConnectionClient.toggleVideoMute();
        }
    }

    public void startVideoCapture() {
        if (peerConnectionClient != null) {
            peerConnectionClient.startVideoSource();
        }
    }

    public void signalConnectionReady() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Queued on the executor so readiness is signalled in order with earlier signaling
                // sends.
                operationSetJingle.signalConnectionReady();
            }
        });

    }

    public void signalConnectionLost() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                operationSetJingle.signalConnectionLost();
            }
        });

    }


    public void setSpeakerphoneOn(boolean on) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }

    }

    public String getNickname() {
        return conference.getAfferentNickname();
    }

    public String getRoomNumber() {
        return conference.getRoomnumber();
    }

    public String getVideoBridge() {
        return conference.getVideobridge();
    }

    public String getLocalAlias() {
        return localAlias;
    }

    public boolean isModerator() {
        return conference.isModerator();
    }

    // 通知参与者信息界面更新
    public void notifyParticipantList() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Sends a snapshot copy, so the UI gets a list that later participant changes do
                // not alter.
                uiEvents.updatePartcipantList(new ArrayList<Participant>(participants.values()));
            }
        });
    }

    public void onIMMessage(final String from, final String messageId, final String text, final String timeStamp) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.iMMessageRecever(from, messageId, text, timeStamp);
            }
        });
    }

    public void onSuperAdminControl(final int flag, final boolean flag1, final String resource) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.beMeetingSuperAdministratorControl(flag, flag1, resource);
            }
        });
    }

    // 主持人控制嘉宾操作
    public void notifyHostOperation(boolean moderator, int cameraState, String microphoneState) {
        // Called directly on the caller's thread, not through the executor, so it can arrive
        // before UI events that are already queued.
        uiEvents.beHostToOperate(moderator, cameraState, microphoneState);
    }

    // 主持人操作通知
    public void notifyRaiseHand(final CiscoApiInterface.RaiseHandType type, final String jid, final String reason,
            final String isHost) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.raiseHand(type, jid, reason, isHost);
            }
        });

    }

    public Participant removeParticipant(String key) {
        return participants.remove(key);
    }

    public Participant addParticipant(String jid, Participant participant) {
        // Keeps an existing participant for the same key. It returns that existing entry, or null
        // when the new one was stored.
        return participants.putIfAbsent(jid, participant);
    }

    public Participant getParticipant(String key) {
        return participants.get(key);
    }

    public void sendConnectRequest(String resource) {
        operationSetJingle.sendConnectRequest(resource);
    }

    public void sendDisconnectRequest(String resource) {
        operationSetJingle.sendDisconnectRequest(resource);
    }

    public void sendJingleMessage(String to, String messageId, String json) {
        operationSetJingle.sendJingleMessage(to, messageId, json);
    }

    public String getGateway() {
        return conference.getGartway();
    }

    public String getTitle() {
        return conference.getTitle();
    }

    public String getConferencePassword() {
        return conference.getConferencePass();
    }

    public void sendRoomLockRequest(String roomAndPass) {
        operationSetJingle.sendRoomLockRequest(roomAndPass);
    }

    public void sendUnlockRequest(String roomAndPass) {
        operationSetJingle.sendUnlockRequest(roomAndPass);
    }

    public void setParticipantMuted(String to, boolean mute) {
        operationSetJingle.setParticipantMuted(to, mute);
    }

    public void setParticipantVideoMuted(String to, boolean mute) {
        operationSetJingle.setParticipantVideoMuted(to, mute);
    }

    public void startRecordingRequest() {
        operationSetJingle.startRecordingRequest();
    }

    public void stopRecordingRequest() {
        operationSetJingle.stopRecordingRequest();
    }

    public void sendRoomMessage(String jid, String messageId, String body) {
        operationSetJingle.sendRoomMessage(jid, messageId, body);
    }

    public void sendInfoMessage(String to, String content) {
        operationSetJingle.sendInfoMessage(to, content);
    }

    public void setImCallListener(CiscoApiInterface.OnIMCallEvents listener) {
        imCallEvents = listener;
    }

    public CiscoApiInterface.OnIMCallEvents getImCallListener() {
        return imCallEvents;
    }

    public String getEndpoint() {
        return user.getEndpoint();
    }

    public void notifyWhiteBoard(final String action, final String data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onWhiteBoard(action, data);
                // On "create", the signaler is told after the UI has been notified, and both
                // happen on the executor thread. Any other action only reaches the UI.
                if ("create".equals(action)) {
                    operationSetJingle.onWhiteBoardCreated();
                }
            }
        });
    }

    public void notifyVideoDrawingBoard(final String action, final String data) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onVideoDrawingBoard(action, data);
                if ("create".equals(action)) {
                    operationSetJingle.onVideoDrawingBoardCreated();
                }
            }
        });
    }

    public void notifySipDialBack() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.sipDialBack();
            }
        });
    }

    public void setModerator(boolean hasModerator) {
        conference.setModerator(hasModerator);
        // The empty stats object is queued only to the signaler and is skipped if the signaler is
        // gone.
        reportStats(Stats.EMPTY_STAT);
    }



    public void putSsrcMapping(Long ssrc, String to) {
        ssrcToJid.put(ssrc, to);
    }

    public void putScreenFlag(String streamId, boolean isScreen) {
        screenStates.put(streamId, isScreen);
    }

    public void putStreamJid(String streamId, String jid) {
        streamIdToJid.put(streamId, jid);
    }

    // 根据SSRC 获取 jid
    public String getJidBySsrc(String ssrc) {
        // Parses the text as a decimal long. Non-numeric input throws NumberFormatException.
        return ssrcToJid.get(Long.valueOf(ssrc));
    }

    public SurfaceViewHolder getRemoteHolder(String jid) {
        // holders is keyed by stream id, so the argument is matched against stream ids.
        return holders.get(jid);
    }

    public void updateViewHolder(SurfaceViewHolder updateHolder) {
        uiEvents.updateViewHolderInfo(updateHolder);
    }

    public boolean isMicEnabled() {
        return conference.isMicEnabled();
    }

    public boolean isVideoEnabled() {
        return conference.isVideoEnabled();
    }

    public SurfaceViewHolder findHolder(String jid, boolean screen) {
        SurfaceViewHolder targetHolder = null;
        // Remote holders are matched by jid ignoring case and by the screen flag. The first match
        // found in the map's iteration order is returned.
        for (SurfaceViewHolder holder : holders.values()) {
            if (!TextUtils.isEmpty(holder.getJid()) && jid.equalsIgnoreCase(holder.getJid()) && screen == holder.isScreen
                    ()) {
                targetHolder = holder;
                break;
            }
        }
        if (targetHolder == null) {
            // Fallback to the local preview compares the jid case-sensitively and ignores the
            // screen flag. It requires addLocalStream to have run, otherwise localHolder is null.
            if (jid.equals(localHolder.getJid())) {
                targetHolder = localHolder;
            }
        }
        return targetHolder;
    }

    public String getFocusMasterJid() {
        return conference.getFocusMasterJid();
    }

    public String getAudioEncoding() {
        return conference.getAudioEncoding();
    }

    public String getVideoEncoding() {
        return conference.getVideoEncoding();
    }

    public void notifyRecordStart(final String length) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onRecordStart(length);
            }
        });
    }

    public void notifyRecordFinish() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onRecordFinish();
            }
        });
    }

    public void setMessageCallback(ListenerCallback<String> callback) {
        stringCallback = callback;
    }

    public void clearMessageCallback() {
        stringCallback = null;
    }

    public void dispatchCallBack(boolean success, String data) {
        // Requires setMessageCallback beforehand. After clearMessageCallback the field is null and
        // this call throws.
        stringCallback.onCallBack(success, data, null);
    }

    public void sendHttpRequest(String url, HttpCallback<String> callback) {
        // Only the URL goes to the signaler. The callback argument is not used by this method.
        operationSetJingle.sendHttpRequest(url);
    }


    @Override
    public void onVideoStatsReports(StatsReport[] reports) {

        Log.i(tag, reports.toString());
        // Reports that arrive after disconnect are ignored.
        if (!running) {
            return;
        }
        StringBuilder localStats = new StringBuilder(128);
        StringBuilder txSession = new StringBuilder();
        StringBuilder txMedia = new StringBuilder();
        StringBuilder rxSession = new StringBuilder();
        StringBuilder rxMedia = new StringBuilder();
        String localCodeName = null;
        String height = null;
        String fps = null;
        String width = null;
        String localSsrc = null;
        String localTrackId = null;
        HashMap<String, VideoStats.RemoteVideoStats> remoteVideoStatsMap =
                new HashMap<String, VideoStats.RemoteVideoStats>();
        for (StatsReport report : reports) {
            // Legacy report entries of type "ssrc" are split by direction using "send" or "recv"
            // in their id.
            if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("send")) {
                // Send video statistics.
                Map<String, String> reportMap = parseStatsReport(report);
                String trackId = reportMap.get("googTrackId");
                // Only the send entry whose track id contains the local preview's id fills the
                // local fields. If several match, the last one wins. localHolder must already be
                // set.
                if (trackId != null && trackId.contains(localHolder.getId())) {
                    fps = reportMap.get("googFrameRateSent");
                    width = reportMap.get("googFrameWidthInput");
                    height = reportMap.get("googFrameHeightInput");
                    localSsrc = reportMap.get("ssrc");
                    localTrackId = reportMap.get("googTrackId");
                    localCodeName = reportMap.get("googCodecName");
                }
            } else if (report.type.equals("ssrc") && report.id.contains("ssrc") && report.id.contains("recv")) {
                // Receive video statistics.
                Map<String, String> reportMap = parseStatsReport(report);
                // Check if this stat is for video track.
                String frameWith = reportMap.get("googFrameWidthReceived");
                // Only receive entries that have a received frame width are treated as video. Each
                // is keyed by its SSRC, so duplicate SSRCs keep the later entry.
                if (!TextUtils.isEmpty(frameWith)) {
                    String ssrc = reportMap.get("ssrc");
                    VideoStats.RemoteVideoStats remoteVideoStats = new VideoStats.RemoteVideoStats();
                    remoteVideoStats.setCodeName(reportMap.get("googCodecName"));
                    remoteVideoStats.setDecodedFps(reportMap.get("googFrameRateDecoded"));
                    remoteVideoStats.setOutputFps(reportMap.get("googFrameRateOutput"));
                    remoteVideoStats.setReceivedFps(reportMap.get("googFrameRateReceived"));
                    remoteVideoStats.setSsrc(ssrc);
                    remoteVideoStats.setWidth(reportMap.get("googFrameWidthReceived"));
                    remoteVideoStats.setHeight(reportMap.get("googFrameHeightReceived"));
                    remoteVideoStats.setTrackId(reportMap.get("googTrackId"));
                    remoteVideoStatsMap.put(ssrc, remoteVideoStats);
                }
            }
        }
        final VideoStats videoStats = new VideoStats();
        videoStats.setLocalCodeName(localCodeName);
        videoStats.setLocalHeight(height);
        videoStats.setLocalFps(fps);
        videoStats.setLocalWidth(width);
        videoStats.setLocalSsrc(localSsrc);
        videoStats.setLocalTrackId(localTrackId);
        videoStats.setRemoteVideoStatsMap(remoteVideoStatsMap);
        LogUtil2.debug(tag, "VideoStats:\t" + videoStats.toString());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The snapshot is built at once, but it reaches the UI only if ICE has connected
                // by the time the task runs.
                if (iceConnected) {
                    uiEvents.onVideoStatsInfo(videoStats);
                }
            }
        });

    }

    private Map<String, String> parseStatsReport(StatsReport report) {
        StatsReport.Value[] values = report.values;
        Map<String, String> reportMap = new HashMap<String, String>();
        for (StatsReport.Value v : values) {
            // Flattens name/value pairs. A repeated name keeps the later value.
            reportMap.put(v.name, v.value);
        }
        return reportMap;
    }

    /**
     * Counters are cumulative, so each call turns them into deltas against the previous call. Only
     * video outbound-rtp and inbound-rtp entries are counted. Outbound entries with packetsSent
     * are summed as send counters, and inbound entries as receive counters.
     */
    @Override
    public void onStatsDelivered(RTCStatsReport report) {

        // An empty report is skipped before the previous totals are touched, so the next delta
        // still spans both intervals.
        if (report.getStatsMap() == null || report.getStatsMap().isEmpty()) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        long sendSession = 0;
        long sendMedia = 0;
        long receiveSesson = 0;
        long receiveMedia = 0;
        long lostPack = 0;
        for (RTCStats rtcStats : report.getStatsMap().values()) {
            Map<String, Object> members = rtcStats.getMembers();
            String mediaType = (String) members.get("mediaType");
            if ("outbound-rtp".equals(rtcStats.getType()) || "inbound-rtp".equals(rtcStats.getType())) {
                if (mediaType != null && "video".equalsIgnoreCase(mediaType)) {
                    // Outbound entries are counted only when they carry packetsSent. The casts
                    // expect Long packet counts, BigInteger byte counts and any Number for
                    // packetsLost.
                    if (members.get("packetsSent") != null) {
                        sendSession += (Long) members.get("packetsSent");
                        sendMedia += ((BigInteger) members.get("bytesSent")).longValue();

                    } else if ("inbound-rtp".equals(rtcStats.getType())) {

                        receiveSesson += (Long) members.get("packetsReceived");
                        receiveMedia += ((BigInteger) members.get("bytesReceived")).longValue();
                        lostPack += ((Number) members.get("packetsLost")).longValue();
                    }
                }
            }
        }

        long dm = lastPacketsSent;
        if (lastPacketsSent < 0) {
            dm = -1;
        } else if (lastPacketsSent == 0) {
            dm = 0;
        } else {
            dm = 1;
        }
        // A previous total of zero counts as the first sample, so the full cumulative total is
        // used. For example, previous bytesSent 10240 and current 30720 give 20480.
        long sendMediaDelta = lastBytesSent != 0 ? sendMedia - lastBytesSent : sendMedia;
        long receiveSessionDalta = lastPacketsReceived != 0 ? receiveSesson - lastPacketsReceived : receiveSesson;
        long receiveMediaDelta = lastBytesReceived != 0 ? receiveMedia - lastBytesReceived : receiveMedia;
        long lostPackDalta = lastPacketsLost != 0 ? lostPack - lastPacketsLost : lostPack;
        // The new totals replace the old ones only after all deltas are computed, so each call
        // compares against the call before it.
        lastPacketsSent = sendSession;
        lastBytesSent = sendMedia;
        lastPacketsReceived = receiveSesson;
        lastBytesReceived = receiveMedia;
        lastPacketsLost = lostPack;

        // 接收包丢包率
        String receivePackLoss = "0.0";
        String sendBandPackLoss = "0.0";
        // Loss is lost packets over received packets in the same interval. For example, 6 lost out
        // of 200 received gives "0.03". If either delta is zero it stays "0.0", which also avoids
        // dividing by zero.
        if (lostPackDalta != 0 && receiveSessionDalta != 0) {
            double k = (double) lostPackDalta / (double) receiveSessionDalta;
            // 丢包率 k
            receivePackLoss = decimalFormat.format(k);
        }
        // Byte deltas are divided by 1024 with integer division, so 20480 bytes gives 20 and
        // anything under 1024 gives 0.
        long receiveBandwidth = receiveMediaDelta != 0 ? receiveMediaDelta / 1024 : receiveMediaDelta;
        long sendBandwidth = sendMediaDelta != 0 ? sendMediaDelta / 1024 : sendMediaDelta;
        final Stats stats = new Stats();
        stats.setSendBandwidth(sendBandwidth);
        stats.setReceiveBandwidth(receiveBandwidth);
        stats.setSendPacketLoss(sendBandPackLoss);
        stats.setReceivePacketLoss(receivePackLoss);
        // The same stats go to the signaler at once but to the UI only after ICE has connected.
        reportStats(stats);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (iceConnected) {
                    uiEvents.onStatsInformation(stats);
                }
            }
        });
    }

    public void reportStats(final Stats stats) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor, so stats queued before disconnect are dropped once the
                // signaler is cleared. A null stats object is ignored.
                if (operationSetJingle != null && stats != null) {
                    operationSetJingle.sendStats(stats);
                }
            }
        });

    }
}
