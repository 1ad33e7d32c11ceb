/*
 * Runs one conference call on Android by tying together a PeerClient for media, a
 * JingleSignalingClient for signaling and an AppRTCAudioManager for audio routing. The constructor
 * calls startConnection, which starts the audio manager, starts the peer client with a CallConfig
 * built from the requested codec and quality, and then connects signaling. As the
 * PeerConnectionEvents listener, the class forwards local SDP and ICE candidates to signaling and
 * turns stats reports into bandwidth and loss figures. Signaling sends and UI notifications go
 * through one single-thread executor, so they keep their order. Callers record stream metadata in
 * the stream-id maps before addRemoteStream reads it, and disconnect releases everything in a
 * fixed order.
 */
package com.qualelia.core;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qualelia.core.callback.HttpCallback;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.entity.Conference;
import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.entity.Participant;
import com.qualelia.core.entity.Stats;
import com.qualelia.core.entity.SurfaceViewHolder;
import com.qualelia.core.entity.VideoStats;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.sdp.source.MessageHandler;
import com.qualelia.core.packet.XmppConnectionManager;
import com.qualelia.core.packet.XmppPacketFactory;
import com.qualelia.core.peer.CallConfig;
import com.qualelia.core.peer.PeerClient;
import com.qualelia.core.peer.PeerConnectionEvents;
import com.qualelia.core.util.Logger;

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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.webrtc.Camera2Enumerator;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsReport;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoTrack;

public class ConferenceRtcClient implements PeerConnectionEvents {
    private String tag="RTCClient";
    /**
     * Set by startConnection just before setup begins. onIceConnected subtracts it from the
     * current time to log how long ICE took.
     */
    private long startTime=0;
    /**
     * Written only by the onIceConnected task. The tasks that deliver stats to the UI skip
     * delivery until it is true.
     */
    private boolean connected;
    private final Conference conference;
     /**
      * Null after disconnect. Most pass-through methods check for null and turn into no-ops, but a
      * few call it directly.
      */
     private PeerClient peerConnectionClient;
    private AppRTCAudioManager audioManager;
    private Activity activity;
    /**
     * Set to null by disconnect. Queued tasks read it into a local and return when it is null, so
     * work queued before teardown does nothing afterwards.
     */
    private SignalingOperations signalingOperations;
    private ManisApiInterface.UpdateUIEvents uiEvents;
    private ManisApiInterface.OnIMCallEvents imCallEvents;
     /**
      * addParticipant fills this map with keys chosen by its callers. removeRemoteStream removes
      * entries using the part of a holder's jid that follows the first '/'.
      */
     private final ConcurrentMap<String, Participant> participants = new ConcurrentHashMap<>();
    /**
     * Filled by putSsrcMapping with the SSRC as a Long. getStreamIdBySsrc reads it, findSsrc
     * searches it by value, and removeRemoteStream deletes the entry when a stream goes away.
     */
    private final Map<Long, String> ssrcToStreamId = new ConcurrentHashMap<>();
    /**
     * Maps a stream id to the jid of its sender. addRemoteStream copies the value onto the new
     * holder.
     */
    private final Map<String, String> streamToJid = new ConcurrentHashMap<>();
    /**
     * Maps a stream id to whether it is a screen share. addRemoteStream unboxes the value, so an
     * entry has to exist before that stream arrives.
     */
    private final Map<String, Boolean> streamToScreen = new ConcurrentHashMap<>();
    /**
     * The rendered remote holders, keyed by stream id. findHolder searches these, and
     * removeRemoteStream takes a holder out when its stream ends.
     */
    private final Map<String, SurfaceViewHolder> remoteHolders = new ConcurrentHashMap<>();
    /**
     * Assigned in onAddLocalStream. onStatsReports uses its id to pick out the local send report,
     * and findHolder falls back to it, so both expect it to be set first.
     */
    private SurfaceViewHolder localHolder;
    /**
     * A single-thread executor runs every queued task one at a time, in submission order.
     * Signaling sends and UI notifications therefore keep the order they were posted in. Tasks
     * posted after disconnect() has shut it down are dropped.
     */
    private ExecutorService executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
    private InternalUserInfo userInfo;
    private ManisApiInterface.VideoQuality videoQuality;
    private final boolean videoEnabled;
    private final String autoRecord;
    private ListenerCallback<String> callback;
    private ManisApiInterface.ConferenceInitFailCallback initFailCallback;
    /**
     * Cumulative video counters from the previous onStatsDelivered call. Zero means no earlier
     * value, and the next delta is then taken from the full current count.
     */
    private long lastBytesSent;
    private long lastPacketsSent;
    private long lastBytesReceived;
    private long lastPacketsReceived;
    private long lastPacketsLost;
    /**
     * Cleared by disconnect. Once it is false, onStatsReports returns at once and computes
     * nothing.
     */
    private boolean active;
    /**
     * These five hold the last formatted whole-number figures from onStatsReports. They start
     * empty until the first report is processed.
     */
    private String receiveBandwidth;
    private String sendBandwidth;
    private String totalPacketLoss;
    private String receivePacketLoss;
    private String sendPacketLoss;
    /**
     * Cumulative send and receive counters from the previous onStatsReports call, kept so that
     * each call can work out the change since the last one.
     */
    private double lastSendBytes;
    private double lastSendPacketsLost;
    private double lastSendPackets;
    private double lastRecvBytes;
    private double lastRecvPacketsLost;
    private double lastRecvPackets;
    /**
     * The latest Stats built by onStatsReports, or null before any report. refreshStats and
     * setModerator resend it.
     */
    private Stats stats;


