/*
 * Base of the one-to-one call media engine: it passes RTC engine callbacks on to the signaling
 * agent and feeds signaling events back into the engine. getInstance builds the single
 * implementation by reflection and registers it both as an RTCListener and as a signaling mode
 * listener. The signaling mode picks between two ways of sending local ICE candidates: sending
 * each one to the peer as it appears, or buffering them until gathering completes and then sending
 * one full SDP. Remote candidates that reach a callee before the call is established are held in
 * receiveCandidates and replayed by addCandidate or onInCall. Subclasses supply the engine through
 * the abstract methods.
 */
package cube.impl.rtc;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

import cube.data.model.reponse.MEDIA_OPERATE;
import cube.impl.signaling.NegotiateTypeEnum;
import cube.impl.signaling.SignalingAgent;
import cube.impl.signaling.SignalingListener;
import cube.impl.signaling.SignalingModeEnum;
import cube.impl.signaling.SignalingModeListener;
import cube.impl.signaling.SignalingWorker;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.common.model.CubeConfig;
import cube.service.common.model.CubeError;
import cube.utils.SpUtil;
import cube.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RTCService implements RTCListener, SignalingListener, SignalingModeListener {

    private final static String TAG = "fldyrtcservice";

    /**
     * Volatile so that the double-checked null test in getInstance sees a fully published instance
     * from another thread.
     */
    private static volatile RTCService instance = null;

    /**
     * Static list shared across the class; getInstance puts the implementation itself here, at
     * most once because of the contains check.
     */
    protected static List<RTCListener> listeners = new ArrayList<>();

    /**
     * Returns null if the implementation class is missing or cannot be instantiated; the error is
     * only logged and instance stays null, so the next call tries again.
     */
    public static RTCService getInstance() {
        if (null == instance) {
            synchronized (RTCService.class) {
                if (null == instance) {
                    try {
                        // 通过反射创建实现类实例
                        instance = (RTCService) Class.forName("cube.rtc.RTCServiceImpl").newInstance();
                    } catch (InstantiationException e) {
                        LogUtil.e(e);
                    } catch (IllegalAccessException e) {
                        LogUtil.e(e);
                    } catch (ClassNotFoundException e) {
                        LogUtil.e(e);
                    }
                }

                // Registration runs only on the path that found instance null at the outer check,
                // so later calls skip it entirely.
                if (null != instance) {
                    if (!listeners.contains(instance)) {
                        listeners.add(instance);
                    }

                    SignalingAgent.getInstance().addModeListener(instance);
                }
            }
        }

        return instance;
    }

    public abstract void init(Context context);

    public abstract void addListener(RTCListener listener);

    public abstract void removeListener(RTCListener listener);

    public abstract void addICEServer(String url, int priority, String protocol, int keepAlive, String user, String password);

    public abstract void clearICEServer();

    public abstract String getVideoCodec();

    /**
     * True on the calling side. onSdpOffer sends only when it is true, onSdpAnswer only when it is
     * false, and onCandidate applies remote candidates at once when it is true.
     */
    protected boolean initiator = false;

    protected boolean isMux = false;

    /**
     * When true, SDP goes out through sendNegotiate with the ICE server from SpUtil and an OFFER
     * or ANSWER type, instead of sendInvite or sendAnswer.
     */
    protected boolean negotiate = false;

    /**
     * Peer id that every outgoing SDP, candidate and modify message is addressed to.
     */
    protected String target = null;

    protected String videoType = VideoType.CAMERA.type;

    /**
     * True: each local candidate is sent as soon as it is created, and the offer goes out from
     * onSdpOffer. False: candidates collect in ices, and onCandidateCompleted sends the whole
     * local SDP instead. onModeChanged sets this flag for each signaling mode.
     */
    protected boolean asyncCandidate = true;

    public void setAsyncCandidate(boolean async) {
        this.asyncCandidate = async;
    }

    protected boolean rtcIceDisabled = false;

    public void setIceDisabled(boolean disabled) {
        rtcIceDisabled = disabled;
    }

    /**
     * Created on the first buffered candidate, so it stays null while asyncCandidate is true.
     */
    private List<JSONObject> ices = null;

    /**
     * Remote candidates held back until the call is in progress; only onRtcClosed and onRtcError
     * clear it.
     */
    private List<JSONObject> receiveCandidates = new ArrayList<>();

    /**
     * Once onInCall sets this flag, onCandidate applies incoming candidates directly instead of
     * buffering them.
     */
    protected boolean isInCall = false;

    protected int cameraId = 1;

    protected int videoW = 640;

    protected int videoH = 480;

    public abstract void open(String host, String cloudURL, boolean initiator, boolean isMux, boolean negotiate, CubeConfig cfg);

    public abstract boolean negotiate(String callee, String sdp, String iceServers, String type);

    public abstract void renegotiateCall(boolean isAudioOnly);

    public abstract void close();

    public abstract void changeCaptureFormat(int width, int height, int framerate);

    public abstract boolean sendDTMF(String command);

    public abstract View getLocalView();

    public abstract View getRemoteView();

    public abstract void setLocalViewMirror(boolean mirror);

    public abstract void setRemoteViewMirror(boolean mirror);

    public abstract void setAudioEnabled(boolean enabled);

    public abstract boolean isAudioEnabled();

    public abstract void setVideoEnabled(boolean enabled);

    public abstract boolean isVideoEnabled();

    public abstract void setStatsReadyEnabled(boolean enabled, long period);

    /**
     * 切换摄像头。
     */
    public abstract void switchCamera();

    protected abstract void setRemoteDescription(String sdp);

    protected abstract Point findAdaptationVideoPreview(int maxWidth, int maxHeight, int frameRate);

    protected abstract void removeRemoteIceCandidates(List<JSONObject> candidates);

    protected abstract void addRemoteIceCandidate(JSONObject ice);

    protected abstract String getLocalSdp();

    protected String remoteSdp;

    protected String localSdp;

    @Override
    public void onRtcOpened(RtcType rtcType) {
        LogUtil.i(TAG, "onRtcOpened");
    }

    @Override
    public void onConnected() {
        LogUtil.i(TAG, "onIceConnected:");
    }

    @Override
    public void onDisconnected() {
        LogUtil.i(TAG, "onIceDisconnected:");
    }

    @Override
    public void onRtcClosed() {
        if (null != receiveCandidates) {
            this.receiveCandidates.clear();
        }
        LogUtil.i(TAG, "onRtcClosed");
    }

    @Override
    public void onSdpOffer(String sdp) {
        LogUtil.i(TAG, "onSdpOffer:" + sdp);
        // With asyncCandidate false the offer is not sent here; onCandidateCompleted sends the SDP
        // later.
        if (asyncCandidate) {
            if (initiator) {
                localSdp = sdp;
                if (negotiate) {
                    SignalingAgent.getInstance().sendNegotiate(target, localSdp, SpUtil.getICEServer(), NegotiateTypeEnum.OFFER.type);
                } else {
                    SignalingAgent.getInstance().sendInvite(target, localSdp);
                }
            }
        }
    }

    @Override
    public void onSdpAnswer(String sdp) {
        LogUtil.i(TAG, "onSdpAnswer:" + sdp);
        // Unlike the offer, the answer is sent whatever the value of asyncCandidate.
        if (!initiator) {
            localSdp = sdp;
            if (negotiate) {
                SignalingAgent.getInstance().sendNegotiate(target, localSdp, SpUtil.getICEServer(), NegotiateTypeEnum.ANSWER.type);
            } else {
                SignalingAgent.getInstance().sendAnswer(target, localSdp);
            }
        }
    }

    @Override
    public void onCandidateCreated(JSONObject ice) {
        if (asyncCandidate) {
            SignalingAgent.getInstance().sendCandidate(target, ice);
        } else {
            if (null == ices) {
                ices = new ArrayList<>();
            }
            this.ices.add(ice);
        }
    }

    @Override
    public void onCandidateCompleted(boolean modify) {
        if (!asyncCandidate) {
            // The SDP is read back from the engine rather than taken from onSdpOffer. A null
            // result sends nothing. When it is not null, modify selects sendModify over
            // sendInvite.
            localSdp = getLocalSdp();
            LogUtil.i(TAG, "onCandidateCompleted:" + localSdp);
            if (null != localSdp) {
                if (modify) {
                    SignalingAgent.getInstance().sendModify(target, localSdp);
                } else {
                    SignalingAgent.getInstance().sendInvite(target, localSdp);
                }
            }
        }
    }

    @Override
    public void onCandidatesRemoved(List<JSONObject> candidates) {
        // Only the local buffer is pruned; candidates already sent to the peer are not withdrawn.
        if (null != this.ices) {
            this.ices.removeAll(candidates);
        }
    }

    @Override
    public void onRtcError(String error) {
        // Dropping buffered remote candidates here and in onRtcClosed keeps them from being
        // replayed into the next call.
        if (null != receiveCandidates) {
            this.receiveCandidates.clear();
        }
        LogUtil.i(TAG, "onRtcError:" + error);
    }

    @Override
    public void onRtcStatsReady(String codec, String resolution, Map<String, String> statsReport) {
        LogUtil.i(TAG, "onRtcStatsReady:" + statsReport.toString());
    }

    @Override
    public void onModeChanged(SignalingModeEnum mode) {
        // SSP: candidates are sent one by one with ICE on. SIP: one complete SDP with ICE
        // disabled. Any other mode leaves both flags as they were.
        if (mode == SignalingModeEnum.SSP) {
            setAsyncCandidate(true);
            setIceDisabled(false);
        } else if (mode == SignalingModeEnum.SIP) {
            setAsyncCandidate(false);
            setIceDisabled(true);
        }
    }

    @Override
    public void onStarted(SignalingWorker worker) {

    }

    @Override
    public void onInvite(SignalingWorker worker, CallDirection direction, String peer, String sdp) {
        // Only an incoming invite stores sdp as the remote SDP. Outgoing invites ignore it.
        if (CallDirection.Incoming == direction) {
            remoteSdp = sdp;
        }
    }

    @Override
    public void onRinging(SignalingWorker worker, String peer) {

    }

    @Override
    public void onProgress(SignalingWorker worker, String peer) {

    }

    /**
     * Lets a callee apply remote candidates that were buffered before the call was established. It
     * does nothing for the initiator, whose candidates are never buffered. It does not clear the
     * buffer, and onInCall iterates the same list.
     */
    public void addCandidate() {
        if (!initiator) {
            if (null != receiveCandidates && !receiveCandidates.isEmpty()) {
                LogUtil.i(TAG, "addCandidate");
                for (JSONObject ice : receiveCandidates) {
                    addRemoteIceCandidate(ice);
                }
            }
        }
    }

    @Override
    public void onInCall(SignalingWorker worker, CallDirection direction, String peer, String sdp) {
        // Setting isInCall first routes any later onCandidate call straight to the engine.
        isInCall = true;
        remoteSdp = sdp;
        // Only the caller applies the SDP carried here. For an incoming call, onInvite already
        // stored the remote SDP, and this method does not apply it.
        if (CallDirection.Outgoing == direction) {
            setRemoteDescription(remoteSdp);
        }
        // Replays every buffered candidate after the remote description, in both directions.
        if (null != receiveCandidates) {
            for (JSONObject ice : receiveCandidates) {
                addRemoteIceCandidate(ice);
            }
        }
    }

    @Override
    public void onEnd(SignalingWorker worker, String peer, CallAction action) {
        // Both the end of a call and a signaling failure tear down the media through close().
        close();
    }

    @Override
    public void onStopped(SignalingWorker worker) {

    }

    @Override
    public void onReverseCall(SignalingWorker worker, String caller, String sdp) {

    }

    @Override
    public void onAnotherCall(SignalingWorker worker, String caller, String displayName, boolean isVideo) {

    }

    @Override
    public void onSignalingFailed(SignalingWorker worker, String peer, CubeError error) {
        close();
    }

    @Override
    public void onMediaConsult(SignalingWorker worker, String peer, MEDIA_OPERATE operate) {

    }

    @Override
    public void onCandidate(SignalingWorker worker, String peer, JSONObject ice) {
        // Example: a callee that has not yet reached onInCall appends the candidate to
        // receiveCandidates. A caller, or any side after onInCall, passes it to
        // addRemoteIceCandidate at once.
        if (initiator || isInCall) {
            addRemoteIceCandidate(ice);
        } else {
            this.receiveCandidates.add(ice);
        }
    }

}
