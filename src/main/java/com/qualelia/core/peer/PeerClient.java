/*
 * Wraps a WebRTC PeerConnection for a call in which this side answers offers from the remote end.
 * start() stores the settings and queues setup on one single-thread executor: constraints, audio
 * constraints, the factory, then the connection with its data channel and local stream.
 * handleOffer() applies a codec- and bitrate-adjusted copy of the offer and creates an answer that
 * goes to the PeerConnectionEvents listener. The first ICE CONNECTED state applies the stored
 * offer again and, on success, opens remoteDescLatch, which holds back sendSourceUpdate() until
 * then; that call rewrites the remote SDP to add or remove sources. Most negotiation, media-toggle
 * and teardown calls post their work to the executor, so those steps run one at a time in
 * submission order.
 */
package com.qualelia.core.peer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.qualelia.core.sdp.SdpBuilder;
import com.qualelia.core.common.util.IdGenerator;
import com.qualelia.core.sdp.source.MessageHandler;
import com.qualelia.core.entity.SurfaceViewHolder;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.packet.XmppPacketFactory;
import com.qualelia.core.util.Global;
import com.qualelia.core.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Capturer;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaCodecVideoDecoder;
import org.webrtc.MediaCodecVideoEncoder;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpParameters;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpSender;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioManager;
import org.webrtc.voiceengine.WebRtcAudioUtils;

/***
 这个类封装了用于对等连接的WebRTC方法的交互。 它包含创建对等连接的代码，
 处理提议/答案协商以及添加或删除媒体的代码。
 ***/

public class PeerClient {

    /**
     * Both ids are generated once, when the class loads, and are shared by every PeerClient
     * instance.
     */
    public static final String mediaLabel = IdGenerator.generate();
    public static final String clientId = IdGenerator.generate();
    /**
     * A single worker thread, so queued tasks run strictly one after another; peer connection,
     * track and capturer changes made through it never overlap.
     */
    private final ExecutorService executor;
    /**
     * One observer for the connection's lifetime; most of its callbacks re-post their work to the
     * executor rather than running on WebRTC's own threads.
     */
    private final PeerObserver observer = new PeerObserver();
    /**
     * The only ICE server placed in the RTCConfiguration built by createPeerConnection.
     */
    private String iceServerUrl;
    private Activity activity;
    /**
     * Set true by start and false by stop, by an init failure or by a failed answer; queued
     * sendSourceUpdate tasks check it and do nothing once it is false.
     */
    private boolean running;
    private PeerConnectionFactory factory;
    private PeerConnection peerConnection;
    /**
     * The offer exactly as handleOffer received it, before any SDP rewriting; the ICE CONNECTED
     * handler applies it a second time.
     */
    private SessionDescription remoteOffer;
    /**
     * Built by createConstraints and passed to createAnswer; it always asks to receive audio and
     * asks for video only when the config still has video enabled.
     */
    private MediaConstraints sdpConstraints;
    /**
     * Supplied by start; initPeerConnectionAsync does nothing while it is null.
     */
    private CallConfig config;
    /**
     * Count of 1, released only when setRemoteDescription succeeds with countDown=true, which
     * happens only on the ICE-CONNECTED path. It is never recreated, so once released, later
     * sendSourceUpdate calls no longer wait.
     */
    private CountDownLatch remoteDescLatch = new CountDownLatch(1);
    /**
     * A new Timer is made by every start because a java.util.Timer cannot take new tasks once it
     * has been cancelled.
     */
    private Timer statsTimer;
    // Peerconnection statistics callback period in ms.
    private static final int STAT_CALLBACK_PERIOD = 10000;
    // Implementation detail: observe ICE & stream changes and react accordingly.
    private PeerConnectionEvents events;
    /**
     * When false, createPeerConnection adds no audio track to the local stream.
     */
    private boolean audioEnabled;
    /**
     * Gates the whole local stream: when false, createPeerConnection creates no local stream, so
     * neither camera nor audio track is sent and findVideoSender never runs.
     */
    private boolean videoEnabled;
    // enable/disable/switch camera
    private CameraVideoCapturer videoCapturer;
    // screen kit
    private VideoCapturer screenCapturer;

    // enable/disable video
    private VideoSource videoSource;
    /**
     * Starts as the opposite of videoSourceEnable; pauseVideo and resumeVideo act only when the
     * flag actually changes, so repeated calls in the same direction do nothing.
     */
    private volatile boolean videoPaused;
    /**
     * Counted with Camera1Enumerator in createConstraints whichever camera API is used later;
     * toggleCamera needs at least two.
     */
    private int cameraCount;
    // enable/disable audio
    private AudioSource audioSource;
    /**
     * Created in createPeerConnection only when videoEnabled is true; startScreenCapture adds its
     * track to this same stream.
     */
    private MediaStream localStream;

    private VideoTrack localVideoTrack;
    private VideoTrack screenVideoTrack;
    private VideoSource screenVideoSource;

    private AudioTrack localAudioTrack;

    /**
     * Its context feeds both the hardware codec options and the SurfaceViewHolder handed to the
     * listener for the local preview.
     */
    private EglBase eglBase;

    // 是否开启720
    private ManisApiInterface.VideoQuality videoQuality = ManisApiInterface.VideoQuality.HD720;

    /**
     * Ordered channel created together with the connection; its first message is sent from its
     * observer and later ones through sendMessage.
     */
    private DataChannel dataChannel;

    //获取远端Sdp
    public SessionDescription getRemoteDescription() {
        // Returns null before the connection is created and after closePeerConnection clears it;
        // sendSourceUpdate and renegotiate read it from executor tasks.
        if (null == peerConnection) {
            return null;
        }
        return peerConnection.getRemoteDescription();
    }

    /**
     * Shared by every CameraEvents handler created for the capturers; the first frame from any of
     * them brings it to zero and later frames leave it there.
     */
    private CountDownLatch cameraOpenLatch = new CountDownLatch(1);

    /**
     * Runs after addStream, when the connection has its senders; if several senders carry a video
     * track, the last one in the list is kept. setMaxVideoBitrate returns early while no sender
     * was found.
     */
    private void findVideoSender() {
        for (RtpSender sender : peerConnection.getSenders()) {
            if (sender.track() != null) {
                String trackType = sender.track().kind();
                if (trackType.equals(VIDEO_TRACK_TYPE)) {
                    Log.d("PCRTCClient", "Found video sender.");
                    videoSender = sender;
                }
            }
        }
    }