    /**
     * The flags and codec name are passed straight to startConnection. The conference, activity,
     * user info and UI listener are kept for later lookups and callbacks. Setup failures are
     * reported through initFailCallback, and the constructor itself does not throw for them.
     */
    public ConferenceRtcClient(boolean voiceMonitor,
                               boolean videoMonitor,
                               String videoCodecName,
                               boolean audioSourceEnabled,
                               boolean videoSourceEnabled,
                               boolean speakerOn,
                               boolean isOff,
                               Conference conference,
                               Activity act,
                               InternalUserInfo userInfo,
                               ManisApiInterface.UpdateUIEvents uiEvents,
                               ManisApiInterface.VideoQuality videoQuality,
                               boolean videoEnabled,
                               String autoRecord,
                               ManisApiInterface.ConferenceInitFailCallback initFailCallback) {

        this.conference =conference ;
        this.activity=act;
        this.userInfo=userInfo;
        this.uiEvents=uiEvents;
        this.videoQuality=videoQuality;
        this.videoEnabled=videoEnabled;
        // A null or empty autoRecord is stored as the string "false", and getAutoRecord returns
        // that string.
        if (TextUtils.isEmpty(autoRecord)) {
            this.autoRecord ="false";
        }else {
            this.autoRecord=autoRecord;
        }
        this.initFailCallback=initFailCallback;
        // Stats processing is enabled from the start and is switched off only by disconnect.
        active=true;
        receiveBandwidth="";
        sendBandwidth="";
        totalPacketLoss="";
        receivePacketLoss="";
        sendPacketLoss="";
        // Called last, after every field the setup reads has been assigned. buildPeerParams needs
        // activity, and the start call needs conference for its EGL base.
        startConnection(voiceMonitor, videoMonitor, videoCodecName, audioSourceEnabled, videoSourceEnabled, speakerOn, isOff, userInfo, uiEvents,videoQuality,videoEnabled);
    }

     /**
      * Both an exception during peer setup and a false return from connect() are reported through
      * initFailCallback. Neither one makes construction fail.
      */
     private synchronized void startConnection(
            boolean voiceMonitor,
            boolean videoMonitor,
            String videoCodecName,
            boolean audioSourceEnabled,
            boolean videoSourceEnabled,
            boolean speakerOn,
            boolean isOff,
            final InternalUserInfo userInfo,
            ManisApiInterface.UpdateUIEvents uiEvents,
            ManisApiInterface.VideoQuality videoQuality,
            boolean videoEnabled
    ) {
        this.userInfo=userInfo;
        this.uiEvents=uiEvents;
        // The timestamp is taken before any setup, so the ICE delay logged in onIceConnected also
        // includes the time spent creating the peer and the signaling client.
        startTime=System.currentTimeMillis();
        // Signaling is created before the peer client starts, so that peer callbacks which reach
        // onSessionDescription or onIceCandidate find signalingOperations set.
        signalingOperations = new JingleSignalingClient(userInfo, this);
        initAudioManager(speakerOn);	//开启音频管理器
        try {
            // 初始化媒体信道
            peerConnectionClient = new PeerClient(userInfo.getStun());
            // The quality is given to the peer client and is also used by buildPeerParams to
            // choose the capture size.
            peerConnectionClient.setVideoQuality(videoQuality);
            CallConfig callConfig=buildPeerParams(videoCodecName,videoQuality,videoEnabled);
            // This object is passed as the event listener. The conference's EGL base is the same
            // one createRemoteHolder later uses for remote renderers.
            peerConnectionClient.start(activity, voiceMonitor,videoMonitor,audioSourceEnabled,videoSourceEnabled,isOff,callConfig,this,conference.getEglBase());
            // 信令控制
            boolean connected = signalingOperations.connect();
            if(!connected){
                initFailCallback.fail();
            }
        } catch (Exception e) {
            initFailCallback.fail();
        }
    }




    /**
     * 初始化音频管理器。
     */
    private void initAudioManager(boolean speakerOn) {
        // The application context is used rather than the activity, so the audio manager does not
        // depend on the activity object that disconnect later drops.
        this.audioManager = AppRTCAudioManager.create(activity.getApplicationContext());	//新建音频管理器
        Log.d(tag, "初始化音频管理器..."); //添加音频更改监听
        // The device-change listener only logs the selected device and the available devices. It
        // does not change the routing.
        audioManager.start(new AppRTCAudioManager.AudioManagerEvents() {
            @Override
            public void onAudioDeviceChanged(AppRTCAudioManager.AudioDevice audioDevice, Set<AppRTCAudioManager.AudioDevice> availableAudioDevices) {
                Log.d(tag, "onAudioDeviceChanged : " + "selectedAudioDevice=" +
                        audioDevice.name() + "  availableAudioDevices is " + availableAudioDevices.toString());
            }
        });
        // Speaker mode is applied after start. setSpeakerOn can change it later through the same
        // manager.
        audioManager.setSpeakerOn(speakerOn);
    }

