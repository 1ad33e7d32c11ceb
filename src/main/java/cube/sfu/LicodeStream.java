/*
 * Runs one SFU media session by joining a SocketIoClient signaling channel to a PeerConnectionPool
 * that holds one peer connection per cubeId. init builds the RTC parameters from the config, then
 * the socket client and pool, and connectToRoom then joins the room. Publish and subscribe events
 * are posted to mHandler, where renderers and a peer connection are built. Local offers go out
 * through the socket, and local ICE candidates are held per cubeId until that stream's remote
 * answer arrives. Every failure path reports a code through mEvents before close tears everything
 * down, because close clears mEvents.
 */
package cube.sfu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cube.impl.rtc.RTCListener;
import cube.impl.rtc.RTCParameter;
import cube.impl.rtc.RtcType;
import cube.impl.sfu.IStreamDescription;
import cube.impl.sfu.LicodeSignalingParams;
import cube.impl.sfu.LicodeSignalingService;
import cube.impl.sfu.LicodeStreamService;
import cube.impl.sfu.SocketIoClient;
import cube.rtc.CameraUtil;
import cube.service.common.model.CubeConfig;
import cube.utils.SpUtil;
import cube.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class LicodeStream extends LicodeStreamService implements PeerConnectionEvents {

    private static final String TAG = "LicodeStream";

    /**
     * Gives the WebRTC pipeline a fixed sink whose real renderer can be swapped or cleared. Both
     * methods are synchronized, so a frame never reaches a target that setTarget is replacing at
     * the same moment, and frames are dropped while no target is set.
     */
    static class ProxyVideoSink implements VideoSink {

        private VideoSink target;

        private ProxyVideoSink() {
        }

        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target == null) {
                Log.d(TAG, "Dropping frame in proxy because target is null.");
                return;
            }
            target.onFrame(frame);
        }

        synchronized public void setTarget(VideoSink target) {
            this.target = target;
        }
    }

    /**
     * Caps ICE restarts for this device's own stream. onIceConnectFailed retries while
     * restartCount is at most 5, so the sixth failure of that stream gives error 703 and a full
     * close.
     */
    private final static int MAX_COUNT = 5;

    private PeerConnectionPool mPCPool;

    private VideoCapturer mVideoCapturer;

    private SurfaceViewRenderer mLocalRender;

    private ProxyVideoSink mLocalProxyVideoSink;

    /**
     * Filled by onConnectedToRoom and handed to every peer connection that initVideoView creates.
     */
    private List<PeerConnection.IceServer> iceServers = new ArrayList<>();


    /**
     * Holds local ICE candidates per cubeId until that stream's remote answer arrives.
     * onIceCandidate and onRemoteDescription both lock on this map while they also touch
     * answeredSet, so no candidate can be buffered after its list was flushed and then lost.
     */
    private final ConcurrentHashMap<String, List<IceCandidate>> candidateMap = new ConcurrentHashMap<>();

    /**
     * cubeIds whose remote answer has been received; their later candidates are sent at once.
     */
    private final Set<String> answeredSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    /**
     * Counts only failures of the stream whose cubeId equals SpUtil.getCubeId(), and close resets
     * it to 0.
     */
    private int restartCount = 0;

    private LicodeStream() {
    }

    /**
     * Can be called again: the old socket client and pool are closed, and the capturer and
     * renderers are dropped so that new ones get built against the new pool's render context. When
     * config is null, the RTCParameter keeps its defaults.
     */
    @Override
    public void init(final android.content.Context context, final CubeConfig config, boolean videoCall) {

        if (mSocketIoClient != null) {//避免资源浪费
            mSocketIoClient.close();
            mSocketIoClient = null;
        }
        mSocketIoClient = new SocketIoClient(this);

        this.mContext = context;
        mRTCParameter = new RTCParameter();
        // Video is enabled only when the camera permission is granted and a video call was asked
        // for, so a call without permission falls back to audio only.
        boolean hasPermission = hasPermission(mContext, Manifest.permission.CAMERA);
        LogUtil.i(TAG, "init--->  has CAMERA permission : " + hasPermission);
        if (null != config) {
            //TODO 解码能力判断
            config.isSupportH264();
            mRTCParameter.videoCodecHwAcceleration = config.isHardwareDecoding();
            mRTCParameter.videoCodec = config.getVideoCodec();
            mRTCParameter.audioCodec = config.getAudioCodec();
            mRTCParameter.videoFps = config.getVideoFps();
            mRTCParameter.videoCallEnabled = hasPermission && videoCall;

            if (mRTCParameter.videoCallEnabled) {
                // A configured camera id at or above the camera count, or any id on a single-camera
                // device, falls back to camera 0; e.g. 2 cameras and id 3 gives 0.
                if (Camera.getNumberOfCameras() <= config.getCameraId() || Camera.getNumberOfCameras() == 1) {
                    config.setCameraId(0);
                }

                mRTCParameter.cameraId = config.getCameraId();
                mCameraId = config.getCameraId();

                // Size stays 0x0 unless both configured dimensions are positive, and then
                // CameraUtil picks an adapted preview size for the chosen camera.
                int width = 0;
                int height = 0;

                if (config.getVideoWidth() > 0 && config.getVideoHeight() > 0) {
                    Point size = CameraUtil.findAdaptationVideoPreview(mCameraId, config.getVideoWidth(), config.getVideoHeight());
                    width = size.x;
                    height = size.y;
                }

                mRTCParameter.videoWidth = width;
                mRTCParameter.videoHeight = height;
            }

            mRTCParameter.videoMinBitrate = config.getVideoMinBitrate();
            mRTCParameter.videoMaxBitrate = config.getVideoMaxBitrate();
            // The audio start bitrate is taken from the configured minimum audio bitrate.
            mRTCParameter.audioStartBitrate = config.getAudioMinBitrate();
        }
        // The capturer, local renderer and proxy are tied to the old pool, so they are cleared
        // here and initVideoView creates them again on first use.
        if (mPCPool != null) {
            mPCPool.close();
            mVideoCapturer = null;
            mLocalRender = null;
            mLocalProxyVideoSink = null;
        }
        this.mPCPool = createPeerConnectionPool();

        for (RTCListener listener : listeners) {
            listener.onRtcOpened(RtcType.SFU);
        }
    }

    /**
     * Runtime permissions only exist from API 23 (M) on. Below that it returns true, and otherwise
     * it asks the context whether the permission is granted.
     */
    public static boolean hasPermission(android.content.Context context, String permission) {

        int version = Build.VERSION.SDK_INT;
        if (version < Build.VERSION_CODES.M) {
            return true;
        }
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * init must run first, because it creates mSocketIoClient.
     */
    @Override
    public void connectToRoom(final LicodeSignalingService.RoomConnectionParameters connectionParameters) {

        mSocketIoClient.connectToRoom(connectionParameters);
    }

    /**
     * Requires init, which is the only place mRTCParameter is set. It creates a new EGL context
     * for the pool and builds the pool's factory before returning, so callers get a pool ready to
     * create peer connections.
     */
    private PeerConnectionPool createPeerConnectionPool() {

        if (mRTCParameter == null) {
            throw new IllegalStateException("LicodeStream not init!");
        }
        final PeerConnectionParameters peerConnectionParameters =
                new PeerConnectionParameters(
                        mRTCParameter.videoCallEnabled,
                        mRTCParameter.loopback,
                        mRTCParameter.tracing,
                        mRTCParameter.videoWidth,
                        mRTCParameter.videoHeight,
                        mRTCParameter.videoFps,
                        mRTCParameter.videoMaxBitrate,
                        mRTCParameter.videoCodec,
                        mRTCParameter.videoCodecHwAcceleration,
                        mRTCParameter.videoFlexfecEnabled,
                        mRTCParameter.audioStartBitrate,
                        mRTCParameter.audioCodec,
                        mRTCParameter.noAudioProcessing,
                        mRTCParameter.aecDump,
                        mRTCParameter.saveInputAudioToFile,
                        mRTCParameter.useOpenSLES,
                        mRTCParameter.disableBuiltInAEC,
                        mRTCParameter.disableBuiltInAGC,
                        mRTCParameter.disableBuiltInNS,
                        mRTCParameter.disableWebRtcAGCAndHPF,
                        mRTCParameter.enableRtcEventLog,
                        false, null);

        final EglBase eglBase = EglBase.create();

        PeerConnectionPool result = new PeerConnectionPool(mContext, eglBase, peerConnectionParameters, LicodeStream.this);

        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // In loopback mode the network ignore mask is set to 0, so that no adapter type is
        // filtered out, loopback included.
        if (mRTCParameter.loopback) {
            options.networkIgnoreMask = 0;
        }
        result.createPeerConnectionFactory(options);
        return result;
    }

    /**
     * One local renderer, one local proxy and one capturer are created lazily and shared by all
     * streams. Each call creates a new remote renderer and proxy, binds both views to the
     * description, and asks the pool to build the peer connection. It returns early if the pool is
     * gone, for example after close. streamDes must be a StreamDescription, because it is cast.
     */
    private void initVideoView(IStreamDescription streamDes, IStreamDescription.StreamDesState state) {
        if (mPCPool == null) {
            Log.e(TAG, "initRemoteVideoView: mPcClient = null !");
            return;
        }

        if (mLocalRender == null) {
            mLocalRender = new SurfaceViewRenderer(mContext);
            mLocalRender.init(mPCPool.getRenderContext(), null);
            // The local preview surface is drawn above the remote surface.
            mLocalRender.setZOrderMediaOverlay(true);
            mLocalRender.setEnableHardwareScaler(true);
            mLocalRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

            mLocalProxyVideoSink = new ProxyVideoSink();
            mLocalProxyVideoSink.setTarget(mLocalRender);
        }

        SurfaceViewRenderer remoteRenderer = new SurfaceViewRenderer(mContext);
        remoteRenderer.init(mPCPool.getRenderContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        remoteRenderer.setEnableHardwareScaler(false /* enabled */);
        ProxyVideoSink remoteProxyVideoSink = new ProxyVideoSink();
        remoteProxyVideoSink.setTarget(remoteRenderer);

        mLocalRender.setMirror(false);
        remoteRenderer.setMirror(false);

        if (mVideoCapturer == null) {
            mVideoCapturer = createVideoCapturer();
        }

        StreamDescription streamDescription = (StreamDescription) streamDes;

        streamDescription.bindView(mLocalRender, remoteRenderer);

        List<VideoSink> list = new ArrayList<>();
        list.add(remoteProxyVideoSink);

        mPCPool.createPeerConnection(mLocalProxyVideoSink, list, mVideoCapturer,
                iceServers, streamDescription, state);
    }

    /**
     * Defaults isCallBack to true, so the change is reported through onMediaConsult.
     */
    @Override
    public void setAudioEnabled(String cubeId, boolean enabled) {
        setAudioEnabled(cubeId, enabled, true);
    }

    /**
     * Does nothing when the pool is missing or this cubeId has no initialized stream. Otherwise it
     * toggles audio, and when isCallBack is set it reports code 200 with the stream's conference
     * id. The video variant below reports 100 instead.
     */
    @Override
    public void setAudioEnabled(String cubeId, boolean enabled, boolean isCallBack) {
        if (mPCPool != null) {
            if (mPCPool.isStreamInit(cubeId)) {
                mPCPool.setAudioEnabled(cubeId, enabled);
                if (mEvents != null && isCallBack) {
                    mEvents.onMediaConsult(200, mPCPool.getStreamDes(cubeId).getConferenceId(), enabled);
                }
            }
        }
    }

    @Override
    public void setVideoEnabled(String cubeId, boolean enabled) {
        setVideoEnabled(cubeId, enabled, true);
    }

    @Override
    public void setVideoEnabled(String cubeId, boolean enabled, boolean isCallBack) {
        if (mPCPool != null) {
            if (mPCPool.isStreamInit(cubeId)) {
                mPCPool.setVideoEnabled(cubeId, enabled);
                if (mEvents != null && isCallBack) {
                    mEvents.onMediaConsult(100, mPCPool.getStreamDes(cubeId).getConferenceId(), enabled);
                }
            }
        }
    }

    /**
     * Returns null when the pool or the stream is not ready, and the isAudioEnabled and
     * isVideoEnabled methods below return false in that case.
     */
    @Override
    public View getSurfaceView(String cubeId) {
        if (mPCPool != null) {
            if (mPCPool.isStreamInit(cubeId)) {
                return mPCPool.getStreamDes(cubeId).getSurfaceView();
            }
        }
        return null;
    }

    @Override
    public boolean isAudioEnabled(String cubeId) {
        if (mPCPool != null) {
            if (mPCPool.isStreamInit(cubeId)) {
                return mPCPool.isAudioEnabled(cubeId);
            }
        }

        return false;
    }

    @Override
    public boolean isVideoEnabled(String cubeId) {
        if (mPCPool != null) {
            if (mPCPool.isStreamInit(cubeId)) {
                return mPCPool.isVideoEnabled(cubeId);
            }
        }

        return false;
    }

    @Override
    public void switchCamera() {
        if (mPCPool != null) {
            mPCPool.switchCamera();
        }
    }

    /**
     * Order matters: the pool and socket are closed first, then per-session state is reset and
     * both candidate structures are cleared. Then mEvents is closed and set to null, and last the
     * listeners are told. Any failure to report must therefore be sent before this call.
     */
    @Override
    public synchronized void close() {

        LogUtil.i(TAG, "licodestream close start");

        if (mPCPool != null) {
            mPCPool.close();
            mPCPool = null;
        }

        if (mSocketIoClient != null) {
            mSocketIoClient.close();
            mSocketIoClient = null;
        }

        mVideoCapturer = null;
        mLocalRender = null;
        mLocalProxyVideoSink = null;
        mCameraId = 1;
        restartCount = 0;
        if (candidateMap != null) {
            candidateMap.clear();
        }
        answeredSet.clear();
        if (mEvents != null) {
            mEvents.close();
            mEvents = null;
        }

        for (RTCListener listener : listeners) {
            listener.onRtcClosed();
        }
    }

    /**
     * Drops the stream's buffered candidates and answered mark as well as its peer connection. A
     * later connection for the same cubeId then buffers its candidates again until its own answer
     * arrives.
     */
    @Override
    public synchronized void close(String cubeId) {

        if (candidateMap != null) {
            candidateMap.remove(cubeId);
        }
        answeredSet.remove(cubeId);

        if (mPCPool != null) {
            mPCPool.close(cubeId);
        }
    }

    /**
     * Prefers the Camera2 API when the device supports it. In the Camera1 branch
     * captureToTexture() returns false, so Camera1Enumerator is built without texture capture.
     * Returns null when no capturer can be created.
     */
    private VideoCapturer createVideoCapturer() {
        final VideoCapturer videoCapturer;
        if (useCamera2()) {
            if (!captureToTexture()) {
                return null;
            }

            Log.d(TAG, "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(mContext));
        } else {
            Log.d(TAG, "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(captureToTexture()));
        }
        if (videoCapturer == null) {
            return null;
        }
        return videoCapturer;
    }

    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(mContext);
    }

    private boolean captureToTexture() {
        return useCamera2();
    }

    /**
     * Tries three passes in order. First it looks for a device whose name equals mCameraId as a
     * string, so id 1 matches "1". Then it takes any front-facing device, then any other device.
     * In each pass a null capturer moves on to the next name. It returns null when there are no
     * devices or every creation fails.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        Log.d(TAG, "Looking for front facing cameras." + deviceNames.length + "+" + Arrays.asList(deviceNames).toString());
        // First, try the configured camera
        for (String deviceName : deviceNames) {
            if (String.valueOf(mCameraId).equals(deviceName)) {
                Log.d(TAG, "Custom Creating camera capturer.");
                final CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Then try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                Log.d(TAG, "Creating front facing camera capturer.");
                final CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        // Front facing camera not found, try something else
        Log.d(TAG, "Looking for other cameras.");
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Log.d(TAG, "Creating other camera capturer.");
                final CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    /**
     * Each local description is sent as an offer. For a local (published) stream, the configured
     * min and max video bitrates are also applied to its connection.
     */
    @Override
    public void onLocalDescription(final SessionDescription sdp, StreamDescription streamDes) {
        LogUtil.i(TAG, "sendOfferSdp: \n" + sdp.description);
        mSocketIoClient.sendOfferSdp(sdp.description, streamDes);
        if (streamDes.isLocal()) {
            mPCPool.setVideoBitrateRange(streamDes.getCubeId(), mRTCParameter.videoMinBitrate, mRTCParameter.videoMaxBitrate);
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate, StreamDescription streamDes) {

        String cubeId = streamDes.getCubeId();
        // The client is read once into a local, so a concurrent close that sets mSocketIoClient to
        // null cannot cause a null dereference. If the answer has arrived but the client is gone,
        // the candidate is buffered instead of sent.
        synchronized (candidateMap) {
            SocketIoClient client = mSocketIoClient;
            if (answeredSet.contains(cubeId) && client != null) {
                client.sendLocalIceCandidate(parseIceCandidate(candidate), streamDes);
                return;
            }
            List<IceCandidate> candidates = candidateMap.get(cubeId);
            if (null == candidates) {
                candidates = new ArrayList<>();
                candidateMap.put(cubeId, candidates);
            }
            candidates.add(candidate);
            LogUtil.i(TAG, "onIceCandidate:" + streamDes.getCubeId());
        }
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        LogUtil.d(TAG, "onIceCandidatesRemoved---");
    }

    @Override
    public void onIceConnected(StreamDescription streamDes) {
        LogUtil.d(TAG, "onIceConnected---" + streamDes.getCubeId());
    }

    @Override
    public void onIceDisconnected(StreamDescription streamDes) {
        LogUtil.d(TAG, "onIceDisconnected---" + streamDes.getCubeId());
    }

    /**
     * Only remote streams are reported as added here, because local streams are reported in
     * onPublish right after their view is built.
     */
    @Override
    public void onIceCompleted(StreamDescription streamDes) {
        LogUtil.d(TAG, "onIceCompleted---" + streamDes.getCubeId());
        if (mEvents != null) {
            if (!streamDes.isLocal()) {
                mEvents.onAddStream(streamDes);
            }
        }
    }

    @Override
    public void onIceConnectFailed(StreamDescription streamDes) {
        LogUtil.e(TAG, "ICE connection failed.  --> " + streamDes.getCubeId());

        // Only failures of this device's own stream use up the restart budget. Other streams keep
        // retrying while the socket client exists and the count is within MAX_COUNT.
        if (TextUtils.equals(streamDes.getCubeId(), SpUtil.getCubeId())) {
            restartCount += 1;
        }

        if (mSocketIoClient == null || restartCount > MAX_COUNT) {
            if (mEvents != null) {
                mEvents.onFailed(703, "ICE connection failed.");
            }
            close();
            return;
        }
        mSocketIoClient.tryIceRestart(streamDes);
    }

    @Override
    public void onPeerConnectionClosed(StreamDescription streamDes) {
        LogUtil.d(TAG, "onPeerConnectionClosed---" + streamDes.getCubeId());
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
        LogUtil.d(TAG, "onPeerConnectionStatsReady---");
    }

    @Override
    public synchronized void onPeerConnectionError(final String description, final String message) {
        LogUtil.e(TAG, "onPeerConnectionError---" + description);
        if (mEvents != null) {
            mEvents.onFailed(711, message);
        }
    }

    /**
     * Replaces any earlier servers with the single entry from the room token, which is used for
     * peer connections created after this.
     */
    @Override
    public void onConnectedToRoom(LicodeSignalingParams.TokenParams tokenParams) {
        iceServers.clear();
        iceServers.add(PeerConnection.IceServer.builder(tokenParams.iceServers).createIceServer());
    }

    /**
     * The subscribe id is mapped to its cubeId, and the answer is applied before the stream is
     * marked answered. Under the map lock, any buffered candidates are then sent in arrival order
     * and the list is removed. Later candidates go straight out in onIceCandidate.
     */
    @Override
    public void onRemoteDescription(String subscribeId, String sdp) {
        LogUtil.i(TAG, "onSdpAnswer \n");
        if (null == mPCPool) {
            return;
        }
        String cubeId = mPCPool.streamIdToCubeId(subscribeId);
        StreamDescription streamDes = mPCPool.getStreamDes(cubeId);
        mPCPool.setRemoteDescription(cubeId, sdp);

        synchronized (candidateMap) {
            answeredSet.add(cubeId);
            if (candidateMap.containsKey(cubeId)) {
                List<IceCandidate> candidates = candidateMap.get(cubeId);
                for (IceCandidate candidate : candidates) {
                    JSONObject jsonObject = parseIceCandidate(candidate);
                    mSocketIoClient.sendLocalIceCandidate(jsonObject, streamDes);
                    LogUtil.i(TAG, "sendLocalIceCandidate " + cubeId);
                }
                candidateMap.remove(cubeId);
            }
        }
    }

    /**
     * The report and close are posted to mHandler, so teardown runs on the handler thread rather
     * than on the socket callback thread.
     */
    @Override
    public void onChannelError(final String description) {
        LogUtil.i(TAG, "onChannelError");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mEvents != null) {
                    mEvents.onFailed(702, description);
                }
                close();
            }
        });
    }

    @Override
    public void onChannelClose() {
        // close() clears mEvents, so report the failure first
        if (mEvents != null) {
            mEvents.onFailed(702, "socket closed");
        }

        close();
    }

    /**
     * Runs on mHandler. It builds the view and peer connection first, and only then reports a
     * local stream as added, so its surface view is already bound.
     */
    @Override
    public void onPublish(IStreamDescription streamDescription) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 1. init peerConnection (local/play)
                 * 2. createVideoView (local)
                 */
                initVideoView(streamDescription, null);

                if (mEvents != null && streamDescription.isLocal()) {
                    mEvents.onAddStream(streamDescription);
                }
            }
        });
    }

    /**
     * The duplicate check runs inside the posted task, so it sees the pool as it is when the task
     * runs. A cubeId that already has an initialized stream is not connected a second time.
     */
    @Override
    public synchronized void onSubscribe(IStreamDescription streamDescription) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                /**
                 * 1. init peerConnection (local/play)
                 * 2. createVideoView (local)
                 */
                if (mPCPool != null) {
                    if (mPCPool.isStreamInit(streamDescription.getCubeId())) {
                        LogUtil.w(TAG, "streamDescription already exists !");
                        return;
                    }
                }
                initVideoView(streamDescription, null);
            }
        });
    }

    /**
     * Maps the subscribe id back to its cubeId. Only an initialized stream is reported as removed
     * and then closed, which also discards its buffered candidates.
     */
    @Override
    public void onUnSubscribe(String subscribeId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null == mPCPool) {
                    return;
                }
                String cubeId = mPCPool.streamIdToCubeId(subscribeId);
                if (mPCPool.isStreamInit(cubeId)) {
                    StreamDescription streamDes = mPCPool.getStreamDes(cubeId);
                    if (mEvents != null && streamDes != null) {
                        mEvents.onRemoveStream(streamDes);
                    }
                    close(cubeId);
                }
            }
        });
    }

    @Override
    public void onPeerConnectionPoolDestroy() {

    }

    /**
     * Closing the stream resets its answered mark, so the restarted connection buffers candidates
     * again until a new answer arrives.
     */
    @Override
    public void onIceRestart(IStreamDescription streamDescription) {
        close(streamDescription.getCubeId());
    }

    /**
     * Builds the signaling form of a candidate by putting "a=" in front of its SDP line and adding
     * its mid and m-line index. On a JSONException the error is logged and the object is returned
     * with whatever fields were already set.
     */
    private static JSONObject parseIceCandidate(IceCandidate candidate) {
        JSONObject labelCandidate = new JSONObject();

        try {
            labelCandidate.put("candidate", ("a=" + candidate.sdp));
            labelCandidate.put("sdpMid", candidate.sdpMid);
            labelCandidate.put("sdpMLineIndex", candidate.sdpMLineIndex);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return labelCandidate;
    }
}