    //在具有例如ice服务器信息的构造函数中,发射器属性被初始化其余的初始化推迟到开始。
    public PeerClient(String iceServerUrl) {
        // Only the ICE URL and the executor are set up here; everything else waits for start.
        this.iceServerUrl = iceServerUrl;
        this.executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * audioEnabled and videoEnabled decide which local tracks exist, audioSourceEnable and
     * videoSourceEnable set whether those tracks start enabled, and isOff picks the first
     * data-channel message. It returns before setup finishes; failures arrive later through
     * events.onInitFailed.
     */
    public void start(Activity activity, boolean audioEnabled, boolean videoEnabled,
                      boolean audioSourceEnable, boolean videoSourceEnable, boolean isOff,
                      CallConfig config, PeerConnectionEvents events, EglBase eglBase) {
        this.activity = activity;
        // 关于是否需要发射audio video的一些配置
        this.config = config;
        this.events = events;
        this.eglBase = eglBase;
        this.audioEnabled = audioEnabled;
        this.videoEnabled = videoEnabled;
        // init to null for now to ensure lazy creation logic
        factory = null;
        peerConnection = null;
        videoPaused = !videoSourceEnable;
        videoCapturer = null;
        screenCapturer = null;
        localVideoTrack = null;
        localAudioTrack = null;
        running = true;
        // statsTimer is replaced here, so a timer cancelled by an earlier close does not block
        // startStatsTimer.
        statsTimer = new Timer();

        initPeerConnectionAsync(eglBase, audioSourceEnable, videoSourceEnable, isOff);
    }

    private void initPeerConnectionAsync(final EglBase eglBase, final boolean audioSourceEnable, final boolean videoSourceEnable, final boolean isOff) {
        // With no config nothing is queued: running stays true and onInitFailed is not called.
        if (this.config == null) {
            Log.e("PCRTCClient", "创建peer connection工厂没有初始化。");
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The order matters: createConstraints can switch video off in the config when
                    // no camera exists, which initFactory and createPeerConnection then read;
                    // audio constraints must exist before createAudioTrack uses them; and
                    // createPeerConnection returns without doing anything if the factory was not
                    // made first.
                    createConstraints();

                    // create local track and factory
                    createAudioConstraints();
                    initFactory(activity);
                    createPeerConnection(eglBase, audioSourceEnable, videoSourceEnable, isOff);
                } catch (Exception e) {
                    // The caught exception is rethrown and caught again only to print its stack
                    // trace; the client is then marked not running and the listener is told that
                    // init failed.
                    try {
                        throw e;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    running = false;
                    if (events != null) {
                        events.onInitFailed();
                    }
                }
            }
        });
    }

    private MediaConstraints videoConstraints;
    private MediaConstraints audioConstraints;

    /**
     * Returns empty constraints unless audio processing is disabled, in which case echo
     * cancellation, auto gain control, the high-pass filter and noise suppression are all forced
     * to "false". The result is kept in audioConstraints for createAudioTrack.
     */
    private MediaConstraints createAudioConstraints() {
        audioConstraints = new MediaConstraints();
        if (this.config.isAudioProcessingDisabled()) {
            Log.d("PCRTCClient", "Disabling audio processing");
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
        }
        return audioConstraints;
    }

    /***
     在executor线程上异步关闭PeerConnection。
     **/
    public void stop() {
        // running turns false at once on the caller's thread, so sendSourceUpdate tasks that run
        // later bail out, while the actual close waits behind tasks already queued.
        this.running = false;
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                closePeerConnection();
            }
        });
    }

    //初始化PeerConnectionFactory以及音频相关的设备设置
    private void initFactory(Context context) {
        // The tracer is initialised on every factory setup and shut down again at the end of
        // closePeerConnection.
        PeerConnectionFactory.initializeInternalTracer();
        if (this.config.isTracingEnabled()) {
            PeerConnectionFactory
                    .startInternalTracingCapture(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + File.separator + "webrtc-trace.txt");
        }

        Log.d("PCRTCClient", "创建对等连接工厂，使用视频: " + this.config.isVideoEnabled());
        PeerConnectionFactory.initializeFieldTrials("");
        Log.d("PCRTCClient", "Pereferred 视频编解码器: " + config.getPreferredCodec());

        //是否对设备进行黑名单设置
        if (!config.isOpenSLESEnabled()) {
            Log.d("PCRTCClient", "禁用OpenSL ES音频即使设备支持它");
            // The flag is the reverse of the config: OpenSL ES not enabled in the config means the
            // device is blacklisted for it.
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true /* enable */);
        } else {
            Log.d("PCRTCClient", "允许OpenSL ES音频设备是否支持它");
            WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(false /* enable */);
        }

        //检查是否使用内置的回音消除器,
        if (!config.isBuiltInAecEnabled()) {
            Log.d("PCRTCClient", "禁用built-in AEC 即使设备支持它");
            // Passing true selects WebRTC's own echo canceller in place of the device's built-in
            // one, so a disabled built-in AEC in the config becomes true here; the AGC and NS
            // blocks below follow the same inversion.
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true /* enable */);
        } else {
            Log.d("PCRTCClient", "使用built-in AEC 如果设备支持它");
            WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(false /* enable */);
        }

        // Disable built-in AGC if the device supports it.
        if (this.config.isBuiltInAgcDisabled()) {
            Log.d("PCRTCClient", "Disable built-in AGC even if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true /* enable */);
        } else {
            Log.d("PCRTCClient", "Enable built-in AGC if device supports it");
            WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(false /* enable */);
        }

        // Disable built-in NS if the device supports it.
        if (this.config.isBuiltInNsDisabled()) {
            Log.d("PCRTCClient", "Disable built-in NS even if device supports it");
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true /* enable */);
        } else {
            Log.d("PCRTCClient", "Enable built-in NS if device supports it");
            WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(false /* enable */);
        }

        // Android globals must be initialised before the factory is constructed on the next line.
        PeerConnectionFactory.initializeAndroidGlobals(context.getApplicationContext(),
                this.config.shouldInitializeVideo());
        factory = new PeerConnectionFactory(new PeerConnectionFactory.Options());
        Log.d("PCRTCClient", "由连接工厂创建完成");
    }

    // 创建本地端的约束条件
    private void createConstraints() {
        // Despite the name, these are the constraints given to createPeerConnection itself, not to
        // a capturer; they turn on DTLS-SRTP key agreement and turn off CPU and bandwidth
        // resolution limiting.
        videoConstraints = new MediaConstraints();
        videoConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        videoConstraints.optional.add(new MediaConstraints.KeyValuePair("googBandwidthLimitedResolution", "false"));
        videoConstraints.optional.add(new MediaConstraints.KeyValuePair("googCpuLimitedResolution", "false"));
        videoConstraints.optional.add(new MediaConstraints.KeyValuePair("googCpuOveruseDetection", "false"));
        // If there is no camera on device, we will switch to audio only call.
        CameraEnumerator enumerator = new Camera1Enumerator();
        cameraCount = enumerator.getDeviceNames().length;
        if (cameraCount == 0) {
            Log.w("PCRTCClient", "No camera on device. Switch to audio only call.");
            // This changes the shared CallConfig object, so every later isVideoEnabled check in
            // this class, including codec preference and the answer constraints, treats the call
            // as audio-only.
            this.config.setVideoEnabled(false);
        }

        if (this.config.isVideoEnabled()) {
            MediaConstraints mediaConstraints = new MediaConstraints();
            Log.d("PCRTCClient", ",MediaCodecVideoEncoder.isH264HwSupported=" + MediaCodecVideoEncoder.isH264HwSupported());
            Log.d("PCRTCClient", ",MediaCodecVideoEncoder.isH264HwSupportedUsingTextures=" + MediaCodecVideoEncoder.isH264HwSupportedUsingTextures());
            Log.d("PCRTCClient", ",MediaCodecVideoDecoder.isH264HwSupported=" + MediaCodecVideoDecoder.isH264HwSupported());
            Log.d("PCRTCClient", ",MediaCodecVideoDecoder.isH264HwSupportedUsingTextures=" + MediaCodecVideoDecoder.isH264HighProfileHwSupported());

            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxWidth", Integer.toString(1920)));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxHeight", Integer.toString(1080)));

            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minWidth", Integer.toString(360)));
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minHeight", Integer.toString(180)));

            // If fps is not specified, maxframerate is not added to media constraints.
            int fps = this.config.getFrameRate();//video frame（视频框架）
            if (fps > 0) {
                fps = Math.min(fps, 30);
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("minFrameRate", Integer.toString(fps)));
                mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("maxFrameRate", Integer.toString(30)));
            }
        }

        // OfferToReceive keys tell the answer which media this side wants to receive; audio is
        // always requested, video only when the config still allows it.
        sdpConstraints = new MediaConstraints();
        sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        if (this.config.isVideoEnabled()) {
            sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        } else {
            sdpConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
        }
    }

    // 为每个摄像头创建捕捉器，最后一个创建的被使用
    private void createCameraCapturer(CameraEnumerator enumerator) {
        // The cast to Camera1Capturer holds because the Camera1Enumerator passed in by
        // createPeerConnection creates Camera1 capturers. With no devices the field becomes null,
        // and createPeerConnection then returns before adding any track.
        final String[] deviceNames = enumerator.getDeviceNames();
        Camera1Capturer videoCapturer = null;

        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Logging.d("PCRTCClient", "Creating front facing camera capturer.");
            } else {
                Logging.d("PCRTCClient", "Creating other camera capturer.");
            }
            videoCapturer = (Camera1Capturer) enumerator.createCapturer(deviceName, new CameraEvents(cameraOpenLatch));
        }
        this.videoCapturer = videoCapturer;
    }

    // 创建一个摄像机捕捉器并求先开启前置摄像头,如果前置摄像头没找到选择后置或者任何一个摄像头，而不管它facing（面对，面向）
    private void createPreferredCameraCapturer(CameraEnumerator enumerator) {
        // Example: with a front and a back device and preferFrontCamera set, the front capturer is
        // chosen; without the preference the back one is chosen; with only a front device it is
        // chosen either way. If several devices face the same way, the last one enumerated is the
        // one kept.
        final String[] deviceNames = enumerator.getDeviceNames();
        boolean useFrontCamera = this.config.isPreferFrontCamera();
        CameraVideoCapturer frontCapturer = null, otherCapturer = null;
        for (String device : deviceNames) {
            if (enumerator.isFrontFacing(device)) {
                Logging.d("PCRTCClient", "Creating front facing camera capturer.");
                frontCapturer = enumerator.createCapturer(device, new CameraEvents(cameraOpenLatch));
            } else {
                Logging.d("PCRTCClient", "Creating other camera capturer.");
                otherCapturer = enumerator.createCapturer(device, new CameraEvents(cameraOpenLatch));
            }
        }
        //根据配置选择摄像头
        if (useFrontCamera && frontCapturer != null) {
            this.videoCapturer = frontCapturer;
        } else {
            this.videoCapturer = otherCapturer != null ? otherCapturer : frontCapturer;
        }
    }

    /**
     * Filled in on the first frame, and only when the active capturer is a Camera1Capturer; it
     * stays null before that and when Camera2 is used.
     */
    private Camera camera;

    public Camera getCamera() {
        return camera;
    }

    // 为本地与远端端建立peerconnection
    private void createPeerConnection(EglBase eglBase, boolean audioSourceEnable, boolean videoSourceEnable, boolean isOff) {
        // Returns without calling onInitFailed, so the listener is not told in this case.
        if (this.factory == null) {
            Log.e("PCRTCClient", "Peerconnection factory is not created");
            return;
        }
        Log.d("PCRTCClient", "Create peer connection.");
        if (this.config.isVideoEnabled()) {
            Log.d("PCRTCClient", "EGLContext: " + eglBase.getEglBaseContext());
            // The same EGL context serves hardware encoding and decoding, and it is set only when
            // the config has video.
            factory.setVideoHwAccelerationOptions(eglBase.getEglBaseContext(), eglBase.getEglBaseContext());
        }
        // A list holding the single ICE server from the constructor's URL.
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();
        iceServers.add(new PeerConnection.IceServer(iceServerUrl));
        //建立PeerConnection
        PeerConnection.RTCConfiguration rtcConfig =
                new PeerConnection.RTCConfiguration(iceServers);
        // Max bundle with mandatory RTCP mux puts all media on one transport; continual gathering
        // keeps collecting candidates after the first round, so onIceCandidate can fire well after
        // connection; ECDSA selects the certificate key type.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        //建立peerconnection
        peerConnection = factory.createPeerConnection(rtcConfig, videoConstraints, this.observer);

        // 配置DataChannel
        DataChannel.Init dataChannelInit = new DataChannel.Init();
        dataChannelInit.ordered = true;
        // ordered=true keeps messages in send order on this channel.
        dataChannel = peerConnection.createDataChannel("P2P MSG DC", dataChannelInit);
        //先通过通道发送一条事件消息
        final DataChannel channel = dataChannel;
        final byte[] eventBytes;
        // The first message is fixed here: the "off" event JSON when isOff is set, the
        // single-voice event JSON otherwise.
        if (isOff) {
            eventBytes = XmppPacketFactory.getOffEventJson().getBytes();
        } else {
            eventBytes = XmppPacketFactory.getSingleVoiceEventJson().getBytes();
        }
        channel.registerObserver(new DataChannel.Observer() {
            // The channel can report several state changes; this flag makes the first message go
            // out only once, on the first change that finds the channel OPEN.
            private boolean sent;

            @Override
            public void onBufferedAmountChange(long previousAmount) {
            }

            @Override
            public void onStateChange() {
                if (!sent && channel.state() == DataChannel.State.OPEN) {
                    sent = true;
                    // false marks the buffer as text rather than binary.
                    channel.send(new DataChannel.Buffer(ByteBuffer.wrap(eventBytes), false));
                }
            }

            @Override
            public void onMessage(DataChannel.Buffer buffer) {
            }
        });


        //根据配置设置WebRTC日志
        if (this.config.isTracingEnabled()) {
            Logging.enableTracing("RTC :", EnumSet.of(Logging.TraceLevel.TRACE_ALL));
            Logging.enableLogToDebugOutput(Logging.Severity.LS_SENSITIVE);
        } else {
            Logging.enableTracing("RTC :", EnumSet.of(Logging.TraceLevel.TRACE_NONE));
            Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);

        }
        //本地流初始化
        if (videoEnabled) {
            this.localStream = factory.createLocalMediaStream(IdGenerator.generate());
            if (this.config.isVideoEnabled()) {
                if (this.config.useCamera2()) {
                    Logging.d("PCRTCClient", "Creating capturer using camera2 API.");
                    createPreferredCameraCapturer(new Camera2Enumerator(activity));
                } else {
                    Logging.d("PCRTCClient", "Creating capturer using camera1 API.");
                    createCameraCapturer(new Camera1Enumerator(config.isCaptureToTexture()));
                }

                // With no capturer the method ends here: no audio track, no addStream, no
                // onAddLocalStream and no video sender lookup, though the connection and data
                // channel already exist.
                if (this.videoCapturer == null) {
                    return;
                }
                localStream.addTrack(createVideoTrack(videoCapturer, videoSourceEnable));
            }
            if (audioEnabled) {
                AudioTrack track = createAudioTrack(this.audioConstraints, audioSourceEnable);
                localStream.addTrack(track);

                if (this.config.isAecDumpEnabled()) {
                    startAecDump();
                }
            }

            // The stream is added after its tracks so they are part of the connection before any
            // answer is created.
            peerConnection.addStream(localStream);

            // The holder is built on the UI thread; localVideoTrack is null here when the config
            // had no video, so the holder then gets a null track.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SurfaceViewHolder holder = new SurfaceViewHolder(localVideoTrack, eglBase.getEglBaseContext());
                    events.onAddLocalStream(holder);
                }
            });
            Log.i("PCRTCClient", "createPeerConnectionFactory: create local stream success");

            Log.d("PCRTCClient", "Peer connection created.");

            // Senders exist only after addStream, so the lookup must follow it.
            findVideoSender();
        }
    }

    /**
     * Writes an audio processing dump to Download/audio.aecdump on external storage, truncating
     * any earlier file; detachFd passes the raw descriptor to the factory, and an open failure is
     * only logged.
     */
    private void startAecDump() {
        ParcelFileDescriptor aecdump;
        try {
            aecdump =
                    ParcelFileDescriptor.open(new File(Environment.getExternalStorageDirectory().getPath()
                            + File.separator
                            + "Download/audio.aecdump"), ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE);
            this.factory.startAecDump(aecdump.detachFd(), -1);
        } catch (IOException e) {
            Log.e("PCRTCClient", "Can not open aecdump file", e);
        }
    }

    //信息的发送
    public void sendMessage(String str) {
        // Does nothing before the data channel exists; the string is sent as a text frame directly
        // on the caller's thread, not through the executor.
        if (dataChannel != null) {
            byte[] bytes = str.getBytes();
            DataChannel.Buffer buffer = new DataChannel.Buffer(ByteBuffer.wrap(bytes), false);
            dataChannel.send(buffer);
        }
    }

    //关于PeerConnection的监听
    private class PeerObserver implements PeerConnection.Observer {
        @Override
        //当获取到ICE候选通道时触发
        public void onIceCandidate(final IceCandidate candidate) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidate(candidate);
                }
            });
        }

        @Override
        //当ICE候选被移除时触发
        public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.onIceCandidates(candidates);
                }
            });
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            Log.d("PCRTCClient", "SignalingState: " + newState);
        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            // DISCONNECTED and FAILED are both reported as onIceConnectionFailed; CHECKING and
            // other states are only logged.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("PCRTCClient", "IceConnectionState: " + newState);
                    if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                        Log.d("PCRTCClient", "onIceConnectionChange: ICE CONNECTED !!!!");
                        // The getCount check limits this to the first CONNECTED after an offer:
                        // once the re-applied offer succeeds with countDown=true the latch reaches
                        // zero, so a reconnect after DISCONNECTED does not apply the offer again.
                        if (remoteOffer != null && remoteDescLatch.getCount() == 1) {
                            Log.i("PCRTCClient", "setRemoteDescription() realOffer...\n" + remoteOffer.description);
                            setRemoteDescription(remoteOffer, true, false);
                        }
                        events.onIceConnected();
                    } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                        Log.d("PCRTCClient", "IceConnectionState: " + newState);
                        events.onIceConnectionFailed();
                    } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                        Log.d("PCRTCClient", "IceConnectionState: " + newState);
                        events.onIceConnectionFailed();
                    }
                    if (newState == PeerConnection.IceConnectionState.CHECKING) {
                        Log.d("PCRTCClient", "onIceConnectionChange: ICE CHECKING !!!!");
                    }
                }
            });
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            Log.d("PCRTCClient", "IceGatheringState: " + newState);
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.d("PCRTCClient", "IceConnectionReceiving changed to " + receiving);
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            // Remote streams without a video track and streams labelled "mixedmslabel" never reach
            // the listener; the id of the first video track identifies the stream.
            if (stream.videoTracks.size() < 1) {
                return;
            }
            if ("mixedmslabel".equals(stream.label())) {
                return;
            }
            final String trackId = stream.videoTracks.get(0).id();

            Log.i("PCRTCClient", "onAddStream trackId=" + trackId + ",stream=" + stream);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.addRemoteStream(trackId, stream);
                }
            });
        }

        @Override
        public void onRemoveStream(final MediaStream stream) {
            // The same filtering as onAddStream, so removals are reported only for streams whose
            // addition was reported.
            if (stream.videoTracks.size() < 1) {
                return;
            }
            if ("mixedmslabel".equals(stream.label())) {
                return;
            }

            final String trackId = stream.videoTracks.get(0).id();

            Log.i("PCRTCClient", "onRemoveStream trackId=" + trackId + ",stream=" + stream);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    events.removeRemoteStream(trackId);
                }
            });

        }

        @Override
        public void onDataChannel(final DataChannel dc) {
        }

        @Override
        public void onRenegotiationNeeded() {
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {

        }

    }

    /**
     * Runs on the executor. The connection is disposed before the sources and capturers that feed
     * it, and the factory last because everything else was created from it; the listener is told
     * once the factory is gone and is then cleared.
     */
    private void closePeerConnection() {
        if (this.factory != null && this.config.isAecDumpEnabled()) {
            this.factory.stopAecDump();
        }
        Log.d("PCRTCClient", "Closing peer connection.");
        statsTimer.cancel();
        Log.d("PCRTCClient", "Closing peer connection peerConnection.dispose(). ");

        if (peerConnection != null) {
            peerConnection.dispose();
            peerConnection = null;
        }
        Log.d("PCRTCClient", "Closing audio source.");
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }
        Log.d("PCRTCClient", "Stopping capture.");
        if (videoCapturer != null) {
            try {
                // stopCapture blocks until the camera stops; an interruption is rethrown as a
                // RuntimeException, while the screen capturer below only logs one.
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }
        Log.d("PCRTCClient", "Closing video source.");
        if (videoSource != null) {
            videoSource.dispose();
            videoSource = null;
        }
        if (screenCapturer != null) {
            try {
                screenCapturer.stopCapture();
            } catch (InterruptedException e) {
                Log.e("PCRTCClient", "Screen capture stop interrupted", e);
            }
            screenCapturer.dispose();
            screenCapturer = null;
        }
        if (screenVideoSource != null) {
            screenVideoSource.dispose();
            screenVideoSource = null;
        }
        Log.d("PCRTCClient", "Closing peer connection factory.");
        if (factory != null) {
            factory.dispose();
            factory = null;
        }
        Log.d("PCRTCClient", "Closing peer connection done.");

        if (events != null) {
            events.onPeerConnectionClosed();
        }

        PeerConnectionFactory.stopInternalTracingCapture();
        PeerConnectionFactory.shutdownInternalTracer();
        events = null;
    }

    /**
     * true schedules fetchStats every STAT_CALLBACK_PERIOD, first after 10 s; the timer thread
     * only posts the work to the executor. false cancels the timer, and it cannot be scheduled
     * again until the next start makes a new one, so a later true throws IllegalStateException,
     * which the catch logs.
     */
    public void startStatsTimer(boolean isStart) {
        Log.d("PCRTCClient", "链接成功进入Peer connection");
        if (isStart) {
            try {
                statsTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                fetchStats();
                            }
                        });
                    }
                }, 10000, STAT_CALLBACK_PERIOD);
            } catch (Exception e) {
                Log.e("PCRTCClient", "Can not schedule statistics timer", e);
            }
        } else {
            statsTimer.cancel();
        }
    }

    /**
     * Two stats requests go out: one with the listener itself as the observer, and one whose
     * callback forwards the reports to onStatsReports; the null track asks for stats on all
     * tracks.
     */
    private void fetchStats() {
        if (peerConnection == null) {
            return;
        }

        peerConnection.getStats(this.events);

        //报告给StatsObserver
        if (!peerConnection.getStats(new StatsObserver() {
            @Override
            public void onComplete(final StatsReport[] reports) {
                events.onStatsReports(reports);
            }
        }, null)) {
            Log.e("PCRTCClient", "getStats() returns false!");
        }
    }

    /**
     * The switch runs on the executor; toggleCamera decides whether switching is possible.
     */
    public void switchCamera() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                toggleCamera();
            }
        });
    }

    /**
     * Only flips the enabled flag on the existing track; before the track exists the call does
     * nothing, and audioSourceEnable from start sets the initial state.
     */
    public void setAudioEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PeerClient.this.localAudioTrack != null) {
                    PeerClient.this.localAudioTrack.setEnabled(enable);
                }
            }
        });
    }

    /**
     * Enabling or disabling the track leaves the camera capturing; pauseVideo is what stops
     * capture.
     */
    public void setVideoEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (PeerClient.this.localVideoTrack != null) {
                    PeerClient.this.localVideoTrack.setEnabled(enable);
                }
            }
        });
    }

    /**
     * The answer after codec rewriting, kept so the setLocalDescription callback can report
     * exactly what was applied.
     */
    private SessionDescription localAnswer;

    //创建answer并设置为本地描述
    private void createAnswer(final boolean isPeerConnected) {
        if (peerConnection == null) {
            Log.e("PCRTCClient", "createAnswer peerConnection == null");
            throw new IllegalStateException("createAnswer peerConnection == null");
        }

        Log.d("PCRTCClient", "PC create ANSWER");

        peerConnection.createAnswer(new SdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                String sdp = sessionDescription.description;
                // Only the m=video payload order is changed, moving the preferred codec first, and
                // only while the config has video.
                if (config.isVideoEnabled()) {
                    sdp = preferCodec(sdp, config.getPreferredCodec(), false);
                }
                Logger.log("PCRTCClient", "onCreate answer success -> setLocalDescription\n" + sdp);
                localAnswer = new SessionDescription(sessionDescription.type, sdp);
                Log.d("PCRTCClient", "restartThread.start()");
                peerConnection.setLocalDescription(new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        Log.i("PCRTCClient", "setLocalDescription onCreateSuccess");
                    }

                    @Override
                    public void onSetSuccess() {
                        Log.i("PCRTCClient", "setLocalDescription() success.");
                        //需要时把answer回调出去
                        if (isPeerConnected) {
                            events.onSessionDescription(localAnswer);
                        }
                    }

                    @Override
                    public void onCreateFailure(String s) {
                        Log.e("PCRTCClient", " setLocalDescription() onCreateFailure" + s);
                    }

                    @Override
                    public void onSetFailure(String s) {
                        Log.e("PCRTCClient", " setLocalDescription() onSetFailure" + s);
                    }
                }, localAnswer);
            }

            @Override
            public void onSetSuccess() {

            }

            @Override
            public void onCreateFailure(final String error) {
                Log.e("PCRTCClient", error);
                Log.i("PCRTCClient", "killerThread: Set Local Description timeout kill myself!!");
                // A failed answer closes the peer on the executor and stops further source
                // updates, then reports onInitFailed.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        closePeerConnection();
                        running = false;
                        if (events != null) {
                            events.onInitFailed();
                        }
                    }
                });
                Log.i("PCRTCClient", "killerThread: Set Local Description timeout stoped !!!");
            }

            // The same teardown as onCreateFailure: close on the executor, mark not running,
            // report onInitFailed.
            @Override
            public void onSetFailure(String error) {
                Log.e("PCRTCClient", error);
                Log.i("PCRTCClient", "killerThread: Set Local Description timeout kill myself!!");
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        closePeerConnection();
                        running = false;
                        if (events != null) {
                            events.onInitFailed();
                        }
                    }
                });
                Log.i("PCRTCClient", "killerThread: Set Local Description timeout stoped !!!");
            }
        }, sdpConstraints);
    }

    /**
     * One handler per created capturer; it records the camera name when opening for later log
     * lines and, on the first frame, releases the shared latch and takes the Camera object.
     */
    private class CameraEvents implements CameraVideoCapturer.CameraEventsHandler {
        private String cameraName;
        private CountDownLatch openLatch;

        public CameraEvents(CountDownLatch openLatch) {
            this.openLatch = openLatch;
        }

        @Override
        public void onCameraOpening(String s) {
            this.cameraName = s;
            Log.i("PCRTCClient", "onCameraOpening: !!!! " + s);
        }

        @Override
        public void onCameraError(String s) {
        }

        @Override
        public void onCameraDisconnected() {

        }

        @Override
        public void onCameraFreezed(String s) {

        }

        @Override
        public void onCameraClosed() {
            Log.i("PCRTCClient", "onCameraClosed: !!!! " + this.cameraName);
        }

        @Override
        public void onFirstFrameAvailable() {
            Log.i("PCRTCClient", "onFirstFrameAvailable: !!!! " + this.cameraName);
            // Only the first frame counts the latch down; later frames from this or any other
            // capturer find it at zero.
            if (this.openLatch != null && this.openLatch.getCount() == 1) {
                this.openLatch.countDown();
            }
            // This reads the chosen capturer in the videoCapturer field, not necessarily the one
            // that raised the event; a Camera2 capturer is not a Camera1Capturer, so camera stays
            // unset then.
            if (videoCapturer instanceof Camera1Capturer) {
                camera = ((Camera1Capturer) videoCapturer).getCamera();
                Log.i("wawa", camera.toString());
            }
        }
    }

    /**
     * Runs on the caller's thread, not the executor, and needs localStream and peerConnection from
     * a finished start with videoEnabled. The screen track is added to the existing local stream,
     * which is then added to the connection again.
     */
    public void startScreenCapture(final Intent mediaProjectionPermissionResultData,
                                   MediaProjection.Callback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
        this.screenCapturer = new ScreenCapturerAndroid(mediaProjectionPermissionResultData, callback);

        localStream.addTrack(createScreenTrack(screenCapturer));
        peerConnection.addStream(localStream);
    }

    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";

    /**
     * The unmodified offer is stored for the ICE CONNECTED handler, and a copy goes through
     * applyRemoteDescription; only when setting it succeeds is an answer created and reported.
     * Failures are only logged.
     */
    public void handleOffer(final SessionDescription offer) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SdpObserver sdpObserver = new SdpObserver() {
                    @Override
                    public void onCreateSuccess(SessionDescription sessionDescription) {
                        Log.i("PCRTCClient", "Set handleOffer sdp success onCreateSuccess");
                    }

                    @Override
                    public void onSetSuccess() {
                        Log.i("PCRTCClient", "Set handleOffer sdp success");
                        createAnswer(true);
                    }

                    @Override
                    public void onCreateFailure(String s) {
                        Log.e("PCRTCClient", s);
                    }

                    @Override
                    public void onSetFailure(String s) {
                        Log.e("PCRTCClient", s);
                    }
                };

                remoteOffer = offer;
                SessionDescription offerCopy = new SessionDescription(offer.type, offer.description);

                Log.i("PCRTCClient", "simple Sdp \n" + offerCopy.description);
                applyRemoteDescription(offerCopy, sdpObserver);
            }
        });
    }

    //SOURCE-ADD SOURCE-REMOVE (设备的添加删除引发的动作
    public void sendSourceUpdate(final String action, final MessageHandler messageHandler) throws InterruptedException {
        remoteDescLatch.await();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }

                SessionDescription remoteOffer = null;
                if ("add".equals(action)) {
                    // Each update is built from the remote description currently applied, so
                    // successive adds and removes build on one another.
                    remoteOffer = SdpBuilder.addSource(getRemoteDescription(), messageHandler);
                    Log.i("PCRTCClient", "SOURCE-ADD : SDP" + remoteOffer.description);
                } else {
                    remoteOffer = SdpBuilder.removeSource(getRemoteDescription(), messageHandler);
                    Log.i("PCRTCClient", "SOURCE-REMOVE : SDP" + remoteOffer.description);
                }

                // countDown and isPeerConnected are both false: no latch change and no new answer,
                // only the updated remote description.
                setRemoteDescription(remoteOffer, false, false);
            }
        });

    }

    /**
     * The flags pick the follow-up on success: (true, false) from ICE CONNECTED releases
     * remoteDescLatch, (false, true) from renegotiate creates an unreported answer, and (false,
     * false) from source updates does neither. Failures are only logged.
     */
    private void setRemoteDescription(SessionDescription sdp, final boolean countDown, final boolean isPeerConnected) {
        SdpObserver sdpObserver = new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
                Log.i("PCRTCClient", "Set setRemoteDescription sdp success onCreateSuccess");
            }

            @Override
            public void onSetSuccess() {
                Log.i("PCRTCClient", "Set setRemoteDescription sdp success");
                //如果是连接操作则设置链接倒计时
                if (countDown) {
                    remoteDescLatch.countDown();
                }
                //处理Peerconnection对远端连接SDP的提议
                if (isPeerConnected) {
                    createAnswer(false);
                }
            }

            @Override
            public void onCreateFailure(String s) {
                Log.e("PCRTCClient", "Set setRemoteDescription sdp onCreateFailure" + s);
            }

            @Override
            public void onSetFailure(String s) {
                Log.e("PCRTCClient", "Set setRemoteDescription sdp onSetFailure------>" + s);
            }
        };
        applyRemoteDescription(sdp, sdpObserver);
    }

    /**
     * Rewrites the SDP before setting it: the preferred video codec is moved first when video is
     * on, then bitrate parameters are added when a start bitrate is set. Without a connection it
     * returns and the observer is never called.
     */
    private void applyRemoteDescription(SessionDescription sdp, SdpObserver sdpObserver) {
        if (peerConnection == null) {
            Log.e("PCRTCClient", "setRemoteDescription peerConnection == null");
            return;
        }

        String sdpDescription = sdp.description;

        //---- 设置本地码率为服务端码率
        final String preferredVideoCodec = config.getPreferredCodec();
        //---- 视频编解码
        if (config.isVideoEnabled()) {
            sdpDescription = preferCodec(sdpDescription, preferredVideoCodec, false);
        }
        // The start, min and max bitrates are written the video way (x-google-*-bitrate) and only
        // when a positive start bitrate is configured.
        if ((this.config.getStartBitrate() > 0)) {
            sdpDescription = setBitrateInSdp(this.config.getBitrateCodec(), true,
                    sdpDescription, this.config.getStartBitrate(), this.config.getMinBitrate(),
                    this.config.getMaxBitrate());
        }

        Log.d("PCRTCClient", "Set remote SDP.");
        // SessionDescription carries the type unchanged; only the text differs from the input.
        sdp = new SessionDescription(sdp.type, sdpDescription);
        //设置本地远端sdp然是由observer返回的
        peerConnection.setRemoteDescription(sdpObserver, sdp);
    }

    /**
     * Enables or disables both local tracks; capture keeps running.
     */
    public void setMediaEnabled(boolean enable) {
        setAudioEnabled(enable);
        setVideoEnabled(enable);
    }

    /**
     * Stops the camera and disables the track on the executor; an interrupted stop is ignored. The
     * flag is set even when no capturer or track exists, so a later resumeVideo still runs its
     * branch.
     */
    public void pauseVideo() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!videoPaused) {
                    videoPaused = true;
                    if (videoCapturer != null && localVideoTrack != null) {
                        Log.d("PCRTCClient", "Stop video source.");
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                        }
                        localVideoTrack.setEnabled(false);
                    } else {
                        Logger.log("PCRTCClient", "localVideoTrack or videoCapturer is null");
                    }
                }
            }
        });
    }

    /**
     * Capture restarts with the config's width, height and frame rate, not any format set later
     * through changeCaptureFormat.
     */
    public void resumeVideo() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoPaused) {
                    videoPaused = false;
                    Log.i("PCRTCClient", "Restart video source.");
                    if (videoCapturer != null && localVideoTrack != null) {
                        videoCapturer.startCapture(config.getWidth(), config.getHeight(),
                                config.getFrameRate());
                        localVideoTrack.setEnabled(true);
                    } else {
                        Logger.log("PCRTCClient", "localVideoTrack or videoCapturer is null");
                    }
                }
            }
        });
    }

    //为本地端创建音频
    private AudioTrack createAudioTrack(MediaConstraints audioConstraints, boolean audioSourceEnable) {
        // The source and track go into fields so closePeerConnection can dispose the source and
        // setAudioEnabled can toggle the track.
        audioSource = factory.createAudioSource(audioConstraints);
        String trackId = IdGenerator.generate();
        localAudioTrack = factory.createAudioTrack(trackId, audioSource);
        localAudioTrack.setEnabled(audioSourceEnable);
        return localAudioTrack;
    }

    //为本地端创建视频
    private VideoTrack createVideoTrack(VideoCapturer capturer, boolean videoSourceEnable) {
        // Capture starts on the videoCapturer field, which createPeerConnection set to the
        // capturer passed in, even when the track starts disabled; adaptOutputFormat makes the
        // source scale frames to the configured size and rate.
        videoSource = factory.createVideoSource(capturer);
        videoCapturer.startCapture(this.config.getWidth(), this.config.getHeight(), this.config.getFrameRate());
        localVideoTrack = factory.createVideoTrack(IdGenerator.generate(), videoSource);
        localVideoTrack.setEnabled(videoSourceEnable);
        videoSource.adaptOutputFormat(this.config.getWidth(), this.config.getHeight(), this.config.getFrameRate());
        return localVideoTrack;
    }

    //创建视频(屏幕共享)
    private VideoTrack createScreenTrack(VideoCapturer capturer) {
        // The screen track always starts enabled and uses the same width, height and frame rate
        // from the config as the camera.
        this.screenVideoSource = factory.createVideoSource(capturer);
        capturer.startCapture(config.getWidth(), config.getHeight(), config.getFrameRate());
        String trackId = IdGenerator.generate();
        this.screenVideoTrack = factory.createVideoTrack(trackId, this.screenVideoSource);
        this.screenVideoTrack.setEnabled(true);
        screenVideoSource.adaptOutputFormat(config.getWidth(), config.getHeight(), config.getFrameRate());
        return screenVideoTrack;
    }

    private static final String AUDIO_CODEC_PARAM_BITRATE = "maxaveragebitrate";
    /**
     * Compared with a sender track's kind() in findVideoSender.
     */
    private static final String VIDEO_TRACK_TYPE = "video";


    /***
     * 在sdp中为指定编解码器设置码率：已有fmtp行则在其后追加，否则在rtpmap行后新增fmtp行
     @param codecKey 编解码器名称
     @param isVideo 为true时写入x-google起始/最低/最高码率，否则写入maxaveragebitrate
     @param sdpDescription 原始sdp
     @param bitrateKbps   起始码率，以kbps为单位
     @param minBitrateKbps 最低码率，以kbps为单位
     @param maxBitrateKbps 最高码率，以kbps为单位
     @return 修改后的sdp，找不到编解码器时返回原始sdp
     ***/
    private static String setBitrateInSdp(
            String codecKey, boolean isVideo, String sdpDescription, int bitrateKbps, int minBitrateKbps,
            int maxBitrateKbps) {
        // Splitting on CRLF drops trailing empty entries, and the rebuilt text ends every line
        // with CRLF. Audio example: codecKey "opus" with "a=rtpmap:111 opus/48000/2" and
        // "a=fmtp:111 minptime=10" gives "a=fmtp:111 minptime=10; maxaveragebitrate=32000" for 32
        // kbps.
        String[] lines = sdpDescription.split("\r\n");

        // Find the first line in the SDP that matches the codec we are looking for, which will be
        // the one we need to modify.
        String rtpMapPattern = "^a=rtpmap:(\\d+) " + codecKey + "(/\\d+)+[\r]?$";
        Pattern codecPattern = Pattern.compile(rtpMapPattern);
        String preferredPayloadType = null;
        int codecPayloadTypeLineIndex = -1;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            Matcher codecMatcher = codecPattern.matcher(line);
            if (codecMatcher.matches()) {
                preferredPayloadType = codecMatcher.group(1);
                codecPayloadTypeLineIndex = i;
                break;
            }
        }

        if (preferredPayloadType == null) {
            Log.w("PCRTCClient", "No rtpmap for " + codecKey + " codec");
            return sdpDescription;
        }
        Log.d("PCRTCClient", "Found " + codecKey + " rtpmap " + preferredPayloadType + " at " + lines[codecPayloadTypeLineIndex]);

        String maxBitrateInteractive;
        boolean hasBitrateLine = false;
        // The first fmtp parameter name must be word characters followed by digits, as in
        // "minptime=10"; a line such as "a=fmtp:100 level-asymmetry-allowed=1" does not match, so
        // new fmtp lines are inserted instead.
        String lineRegex = "^a=fmtp:" + preferredPayloadType + " \\w+=\\d+.*[\r]?$";
        Pattern bitratePattern = Pattern.compile(lineRegex);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            Matcher codecMatcher = bitratePattern.matcher(line);
            if (codecMatcher.matches()) {
                Log.d("PCRTCClient", "Found " + codecKey + " " + lines[i]);
                hasBitrateLine = true;

                if (isVideo) {
                    // Video example with "a=fmtp:96 x=1" and 800/300/2000 kbps: the line becomes
                    // "a=fmtp:96 x=1; x-google-start-bitrate=800; x-google-min-bitrate=300;
                    // x-google-max-bitrate=2000".
                    lines[i] += "; x-google-start-bitrate=" + bitrateKbps;
                    lines[i] += "; x-google-min-bitrate=" + minBitrateKbps;
                    lines[i] += "; x-google-max-bitrate=" + maxBitrateKbps;
                } else {
                    maxBitrateInteractive = String.valueOf(bitrateKbps * 1000);
                    lines[i] += "; " + AUDIO_CODEC_PARAM_BITRATE + "=" + maxBitrateInteractive;
                }
                Log.d("PCRTCClient", "Update remote SDP line: " + lines[i]);
                break;
            }
        }

        StringBuilder newSdpDescription = new StringBuilder();
        for (int i = 0; i < lines.length; ++i) {
            newSdpDescription.append(lines[i]).append("\r\n");
            // When no fmtp line matched, the new lines go right after the codec's rtpmap line; for
            // video the three fmtp lines are joined with a bare \n inside one entry.
            if (!hasBitrateLine && i == codecPayloadTypeLineIndex) {
                if (isVideo) {
                    maxBitrateInteractive = "a=fmtp:"
                            + preferredPayloadType + " x-google-start-bitrate=" + bitrateKbps
                            + "\n" + "a=fmtp:" + preferredPayloadType + " x-google-min-bitrate="
                            + minBitrateKbps + "\n" + "a=fmtp:" + preferredPayloadType
                            + " x-google-max-bitrate=" + maxBitrateKbps;
                } else {
                    maxBitrateInteractive = String.valueOf(bitrateKbps * 1000);
                    maxBitrateInteractive =
                            "a=fmtp:" + preferredPayloadType + " " + AUDIO_CODEC_PARAM_BITRATE + "=" + maxBitrateInteractive;
                }

                Log.d("PCRTCClient", "Add remote SDP line: " + maxBitrateInteractive);
                newSdpDescription.append(maxBitrateInteractive).append("\r\n");
            }
        }
        return newSdpDescription.toString();
    }

    public void setVideoQuality(ManisApiInterface.VideoQuality quality) {
        this.videoQuality = quality;
    }

    /***
     * 把优选的codec移动到m行编解码器列表的最前面（返回sdp）
     @param sdpDescription 原始sdp 描述
     @param codec 要优先使用的编解码器
     @param isAudio 为true时处理m=audio行，否则处理m=video行
     @return 重新排序的sdp(找不到对应的m行或rtpmap时，就是最开始的sdp)
     **/
    private String preferCodec(String sdpDescription, String codec, boolean isAudio) {

        // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with "a=rtpmap:98 H264/90000" and codec
        // "H264" becomes "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97". The scan stops once both the
        // m-line and an rtpmap are found, and the rtpmap may come from anywhere in the SDP.
        String[] lines = sdpDescription.split("\r\n");
        int mLineIndex = -1;
        String codecRtpMap = null;
        // Regex for parsing the rtpmap
        String regex = "^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$";
        Pattern pattern = Pattern.compile(regex);

        String mediaDescription = "m=video ";
        if (isAudio) {
            mediaDescription = "m=audio ";
        }
        for (int i = 0; (i < lines.length)
                && (mLineIndex == -1 || codecRtpMap == null); i++) {
            if (lines[i].contains("m=video")) {
                Log.e("PCRTCClient", lines[i].split(" ")[3]);
            }
            // The m-line itself is never tested against the rtpmap pattern.
            if (lines[i].startsWith(mediaDescription)) {
                mLineIndex = i;
                continue;
            }
            // Check if the i-th line is the codec
            Matcher matcher = pattern.matcher(lines[i]);
            if (matcher.matches()) {
                codecRtpMap = matcher.group(1);
            }
        }
        if (mLineIndex == -1) {
            Log.w("PCRTCClient", "No " + mediaDescription + " line, so can't prefer " + codec);
            return sdpDescription;
        }
        if (codecRtpMap == null) {
            Log.w("PCRTCClient", "No rtpmap for " + codec);
            return sdpDescription;
        }
        Log.d("PCRTCClient", "Found " + codec + " rtpmap " + codecRtpMap + ", prefer at "
                + lines[mLineIndex]);
        String[] origLineParts = lines[mLineIndex].split(" ");
        // Format: m=<media> <port> <proto> <fmt> ...
        // Check if there are numbers after port (i.e. there is a payload list)
        if (origLineParts.length > 3) {
            StringBuilder newLine = new StringBuilder();
            int origPartIndex = 0;
            // Format: m=<media> <port>/<num of ports> <proto> <fmt> ...
            newLine.append(origLineParts[origPartIndex++]).append(" ");
            newLine.append(origLineParts[origPartIndex++]).append(" ");
            newLine.append(origLineParts[origPartIndex++]).append(" ");
            newLine.append(codecRtpMap);
            for (; origPartIndex < origLineParts.length; origPartIndex++) {
                // If it's codecRtpMap, we should't add it.
                if (!origLineParts[origPartIndex].equals(codecRtpMap)) {
                    newLine.append(" ").append(origLineParts[origPartIndex]);
                }
            }
            lines[mLineIndex] = newLine.toString();
            Log.d("PCRTCClient", "Change media description: " + lines[mLineIndex]);
        } else {
            Log.e("PCRTCClient", "Wrong SDP media description format: " + lines[mLineIndex]);
        }
        StringBuilder newSdpDescription = new StringBuilder();
        for (String line : lines) {
            newSdpDescription.append(line).append("\r\n");
        }
        return newSdpDescription.toString();
    }

    //前后摄像头的切换
    private void toggleCamera() {
        // Needs video on in the config, at least two cameras by the Camera1 count, and a capturer;
        // the null handler means the switch result is not reported.
        if (!this.config.isVideoEnabled() || cameraCount < 2 || videoCapturer == null) {
            Log.e("PCRTCClient", "Failed to switch camera. Video: "
                    + this.config.isVideoEnabled() + ". Number of cameras: " + cameraCount);
            return;
        }
        Log.d("PCRTCClient", "Switch camera");
        this.videoCapturer.switchCamera(null);
    }

    /**
     * The format change runs on the executor so it cannot overlap capturer start, stop or close.
     */
    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                applyCaptureFormat(width, height, framerate);
            }
        });
    }

    private void applyCaptureFormat(int width, int height, int framerate) {
        if (!this.config.isVideoEnabled() || videoCapturer == null) {
            Log.e("PCRTCClient", "Failed to change capture format. Video: "
                    + config.isVideoEnabled() + ".");
            return;
        }
        Log.d("PCRTCClient", "changeCaptureFormat: " + width + "x" + height + "@" + framerate);
        videoCapturer.changeCaptureFormat(width, height, framerate);
        // The source is adapted to the same format, so its output scaling follows the new capture
        // request.
        videoSource.adaptOutputFormat(width, height, framerate);
    }

    //重新设置当前的远端描述并创建新的answer
    public void renegotiate() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SessionDescription remoteDescription = getRemoteDescription();
                setRemoteDescription(remoteDescription, false, true);
            }
        });
    }

    /**
     * Found by findVideoSender; null until a local video track has been added to the connection.
     */
    private RtpSender videoSender;

    /**
     * null removes the limit on every encoding; 1500 kbps becomes 1500000 bps. Values above
     * 2147483 kbps overflow int when multiplied by 1000.
     */
    public void setMaxVideoBitrate(final Integer maxBitrateKbps) {
        this.executor.execute(new Runnable() {
            public void run() {
                if (peerConnection == null || videoSender == null) {
                    return;
                }

                Log.d("PCRTCClient", "Requested max video bitrate: " + maxBitrateKbps);
                if (videoSender == null) {
                    Log.w("PCRTCClient", "Sender is not ready.");
                    return;
                }

                RtpParameters parameters = videoSender.getParameters();
                // The encodings list is empty until negotiation has set up the sender, so requests
                // made before then are dropped.
                if (parameters.encodings.size() == 0) {
                    Log.w("PCRTCClient", "RtpParameters are not ready.");
                    return;
                }

                for (RtpParameters.Encoding encoding : parameters.encodings) {
                    // Null value means no limit.
                    encoding.maxBitrateBps = maxBitrateKbps == null ? null : maxBitrateKbps * 1000;
                }
                // A false result is logged, and the line after it still logs the requested value
                // as configured.
                if (!videoSender.setParameters(parameters)) {
                    Log.e("PCRTCClient", "RtpSender.setParameters failed.");
                }
                Log.d("PCRTCClient", "Configured max video bitrate to: " + maxBitrateKbps);
            }
        });
    }
}