    private CallConfig buildPeerParams(String videoCodecName ,ManisApiInterface.VideoQuality videoQuality,boolean videoEnabled) {

        CallConfig peerParams = new CallConfig();
        // Camera2 is used only when the device supports it and the launching intent does not set
        // the extra to false. A missing extra counts as true.
        boolean useCamera2 = Camera2Enumerator.isSupported(activity) &&
                activity.getIntent().getBooleanExtra("org.appspot.apprtc.CAMERA2", true);
        boolean captureToTexture = false;
        boolean useScreencapture =false;
        boolean tracing = false;
        boolean dataChannelEnabled = false;
        boolean useOpenSLES = true;
        boolean disableBuiltInAEC = false;
        boolean disableBuiltInAGC = false;
        boolean disableBuiltInNS = false;
        boolean loopback = false;

        // Texture capture and screen capture are enabled only on API 21 and above, where
        // MediaProjection exists. Below that both stay false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            captureToTexture =true;
            useScreencapture = true;
        }
        peerParams.setVideoCallEnabled(true);
        // A null or empty codec name falls back to VP9. Any other name is passed through
        // unchanged.
        if (TextUtils.isEmpty(videoCodecName)) {
            peerParams.setVideoCodec("VP9");
        }else {
            peerParams.setVideoCodec(videoCodecName);
        }
        // The audio codec is fixed, whatever the caller passes.
        peerParams.setAudioCodec("PCMU");//音频编码

        peerParams.setTracing(tracing);

        peerParams.setDataChannelEnabled(dataChannelEnabled);

        peerParams.setUseOpenSLES(useOpenSLES);

        peerParams.setDisableBuiltInAEC(disableBuiltInAEC);

        peerParams.setDisableBuiltInAGC(disableBuiltInAGC);

        peerParams.setDisableBuiltInNS(disableBuiltInNS);

        // Maps the quality to a capture size, for example HD720 gives 1280x720 and HorS720 gives
        // 720x405. Any value without its own case uses 640x360, the same size as nHD360.
        switch (videoQuality){
            case low180:
                peerParams.setVideoWidth(360);
                peerParams.setVideoHeight(180);
                break;
            case nHD360:
                peerParams.setVideoWidth(640);
                peerParams.setVideoHeight(360);
                break;
            case HD720:
                peerParams.setVideoWidth(1280);
                peerParams.setVideoHeight(720);
                break;
            case HD1080:
                peerParams.setVideoWidth(1920);
                peerParams.setVideoHeight(1080);
                break;
            case HorS720:
                peerParams.setVideoWidth(720);
                peerParams.setVideoHeight(405);
                break;
            default:
                peerParams.setVideoWidth(640);
                peerParams.setVideoHeight(360);
                break;
        }
        // Frame rate and bitrates are the same for every quality. The start and minimum bitrate
        // are both 400 and the maximum is 2000.
        peerParams.setVideoFps(30);
        peerParams.setVideoStartBitrate(400);
        peerParams.setVideoMinBitrate(400);
        peerParams.setVideoMaxBitrate(2000);
        peerParams.setLoopback(loopback);
        peerParams.setUseCamera2(useCamera2);
        peerParams.setCaptureToTexture(captureToTexture);
        peerParams.setScreencaptureEnabled(useScreencapture);
        peerParams.setVideoEnabled(videoEnabled);
        return peerParams;
    }

    public void sendPayload(String action, MessageHandler messageHandler) throws InterruptedException {
        // Passes straight to the peer client with no null check, so it must be called before
        // disconnect. An InterruptedException from the peer client reaches the caller.
        peerConnectionClient.sendSourceUpdate(action, messageHandler);
    }

    public Camera getCamera() {
        // Returns null after disconnect, and also when the peer client has no camera open.
        if (peerConnectionClient == null) {
            return null;
        }
        if (peerConnectionClient.getCamera() == null) {
            return null;
        }
        return peerConnectionClient.getCamera();
    }

    @Override
    public void onSessionDescription(final SessionDescription description) {
        // The SDP is sent from the executor, so it stays in order with the ICE candidates queued
        // after it. signalingOperations is read inside the task, and a disconnect that runs first
        // turns the send into a no-op.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendSessionDescription(description);
            }
        });
    }

    public ManisApiInterface.VideoQuality getVideoQuality() {
        return videoQuality;
    }


    public void renegotiate() {
        // After disconnect the peer client is null and this does nothing. setMaxBitrate below
        // follows the same rule.
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.renegotiate();
    }

    public void setMaxBitrate(int maxBitrateKbps) {
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.setMaxVideoBitrate(maxBitrateKbps);
    }

    public void notifyVideoPosition(final boolean fullscreen, final List<String> videoList){
        // Queued behind any earlier UI notifications, so the listener receives them in the order
        // they were posted.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onVideoPosition(fullscreen, videoList);
            }
        });
    }
    public void startScreenCapture(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        // The permission result data is passed on to the peer client unchanged.
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.startScreenCapture(mediaProjectionPermissionResultData, mediaProjectionCallback);
    }

    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        // A single candidate is sent through the executor after any SDP queued before it. It is
        // dropped if signaling has already been torn down.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendIceCandidate(candidate);
            }
        });
    }

    @Override
    public void onIceCandidates(final IceCandidate[] candidates) {
        // The batch form of the same path. The whole array is handed to signaling in one call.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendIceCandidates(candidates);
            }
        });
    }

    @Override
    public void onIceConnected() {
        // Runs on the executor, so the connected flag changes in order with the stats tasks that
        // read it. For example, startTime 1000 and a current time of 3500 log a delay of 2500ms.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                connected=true;
                long delay = System.currentTimeMillis() - startTime;
                Logger.info(tag,"ICE  delay=" + delay + "ms");
                // disconnect nulls the peer client, so an ICE event that arrives after teardown is
                // logged and not reported as connected to the UI.
                if(peerConnectionClient==null){
                    Logger.error(tag,"peerConnectionClient is null");
                    return;
                }
                uiEvents.callConnected();
            }
        });
    }

    @Override
    public void onIceConnectionFailed() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the UI is told. The peer connection and signaling are left as they are.
                uiEvents.onIceFailed();
            }
        });
    }

    @Override
    public void onPeerConnectionClosed() {
        Logger.info(tag,"onPeerConnectionClosed");
    }

    @Override
    public void onAddLocalStream(SurfaceViewHolder surfaceViewHolder) {
        // The local holder is given the local user's jid, so findHolder can match it by jid. It is
        // kept for stats matching and reported to the UI at once, on the caller's thread.
        surfaceViewHolder.setJid(userInfo.getJid());
        this.localHolder=surfaceViewHolder;
        uiEvents.onAddLocalStream(surfaceViewHolder);

    }
    @Override
    public void removeRemoteStream(String streamId) {
        // The stream is taken out of all four stream maps. onRemoveStream is called even when no
        // holder was stored for this id, in which case it receives null.
        SurfaceViewHolder holder = remoteHolders.remove(streamId);
        streamToJid.remove(streamId);
        streamToScreen.remove(streamId);
        if (holder!=null && !TextUtils.isEmpty(holder.getSsrc())) {
            // The ssrc is kept on the holder as a decimal string and parsed back to the Long key
            // used by ssrcToStreamId.
            ssrcToStreamId.remove(Long.parseLong(holder.getSsrc()));
        }
        uiEvents.onRemoveStream(holder);
        if (holder!=null) {
            // A holder whose jid contains "recorder" also ends recording in the UI. This call is
            // made directly and not through the executor.
            if (!TextUtils.isEmpty(holder.getJid())&&holder.getJid().contains("recorder")) {
                uiEvents.onRecordFinish();
            }
        }
        if (holder!=null) {
            if (!TextUtils.isEmpty(holder.getJid())) {
                // The participant key is the text after the first '/' in the jid. For example
                // "room@host/abc" gives "abc", and a jid with no '/' gives indexOf -1 plus 1,
                // which is 0, so the whole jid is used.
                removeParticipant(holder.getJid().substring(holder.getJid().indexOf("/")+1, holder.getJid().length()));
            }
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
    public void addRemoteStream(String streamId, final MediaStream stream) {
        // The jid, SSRC and screen flag must have been stored through putStreamJid, putSsrcMapping
        // and putScreenFlag before the stream arrives. The jid and SSRC are optional, but the
        // screen flag is unboxed.
        SurfaceViewHolder holder = createRemoteHolder(stream);

        String jid = streamToJid.get(streamId);
        String ssrc = findSsrc(ssrcToStreamId,streamId);
        boolean isScreen = streamToScreen.get(streamId);

        if (!TextUtils.isEmpty(jid)){
            holder.setJid(jid);
        }
        if (!TextUtils.isEmpty(ssrc)){
            holder.setSsrc(ssrc);
        }
        holder.setScreen(isScreen);
        // The holder is stored before the UI hears about it, so lookups made from onAddStream can
        // already find it.
        remoteHolders.put(streamId, holder);
        uiEvents.onAddStream(holder);
    }

    /**
     * Searches the map by value for the given stream id and returns the matching SSRC as a decimal
     * string, or null if there is none. For example an entry 12345 mapped to "s1" gives "12345"
     * for "s1". When several SSRCs map to the same id, the last one the map iterates over wins.
     */
    private static String findSsrc(Map<Long,String> m,String s){
        Long k=null;
        for(Map.Entry<Long,String> entry:m.entrySet()){
            if(s.equals(entry.getValue())){
                k=entry.getKey();
            }
        }
        if(k==null) {
            return null;
        }else {
            return String.valueOf(k);
        }
    }
    
    @Override
    public void onInitFailed() {
        // Failures from the peer side are queued like other UI events. The null check lets this
        // run even when no fail callback was given.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(initFailCallback!=null){
                    initFailCallback.fail();
                }
            }
        });
    }

    public void onStreamReleased(SurfaceViewHolder surfaceViewHolder) {

    }

    private SurfaceViewHolder createRemoteHolder(MediaStream stream) {
        // Only the first video track is rendered, so the stream must carry at least one video
        // track. The holder shares the conference's EGL context.
        VideoTrack videoTrack = stream.videoTracks.get(0);
        return new SurfaceViewHolder(videoTrack,this.conference.getEglBase().getEglBaseContext());
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        // Applied at once on the caller's thread, not through the executor. The peer client must
        // still exist, so this has to be called before disconnect.
        applyRemoteDescription(sdp);
    }

    private void applyRemoteDescription(final SessionDescription desc) {
        peerConnectionClient.handleOffer(desc);

    }


    /**
     * Order matters here. First leave the room and drop signaling, so queued tasks that null-check
     * it become no-ops. Then mark the client inactive, so stats stop. The XMPP connection is
     * closed only for guests. The peer connection, the audio manager and the executor are released last.
     */
    public void disconnect() {
        if (signalingOperations!= null) {
            Logger.info(tag, "run: operationSetJingle.disconnectFromRoom()");
            signalingOperations.disconnectFromRoom();
            signalingOperations = null;
        }
        active=false;
        XmppConnectionManager connection = userInfo.getXmppConnection();
        if(connection!=null){
            if(userInfo.isguest()){
                Logger.info(tag, "run: connection.closeConnection();");
                connection.disconnect();
            }
        }
        activity = null;
        Logger.info(tag, "run: peerConnectionClient.close();" );
        if (peerConnectionClient != null) {
            peerConnectionClient.stop();
            peerConnectionClient = null;
        }
        Log.d(tag, "Closing peer connection"   //释放资源，避免内存的泄漏
                + " audioManager.stop(). ");
        if (audioManager != null) {
            audioManager.stop();
            audioManager=null;
        }
        // After shutdown, tasks that were already queued still run. That is why they check
        // signalingOperations for null. New posts are discarded silently by the DiscardPolicy.
        executor.shutdown();
    }
    public void sendHandsUpApply(final String localNickname, final String toJid){
        // The same queued, null-checked signaling pattern is used for hands-up apply, refuse and
        // agree. Each request is sent in order after earlier queued traffic.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendHandsUpApply(localNickname, toJid);
            }
        });
    }
    public void sendHandsUpRefuse(final String toJid, final String fromJid){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendHandsUpRefuse(toJid, fromJid);
            }
        });
    }
    public void sendHandsUpAgree(final String toJid, final String fromJid){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendHandsUpAgree(toJid,fromJid);
            }
        });
    }
    public void resetSendState() {
        if (peerConnectionClient != null) {
            // The event JSON goes through the peer client rather than through signaling. Nothing
            // is sent after disconnect. resetRecvState below sends the off event the same way.
            peerConnectionClient.sendMessage(XmppPacketFactory.getSingleVoiceEventJson());
        }
    }
    public void resetRecvState() {
        if (peerConnectionClient != null) {
            peerConnectionClient.sendMessage(XmppPacketFactory.getOffEventJson());
        }
    }
    public void rejoinRoom(String roomNumber) {
        // The room number is not passed on. connect is called on the existing signaling client,
        // which disconnect nulls, so this only works before teardown.
        signalingOperations.connect();
    }
    public void setLocalVideoEnabled(boolean enable){
        // This call has no null check, unlike the neighbouring media toggles, so it must be made
        // while the peer client exists.
        peerConnectionClient.setVideoEnabled(enable);
    }

    public void setLocalAudioEnabled(boolean enable) {
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.setAudioEnabled(enable);
    }

    public void switchCamera() {
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.switchCamera();
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.changeCaptureFormat(width, height, framerate);
    }

    public void startVideoSource() {
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.resumeVideo();
    }

    public void stopVideoSource() {
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.pauseVideo();
    }

    public void setLocalMediaEnabled(boolean enable) {
        if (peerConnectionClient == null) {
            return;
        }
        peerConnectionClient.setMediaEnabled(enable);
    }

    @Override
    public void onStatsReports(final StatsReport[] reports) {
        // Handles the legacy string-valued reports. It builds per-stream video details for the UI
        // and send, receive and total loss figures that are both sent through signaling and shown
        // to the UI.
        Log.i(tag,reports.toString());
        if(!active){
            return;
        }
        double sendBytes=0;
        double sendPackets=0;
        double recvBytes=0;
        double recvPacketsLost=0;
        double recvPackets=0;
        String frameRate=null;
        String ssrc=null;
        String trackId=null;
        String codeName=null;
        String frameHeight = null;
        String frameWidth = null;
        String rtt=null;
        double sendPacketsLost=0;

        VideoStats videoStats=null;
        HashMap<String, VideoStats.RemoteVideoStats> videoStatsMap =new HashMap<String, VideoStats.RemoteVideoStats>();
        for(StatsReport report:reports){
            // A send report counts only when its googTrackId contains the local holder's id. If
            // several match, the last one overwrites the local fields and send counters.
            if(report.type.equals("ssrc")&&report.id.contains("ssrc")&&report.id.contains("send")){
                Map<String,String> map=statsToMap(report);
                String trackIdString = map.get("googTrackId");
                if (trackIdString!=null) {
                    if (trackIdString.contains(localHolder.getId())) {
                        frameRate = map.get("googFrameRateSent");
                        frameHeight = map.get("googFrameHeightSent");
                        frameWidth = map.get("googFrameWidthSent");
                        rtt = map.get("googRtt");
                        ssrc = map.get("ssrc");
                        trackId = map.get("googTrackId");
                        codeName = map.get("googCodecName");

                        String sendBytesString = map.get("bytesSent");
                        String sendPacketsLostString = map.get("packetsLost");
                        String sendPacketsString = map.get("packetsSent");
                        // Loss and packet counts are taken only when both are present, so the loss
                        // ratio below never pairs a new loss count with an old packet count from
                        // this report.
                        if(sendBytesString!=null&&!TextUtils.isEmpty(sendBytesString)){
                            sendBytes=Double.parseDouble(sendBytesString);
                        }
                        if(sendPacketsLostString!=null&&!TextUtils.isEmpty(sendPacketsLostString)){
                            if(sendPacketsString!=null&&!TextUtils.isEmpty(sendPacketsString)) {
                                sendPacketsLost = Double.parseDouble(sendPacketsLostString);
                                sendPackets=Double.parseDouble(sendPacketsString);
                            }
                        }
                    }
                }
            }else if(report.type.equals("ssrc")&&report.id.contains("ssrc")&&report.id.contains("recv")){
                Map<String,String> map=statsToMap(report);
                String frameWidthReceived = map.get("googFrameWidthReceived");
                if(!TextUtils.isEmpty(frameWidthReceived)){
                    // A width of "0" is treated as a stream with no decoded video yet and is left
                    // out of the remote map and out of the receive totals.
                    if(!"0".equals(frameWidthReceived)){
                        VideoStats.RemoteVideoStats remoteVideoStats=new VideoStats.RemoteVideoStats();
                        String recvSsrc=map.get("ssrc");
                        remoteVideoStats.setCodeName(map.get("googCodecName"));
                        remoteVideoStats.setDecodedFps(map.get("googFrameRateDecoded"));
                        remoteVideoStats.setOutputFps(map.get("googFrameRateOutput"));
                        remoteVideoStats.setReceivedFps(map.get("googFrameRateReceived"));
                        remoteVideoStats.setSsrc(recvSsrc);
                        remoteVideoStats.setWidth(map.get("googFrameWidthReceived"));
                        remoteVideoStats.setHeight(map.get("googFrameHeightReceived"));
                        remoteVideoStats.setTrackId(map.get("googTrackId"));
                        // Remote stats are keyed by SSRC. A repeated SSRC replaces the earlier
                        // entry.
                        videoStatsMap.put(recvSsrc,remoteVideoStats);

                        String recvBytesString = map.get("bytesReceived");
                        String recvPacketsLostString = map.get("packetsLost");
                        String recvPacketsString = map.get("packetsReceived");
                        if (recvBytesString!=null&&!TextUtils.isEmpty(recvBytesString)) {
                            // Received bytes are added up across every remote video stream. The
                            // lost and received packet counts below are instead taken from the
                            // last stream processed.
                            recvBytes+=Double.parseDouble(recvBytesString);
                        }
                        if(recvPacketsLostString!=null&&!TextUtils.isEmpty(recvPacketsLostString)){
                            if(recvPacketsString!=null&&!TextUtils.isEmpty(recvPacketsString)) {
                                recvPacketsLost = Double.parseDouble(recvPacketsLostString);
                                recvPackets = Double.parseDouble(recvPacketsString);
                            }
                        }
                    }
                }
            }
        }
        // The change in cumulative sent bytes is divided by 10*1024. For example, 1,024,000 more
        // bytes than last time gives 100.
        double send=(sendBytes-lastSendBytes)/(10*1024);
        lastSendBytes=sendBytes;

        // The two divisions by 10 cancel out, leaving lost packets over sent packets as a
        // percentage. For example, 5 more lost out of 500 more sent gives 1. If no new packets
        // were sent, the result is not a finite number.
        double sendLoss= (sendPacketsLost-lastSendPacketsLost)/(10*1.0)/(((sendPackets-lastSendPackets)/(10*1.0))*1.0)*100;
        lastSendPacketsLost=sendPacketsLost;
        lastSendPackets=sendPackets;

        double recv=(recvBytes-lastRecvBytes)/(10*1024);
        lastRecvBytes=recvBytes;

        // Same percentage for receiving, using the change in lost and received packets since the
        // previous report.
        double recvLoss=(recvPacketsLost-lastRecvPacketsLost)/((recvPackets-lastRecvPackets)*1.0)*100;
        lastRecvPacketsLost=recvPacketsLost;
        lastRecvPackets=recvPackets;

        // Unlike the two figures above, the total loss uses the cumulative counts, not the change
        // since the last report.
        double totalLoss=((sendPacketsLost+recvPacketsLost)*1.0)/((sendPackets+recvPackets)*1.0)*1.0*100;

        try {
            // The "#" pattern rounds every figure to a whole number using DecimalFormat's default
            // half-even rounding. Any failure leaves the previous strings in place.
            DecimalFormat decimalFormat = new DecimalFormat("#");
            sendBandwidth=decimalFormat.format(send);
            sendPacketLoss=decimalFormat.format(sendLoss);
            receivePacketLoss=decimalFormat.format(recvLoss);
            receiveBandwidth=decimalFormat.format(recv);
            totalPacketLoss=decimalFormat.format(totalLoss);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoStats =new VideoStats();
        videoStats.setLocalCodeName(codeName);
        videoStats.setLocalHeight(frameHeight);
        videoStats.setLocalFps(frameRate);
        videoStats.setLocalWidth(frameWidth);
        videoStats.setLocalSsrc(ssrc);
        videoStats.setLocalTrackId(trackId);
        videoStats.setRemoteVideoStatsMap(videoStatsMap);

        Logger.debug(tag,"VideoStats:\t"+videoStats.toString());
        final VideoStats vs=videoStats;
        // The connected flag is checked when the task runs, so stats produced before ICE connects
        // are not shown.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(connected){
                    uiEvents.onVideoStatsInfo(vs);
                }
            }
        });
        // A new Stats object replaces the field each time, and the stats are queued for signaling
        // before the UI task.
        stats =new Stats();
        stats.setSendBandwidth(sendBandwidth);
        stats.setReceiveBandwidth(receiveBandwidth);
        stats.setSendPacketLoss(sendPacketLoss);
        stats.setReceivePacketLoss(receivePacketLoss);
        stats.setTotalPacketLoss(totalPacketLoss);
        stats.setFrameHeight(frameHeight);
        stats.setFrameWidth(frameWidth);
        stats.setFrameRate(frameRate);
        stats.setRtt(rtt);
        sendStats(stats);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(connected){
                    // This reads the stats field when the task runs, so it delivers whichever
                    // report is the latest at that moment.
                    uiEvents.onStatsInformation(stats);
                }
            }
        });
    }
    private Map<String,String> statsToMap(StatsReport statsReport){
        // Flattens the report's name and value pairs. If a name appears twice, its last value is
        // kept.
        Map<String,String> map=new HashMap<String,String>();
        for(StatsReport.Value v:statsReport.values){
            map.put(v.name,v.value);
        }
        return map;
    }
    @Override
    public void onStatsDelivered(RTCStatsReport report) {

        // Handles the RTCStats form of the reports. An empty or missing map leaves the stored
        // counters unchanged.
        if (report.getStatsMap() == null || report.getStatsMap().isEmpty()) {
            return;
        }

        DecimalFormat df = new DecimalFormat("0.00");
        long currBytesSent = 0, currBytesReceived = 0, currPacketsSent = 0,
                currPacketsReceived = 0, currPacketsLost = 0;

        for (RTCStats stats : report.getStatsMap().values()) {
            Map<String, Object> members = stats.getMembers();

            String mediaType = (String)members.get("mediaType");

            // Only video rtp entries are read: outbound-rtp ones with packetsSent as sent, and
            // inbound-rtp ones as received.
            if(("outbound-rtp".equals(stats.getType()) || "inbound-rtp".equals(stats.getType())) && mediaType!=null && "video".equalsIgnoreCase(mediaType)){
                // Entries with packetsSent are counted as sent and any other inbound entry as
                // received. The code expects packet counts as Long, byte counts as BigInteger and
                // packetsLost as a Number.
                if(members.get("packetsSent")!= null){
                    currPacketsSent += (long)members.get("packetsSent");
                    currBytesSent += ((BigInteger)members.get("bytesSent")).longValue();
                }else if("inbound-rtp".equals(stats.getType())){
                    currPacketsReceived += (long)members.get("packetsReceived");
                    currBytesReceived += ((BigInteger)members.get("bytesReceived")).longValue();
                    currPacketsLost += ((Number)members.get("packetsLost")).longValue();
                }
            }
        }

        // A zero previous value means there is no baseline yet, and the full current count is
        // used. For example, a previous count of 0 and a current count of 500 give 500, and a next
        // count of 800 gives 300.
        long deltaPacketsSent = lastPacketsSent != 0 ? currPacketsSent - lastPacketsSent : currPacketsSent;
        long deltaBytesSent = lastBytesSent != 0 ? currBytesSent - lastBytesSent : currBytesSent;
        long deltaPacketsReceived = lastPacketsReceived != 0 ? currPacketsReceived - lastPacketsReceived : currPacketsReceived ;
        long deltaBytesReceived = lastBytesReceived != 0 ? currBytesReceived - lastBytesReceived : currBytesReceived;
        long deltaPacketsLost = lastPacketsLost != 0 ? currPacketsLost - lastPacketsLost : currPacketsLost;

        // Current totals become the baseline for the next call, even when they are smaller than
        // before.
        lastPacketsSent = currPacketsSent;
        lastBytesSent = currBytesSent;
        lastPacketsReceived = currPacketsReceived;
        lastBytesReceived = currBytesReceived;
        lastPacketsLost = currPacketsLost;

        if (deltaBytesReceived != 0) {
            long receiveBitRate = deltaBytesReceived/1024;
        }
        if (deltaBytesSent != 0) {
            long sendBitRate = deltaBytesSent/1024;
        }
        if(deltaPacketsLost != 0 && deltaPacketsReceived != 0){
            String packetsLossRate = df.format(deltaPacketsLost / deltaPacketsReceived) ;
        }
    }
    public void sendStats(final Stats stats) {
        // Stats go to signaling in order with the other queued signaling traffic. A null argument
        // or a torn-down signaling client makes the task do nothing.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if(signaling==null){
                   return;
                }
                if(stats!=null){
                    signaling.sendStats(stats);
                }
            }
        });
    }
    public void refreshStats() {
        // The field is copied into a local so that the null check and the send use the same
        // object. Before the first report, the shared EMPTY_STAT is sent instead.
        Stats temp = stats;
        if(temp==null){
            sendStats(Stats.EMPTY_STAT);
        }else{
            sendStats(temp);
        }
    }

    public void sendMicMuteState(){
        // Both mute-state sends are queued and null-checked like the other signaling tasks. The
        // current state itself is read inside the signaling client.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendMicMuteState();
            }
        });
    }

    public void sendCameraMuteState(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SignalingOperations signaling = signalingOperations;
                if (signaling == null) {
                    return;
                }
                signaling.sendCameraMuteState();
            }
        });
    }

    public void setSpeakerOn(boolean isSpeaker) {

        // This does nothing after disconnect, which nulls the audio manager.
        if (audioManager != null) {
            audioManager.setSpeakerOn(isSpeaker);
        }

    }

    public String getNickname() {
        return this.conference.getAfferentNickname();
    }

    public String getRoomNumber() {
        return this.conference.getRoomnumber();
    }

    public String getVideoBridge(){
        return this.conference.getVideobridge();
    }

    public String getAutoRecord(){
        return this.autoRecord;
    }

    /**
     * 返回是否主持人
     */
    public boolean isModerator() {
        return this.conference.isModerator();
    }

    public void updateParticipantList(){
        // The participant values are copied into a new list when the task runs, so the UI gets a
        // snapshot taken at delivery time and not the live map.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.updatePartcipantList(new ArrayList(participants.values()));
            }
        });

    }

    public void notifyImMessage(final String content, final String nick, final String toJid, final String fromJid){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.iMMessageRecever(content, nick, toJid, fromJid);
            }
        });
    }
    public void notifySuperAdminControl(final int type, final boolean status, final String actor){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.beMeetingSuperAdministratorControl(type, status, actor);
            }
        });
    }

    public void notifyRaiseHand(final ManisApiInterface.RaiseHandType raiseHandType, final String nickname, final String fromjid, final String targetjid){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.raiseHand(raiseHandType, nickname, fromjid, targetjid);
            }
        });
    }

    public Participant removeParticipant(String key) {
        // Returns the removed participant, or null if the key was absent.
        return participants.remove(key);
    }

    public Participant addParticipant(String jid, Participant participant) {
        // An existing entry is kept. The call returns that existing participant, or null when the
        // new one was stored.
        return participants.putIfAbsent(jid,participant);
    }

    public Participant getParticipant(String jid) {
        return participants.get(jid);
    }

    public void dialPhone(String phoneNumber) {
        // This and the other moderator and phone actions below call signaling directly on the
        // caller's thread with no null check, so they have to be made before disconnect.
        signalingOperations.dialPhone(phoneNumber);
    }
    public void putOnStage(String jid) {
        signalingOperations.putOnStage(jid);
    }

    public void sendChatMessage(String message,String nickName,String toJid){
        signalingOperations.sendChatMessage(message,nickName,toJid);
    }

    public String getGateway() {
        return this.conference.getGartway();
    }

    public String getTitle() {
        return this.conference.getTitle();
    }

    public String getConferencePass() {
        return this.conference.getConferencePass();
    }

    public void grantAdmin(String resource){
        signalingOperations.grantAdmin(resource);
    }

    public void kickParticipant(String resource) {
        signalingOperations.kickParticipant(resource);
    }

    public void setParticipantMuted(String resource, boolean isMuted) {
        signalingOperations.setParticipantMuted(resource,isMuted);
    }

    public void setParticipantVideoMuted(String resource, boolean isMuted) {
        signalingOperations.setParticipantVideoMuted(resource,isMuted);
    }

    public void ringGateway(){
        signalingOperations.ringGateway();
    }

    public void rejectGatewayRing(){
        signalingOperations.rejectGatewayRing();
    }

    public void ringUser(String remoteJid,String ringingType,String roomId){
        signalingOperations.ringUser(remoteJid,ringingType,roomId);
    }

    public void sendNicknameChange(String to, String newNickName ){
        signalingOperations.sendNicknameChange(to,newNickName);
    }

    public void setImCallEvents(ManisApiInterface.OnIMCallEvents imCallEvents) {
        this.imCallEvents = imCallEvents;
    }

    public ManisApiInterface.OnIMCallEvents getImCallEvents() {
        return imCallEvents;
    }
	public void notifyHostOperation(boolean hadMute,int rdType,String actor){
        // This is called directly on the caller's thread, not through the executor, so it does not
        // wait behind queued notifications.
        uiEvents.beHostToOperate(hadMute, rdType, actor);
    }
    public String getEndpoint() {
        return this.userInfo.getEndpoint();
    }

    public void notifyWhiteBoard(final String action, final String json) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // After the UI has handled the event, a "create" action is acknowledged through
                // signaling. The field is read without a null check, so it must still be set.
                uiEvents.onWhiteBoard(action, json);
                if("create".equals(action)){
                    signalingOperations.acknowledgeWhiteBoard();
                }
            }
        });
    }
    public void notifyVideoDrawingBoard(final String action, final String resource) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onVideoDrawingBoard(action, resource);
                if("create".equals(action)){
                    signalingOperations.acknowledgeVideoDrawingBoard();
                }
            }
        });
    }

    public void setModerator(boolean isModeratorNow) {
        // The moderator flag is updated first, and then the latest stats, or EMPTY_STAT before any
        // report, are resent through signaling.
        this.conference.setModerator(isModeratorNow);
        Stats temp = stats;
        if(temp==null){
            sendStats(Stats.EMPTY_STAT);
        }else{
            sendStats(temp);
        }

    }

    public void putSsrcMapping(Long ssrc,String streamId){
        // This must be called before addRemoteStream for that stream if its holder is to carry the
        // SSRC.
        ssrcToStreamId.put(ssrc,streamId);
    }
    public void putScreenFlag(String streamId,boolean screen){
        streamToScreen.put(streamId,screen);

    }
    public void putStreamJid(String streamId,String jid){
        streamToJid.put(streamId,jid);
    }

    public String getStreamIdBySsrc(String ssrc) {
        // The SSRC is parsed as a decimal number, so a non-numeric string throws
        // NumberFormatException. An unknown SSRC returns null.
        return ssrcToStreamId.get(Long.parseLong(ssrc));
    }

    public SurfaceViewHolder getRemoteHolder(String streamId) {
        return remoteHolders.get(streamId);
    }

    public boolean isMicEnabled() {
        return conference.isMicEnabled();
    }

    public boolean isVideoEnabled() {
        return conference.isVideoEnabled();
    }

    public void notifyRecordStart(final String recorderJid) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                uiEvents.onRecordStart(recorderJid);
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
    public void setCallback(ListenerCallback<String> callback){
        this.callback=callback;
    }
    public void clearCallback(){
        this.callback=null;
    }

    public void invokeCallback(boolean success,String result) {
        // Needs a callback set through setCallback. After clearCallback the field is null.
        callback.onCallBack(success,result,null);
    }

    public void hangUpPhone(String phoneNumber, HttpCallback<String> callback) {
        // Only the phone number is sent through signaling. The callback parameter is not passed
        // on.
        signalingOperations.hangUpPhone(phoneNumber);
    }

    public SurfaceViewHolder findHolder(String s,boolean isScreen) {
        SurfaceViewHolder temp=null;
        // Remote holders match when the jid is equal ignoring case and the screen flag is the
        // same. The first match in the map's iteration order is returned.
        for(SurfaceViewHolder v:remoteHolders.values()){
            if(TextUtils.isEmpty(v.getJid())){
                continue;
            }
            if(s.equalsIgnoreCase(v.getJid())&&isScreen==v.isScreen()){
                temp=v;
                break;
            }
        }
        // The local holder is used only when no remote holder matched and the jid is exactly
        // equal, case included. localHolder must already be set.
        if(temp==null&&s.equals(localHolder.getJid())){
            temp = localHolder;
        }
        return temp;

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
}
