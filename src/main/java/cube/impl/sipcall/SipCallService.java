/*
 * Runs the SIP side of a conference call as a lazily created singleton, from placing the call to
 * connection, end or failure. An outgoing call sets up a session, starts a 20 s call timer and
 * registers the SIP account first when needed. It then loads ICE servers and opens RTC on the UI
 * thread. SignalingAgent callbacks (onInvite, onInCall, onEnd, onSignalingFailed) cancel the
 * timers, start or stop the responder service and notify the registered SipCallListeners on the UI
 * thread. reSetCallStatus clears the stored session so that the next call() is accepted.
 */
package cube.impl.sipcall;

import android.text.TextUtils;
import android.view.View;

import cube.core.EngineAgent;
import cube.impl.license.CubeLicense;
import cube.impl.responder.ResponderService;
import cube.impl.rtc.RTCService;
import cube.impl.rtc.VideoType;
import cube.impl.signaling.SignalingAgent;
import cube.impl.signaling.SignalingWorker;
import cube.impl.signaling.sip.SipRegistrationListener;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.conference.model.Conference;
import cube.service.conference.model.ConferenceSession;
import cube.service.group.GroupType;
import cube.service.user.UserState;
import cube.utils.GsonUtil;
import cube.utils.Network;
import cube.utils.SpUtil;
import cube.utils.ThreadUtil;
import cube.utils.UIHandler;
import cube.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SipCallService extends SipCallServiceAdapter {

    private static final String TAG = "fldysipcallimpl";

    /**
     * Timer delays in milliseconds: 20 s for the call, 10 s for terminate and answer, and 50 s for
     * ringing on an incoming invite.
     */
    private final long callTimeout = 20 * 1000;

    private final long terminateTimeout = 10 * 1000;

    private final long answerTimeout = 10 * 1000;

    private final long ringTimeout = 50 * 1000;

    /**
     * volatile makes a fully built instance visible to other threads in the double-checked lock in
     * getInstance.
     */
    private static volatile SipCallService instance;

    private CubeLicense license;

    /**
     * Every listener callback runs from Runnables posted through UIHandler; addSipCallListener
     * keeps the list free of duplicates.
     */
    public List<SipCallListener> callListeners = new ArrayList<>();

    private RingTimeoutTask ringTimeoutTask = null;

    private CallTimeoutTask callTimeoutTask = null;

    private AnswerTimeoutTask answerTimeoutTask = null;

    private TerminateTimeoutTask terminateTimeoutTask = null;

    /**
     * The outgoing session for the current call. While it is non-null, call() returns at once;
     * only reSetCallStatus sets it back to null.
     */
    public ConferenceSession session;

    private SipCallService() {
        LogUtil.i(TAG, "SipCallService:new");
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both saw
     * null from each creating an instance.
     */
    public static SipCallService getInstance() {
        if (instance == null) {
            synchronized (RTCService.class) {
                if (instance == null) {
                    instance = new SipCallService();
                }
            }
        }
        return instance;
    }

    public void updateLicense(CubeLicense license) {
        this.license = license;
    }


    /**
     * Registers both this service and RTCService with SignalingAgent, so both receive the SIP
     * signaling callbacks; stop() removes the same pair.
     */
    public void start() {
        // 由于当前类是单例，所以可以放到 Start 函数去注册
        SignalingAgent.getInstance().addSipListener(this);

        SignalingAgent.getInstance().addSipListener(RTCService.getInstance());
    }

    /**
     * Besides unregistering, stop() empties callListeners, so callers must add their listeners
     * again after the next start().
     */
    public void stop() {
        // 监听器的清理应该放到 Stop 函数
        SignalingAgent.getInstance().removerSipListener(this);

        SignalingAgent.getInstance().removerSipListener(RTCService.getInstance());

        // 事件监听器清理
        callListeners.clear();
    }


    /**
     * Null listeners are ignored, and adding one that is already present leaves the list
     * unchanged.
     */
    public void addSipCallListener(SipCallListener listener) {
        if (null == listener) {
            return;
        }
        if (!callListeners.contains(listener)) {
            callListeners.add(listener);
        }
    }

    public void removeSipCallListener(SipCallListener listener) {
        if (null == listener) {
            return;
        }
        callListeners.remove(listener);
    }

    /**
     * 获取服务器的IP和端口 开始账号登陆
     *
     * @param conference
     * @param isVideo
     */
    private void sipRegister(Conference conference, boolean isVideo) {

        // With no conference host, the SIP worker is restarted with a null host and port -1.
        if (TextUtils.isEmpty(conference.host)) {
            SignalingAgent.getInstance().getSipWorker().reStart(null, -1);
            LogUtil.i(TAG, "==>:conference.getHost() == null");
        } else {
            // 可设置重启代理的地址和端口，可以调用以下方法手动重启
            String host = conference.host;
            // When a host is given, the port is fixed at 5060, the standard SIP port.
            int port = 5060;
            SignalingAgent.getInstance().getSipWorker().reStart(host, port);
        }

        // 账号注册并监听注册状态
        SignalingAgent.getInstance().getSipWorker().setSipRegistrationListener(new SipRegistrationListener() {
            // The registration listener is one-shot: on success or failure it clears itself, so a
            // later registration cannot repeat the call or the failure report.
            @Override
            public void onSipRegistrationSucceed() {
                LogUtil.i(TAG, "registerOk===========================>");
                SignalingAgent.getInstance().getSipWorker().setSipRegistrationListener(null);
                call(conference, conference.number, isVideo);
            }

            @Override
            public void onSipRegistrationProcess() {
                LogUtil.i(TAG, "onSipRegistrationProcess.....");
            }

            // A registration failure is reported as UnRegister through fireCallFailed, which also
            // cancels the call timer started by call().
            @Override
            public void onSipRegistrationFailed(CubeErrorCode code) {
                LogUtil.i(TAG, "SipRegistrationFailed========= :" + code);
                SignalingAgent.getInstance().getSipWorker().setSipRegistrationListener(null);
                fireCallFailed(null, new CubeError(CubeErrorCode.UnRegister.code, "SipRegistrationFailed"));
            }
        });

        // 账号注册
        String sipId = EngineAgent.getInstance().getSession().getUser().cubeId;
        LogUtil.i(TAG, "conference:" + conference.toString());
        LogUtil.i(TAG,
                "name:" + conference.status.get(sipId).sipName);
        // The SIP credentials come from conference.status keyed by the logged-in user's cubeId, so
        // that map must hold an entry for this user.
        SignalingAgent.getInstance().getSipWorker().register(conference.status.get(sipId).sipName,
                conference.status.get(sipId).sipPassword);
    }


    /**
     * Public entry for an outgoing call. It returns without any notification if a session already
     * exists, the conference is null or has no ID, or a call timer is pending. It reports failure
     * only when the user is not logged in or a call is already in progress.
     */
    public void call(Conference conference, boolean isVideo) {

        if (null != session) {
            return;
        }
        if (null == conference) {
            return;
        }
        if (conference.conferenceId == null) {
            return;
        }
        // Fails with UnRegister unless the engine session's userState is LoginSucceed.
        if (EngineAgent.getInstance().getSession().userState != UserState.LoginSucceed) {
            notifyCallFailed(new CubeError(CubeErrorCode.UnRegister.code, "UnRegister"));
            return;
        }

        // Fails with AlreadyInCalling while the SSP worker is still in a call.
        if (SignalingAgent.getInstance().getSspWorker().isCalling()) {
            LogUtil.i(TAG,
                    "working:" + SignalingAgent.getInstance().isWorking() + " calling:" + "true" + " RegistrationState" + ":" + EngineAgent.getInstance().getSession().userState);
            notifyCallFailed(new CubeError(CubeErrorCode.AlreadyInCalling.code, "AlreadyInCalling"));
            return;
        }

        if (null != this.callTimeoutTask) {
            LogUtil.i(TAG, "callTimeoutTask not null");
            return;
        }


        LogUtil.i(TAG, "makeCall==> callee=" + conference + " enableVideo=" + isVideo);

        // The 20 s timer starts before registration, so it also covers a slow or stalled SIP
        // registration. onInCall, onEnd and fireCallFailed cancel it.
        this.callTimeoutTask = new CallTimeoutTask();
        ThreadUtil.schedule(this.callTimeoutTask, this.callTimeout);


        // 构建会话
        this.session = new ConferenceSession();
        this.session.conference = conference;
        this.session.videoEnabled = isVideo;
        // 设置呼叫模式
        SignalingAgent.getInstance().setMode(SignalingAgent.MODE_SIP);
        // Registration is skipped only if the SIP worker is already registered and conference.host
        // has not changed; otherwise sipRegister runs off the calling thread through
        // ThreadUtil.request.
        if (!SignalingAgent.getInstance().getSipWorker().isChange(conference.host) && SignalingAgent.getInstance().getSipWorker().isRegister()) {
            // 已注册且服务器未变，无需重新注册
            call(conference, conference.number, isVideo);
        } else {
            ThreadUtil.request(new Runnable() {
                @Override
                public void run() {
                    String host = conference.host;
                    String sip = EngineAgent.getInstance().getSession().getUser().cubeId;
                    LogUtil.i(TAG, "host:" + host + "sip:" + sip);
                    sipRegister(conference, isVideo);
                }
            });
        }
    }

    /**
     * Second stage of an outgoing call, reached directly or from the registration callback. An
     * empty sipId returns before anything is opened, but the call timer keeps running and reports
     * CallTimeout after 20 s.
     */
    private void call(Conference conference, String sipId, boolean isVideo) {
        // startTime is read by onRinging to log how long the call took to start ringing.
        startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(sipId))
            return;
        // The session is stored in the engine's conferenceSessions under conference.number, which
        // is also the number terminate() sends with.
        EngineAgent.getInstance().getSession().conferenceSessions.put(session.conference.number, session);
        // 设置 ICE
        updateICEServer(true);

        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "rtcWorker.startTask " + isVideo);
                LogUtil.i(TAG, "RTCService.getInstance().open");
                // The video layout is CAMERA unless the conference group type is SHARE_SCREEN, in
                // which case it is SCREEN.
                String videoMixerLayout = VideoType.CAMERA.type;
                if (conference.type == GroupType.SHARE_SCREEN) {
                    videoMixerLayout = VideoType.SCREEN.type;
                }
                RTCService.getInstance().open(sipId, videoMixerLayout, isVideo, conference.isMux, true,
                        EngineAgent.getInstance().getCubeConfig());
            }
        });
    }

    private void answer(String sipId) {

    }


    public void answer(Conference conference) {

    }

    /**
     * Sends a terminate for the active session and arms a 10 s timer. The call is ignored while a
     * terminate is pending, when the ID is empty, or when the ID does not match the current
     * session's conferenceId.
     */
    public void terminate(String conferenceId) {
        if (null != this.terminateTimeoutTask) {
            return;
        }

        LogUtil.i(TAG, "terminateCall");

        // 检查参数
        if (TextUtils.isEmpty(conferenceId)) {
            return;
        }

        // 检查是否是激活状态
        if (null == this.session || null == this.session.conference
                || !conferenceId.equals(this.session.conference.conferenceId)) {
            return;
        }


        // If no end, invite or failure callback arrives within 10 s, TerminateTimeoutTask reports
        // TerminateTimeout.
        this.terminateTimeoutTask = new TerminateTimeoutTask();
        ThreadUtil.schedule(this.terminateTimeoutTask, this.terminateTimeout);

        SignalingAgent.getInstance().sendTerminate(this.session.conference.number);
    }

    public View getLocalView() {
        return RTCService.getInstance().getLocalView();
    }

    public View getRemoteView() {
        return RTCService.getInstance().getRemoteView();
    }

    /**
     * All four release methods are synchronized and null out their field after cancelling, so
     * calling one twice, or with no timer set, does nothing.
     */
    private synchronized void releaseRingTimer() {
        if (null != this.ringTimeoutTask) {
            ThreadUtil.cancelSchedule(this.ringTimeoutTask);
            this.ringTimeoutTask = null;
        }
    }

    private synchronized void releaseCallTimer() {
        if (null != this.callTimeoutTask) {
            ThreadUtil.cancelSchedule(this.callTimeoutTask);
            this.callTimeoutTask = null;
        }
    }

    private synchronized void releaseTerminateTimer() {
        if (null != this.terminateTimeoutTask) {
            ThreadUtil.cancelSchedule(this.terminateTimeoutTask);
            this.terminateTimeoutTask = null;
        }
    }

    private synchronized void releaseAnswerTimer() {
        if (null != this.answerTimeoutTask) {
            ThreadUtil.cancelSchedule(this.answerTimeoutTask);
            this.answerTimeoutTask = null;
        }
    }

    @Override
    public void onReverseCall(SignalingWorker worker, String caller, String sdp) {
    }

    /**
     * Handles an invite from the signaling worker. An invite without SDP is reported as
     * WorkerStateException and answered with a terminate to calleeNumber.
     */
    @Override
    public void onInvite(SignalingWorker worker, CallDirection direction, String calleeNumber, String sdp) {
        LogUtil.d(TAG, "onInvite");
        // An invite arriving while a terminate is pending cancels the terminate timer.
        releaseTerminateTimer();
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(sdp)) {
                    SipCallService.this.notifyCallFailed(new CubeError(CubeErrorCode.WorkerStateException.code,
                            "No SDP"));

                    worker.sendTerminate(calleeNumber);
                    return;
                }
                ConferenceSession session = new ConferenceSession();
                // Only incoming invites arm the 50 s ring timer, and only when none is already
                // running.
                if (direction == CallDirection.Incoming) {
                    if (null == SipCallService.this.ringTimeoutTask) {
                        SipCallService.this.ringTimeoutTask = new RingTimeoutTask();
                        ThreadUtil.schedule(SipCallService.this.ringTimeoutTask, SipCallService.this.ringTimeout);
                    }
                } else if (direction == CallDirection.Outgoing) {
                } else {
                    LogUtil.e(TAG, "Call direction error!");
                }
                // checkVideoEnabled scans the SDP for a video media line.
                session.videoEnabled = TextUtils.isEmpty(sdp) ? false : checkVideoEnabled(sdp);
                // 构建会话
                EngineAgent.getInstance().getSession().conferenceSessions.put(calleeNumber, session);
                if (SipCallService.this.callListeners.size() > 0) {
                    for (int i = 0; i < SipCallService.this.callListeners.size(); i++) {
                        // Listeners get the outgoing session when one exists; otherwise they get
                        // the session built from this invite.
                        SipCallService.this.callListeners.get(i).onCall(null != SipCallService.this.session ? SipCallService.this.session : session);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the SDP text contains "m=video", the SDP media line for a video stream.
     * For example, an offer with "m=audio 9 ..." and "m=video 9 ..." gives true, and an audio-only
     * offer gives false.
     */
    private boolean checkVideoEnabled(String sdp) {
        if (sdp == null) {
            return false;
        }
        if (sdp.indexOf("m=video") >= 0) {
            return true;
        }
        return false;
    }

    private long startTime;

    @Override
    public void onRinging(SignalingWorker worker, String callee) {
        LogUtil.d(TAG, "onRinging");

        // Logs the milliseconds since the private call() set startTime. For example, startTime
        // 1000 and a current time of 3500 log "call use time:2500".
        LogUtil.i(TAG + "test", "call use time:" + (System.currentTimeMillis() - startTime));
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                if (SipCallService.this.callListeners.size() > 0) {
                    for (int i = 0; i < SipCallService.this.callListeners.size(); i++) {
                    }
                }
            }

        });
    }

    @Override
    public void onInCall(SignalingWorker worker, CallDirection direction, String calleeNumber, String sdp) {
        LogUtil.d(TAG, "onInCall");
        // Once connected, every pending timer is cancelled so that no timeout can fail a live
        // call.
        releaseAllTimer();
        ThreadUtil.request(new Runnable() {
            @Override
            public void run() {
                // The responder service is started with the conference host only when the current
                // session has a non-empty host, and it runs off the UI thread.
                if (null != SipCallService.this.session && null != SipCallService.this.session.conference && !TextUtils.isEmpty(SipCallService.this.session.conference.host)) {
                    LogUtil.d(TAG, "onInCall start");
                    ResponderService.getInstance().start(SipCallService.this.session.conference.host);
                }
            }
        });
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                // onCallConnected receives this.session, which can be null for a call that did not
                // come from call().
                if (SipCallService.this.callListeners.size() > 0) {
                    for (int i = 0; i < SipCallService.this.callListeners.size(); i++) {
                        LogUtil.d(TAG, "onInCall onCallConnected");
                        SipCallService.this.callListeners.get(i).onCallConnected(SipCallService.this.session);
                    }
                }
            }
        });
    }

    @Override
    public void onAnotherCall(SignalingWorker worker, String caller, String displayName, boolean video) {
        LogUtil.i(TAG, "onAnotherCall==> caller=" + caller + "displayname=" + displayName + "isVideo=" + video);
    }

    @Override
    public void onEnd(SignalingWorker worker, String callee, CallAction termAction) {
        LogUtil.d(TAG, "onEnd");
        // Ending a call cancels all timers, stops the responder when a host is known, closes RTC
        // and then clears the session state.
        releaseAllTimer();
        ThreadUtil.request(new Runnable() {
            @Override
            public void run() {
                if (null != SipCallService.this.session && null != SipCallService.this.session.conference && !TextUtils.isEmpty(SipCallService.this.session.conference.host)) {
                    ResponderService.getInstance().stop();
                }
            }
        });
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                RTCService.getInstance().close();

                // Listeners are told about the end only when the logged-in user has a cubeId.
                // reSetCallStatus runs either way.
                String selfId = EngineAgent.getInstance().getSession().user.cubeId != null ? EngineAgent.getInstance().getSession().user.cubeId : null;
                if (null != selfId) {
                    if (SipCallService.this.callListeners.size() > 0) {
                        for (int i = 0; i < SipCallService.this.callListeners.size(); i++) {
                            SipCallService.this.callListeners.get(i).onCallEnded(SipCallService.this.session);
                        }
                    }
                }
                // Runs after the listeners, so they still see the session before it is cleared.
                reSetCallStatus();
            }
        });
    }

    @Override
    public void onProgress(SignalingWorker worker, String callee) {
        LogUtil.d(TAG, "onProgress");
    }

    @Override
    public void onSignalingFailed(SignalingWorker worker, String caller, CubeError cubeError) {
        LogUtil.d(TAG, "onSignalingFailed");
        // Signaling failures go through fireCallFailed, so every timer is cancelled before
        // listeners are notified.
        fireCallFailed(caller, cubeError);
    }

    /**
     * Runs 10 s after terminate() if no end, invite or failure callback cancelled it first.
     */
    class TerminateTimeoutTask implements Runnable {
        private TerminateTimeoutTask() {
        }

        @Override
        public void run() {
            LogUtil.e(TAG, "Terminate Call timeout");
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    // The failure is posted to the UI thread, and the callee's cubeId is read from
                    // the engine session's call.
                    String sipId = EngineAgent.getInstance().getSession().call.getCallee().cubeId;
                    SipCallService.this.fireCallFailed(sipId, new CubeError(CubeErrorCode.TerminateTimeout.code, "TerminateTimeout"));
                }
            });
            // Releases the field on the timer thread right away; fireCallFailed, run later on the
            // UI thread, releases all timers again.
            SipCallService.this.releaseTerminateTimer();
        }
    }

    /**
     * Common failure path: cancels all four timers, then hands off to notifyCallFailed.
     */
    private void fireCallFailed(String device, CubeError error) {
        LogUtil.d(TAG, "fireCallFailed");
        releaseAllTimer();
        notifyCallFailed(error);
    }

    /**
     * Stops the responder when the session has a host, then notifies listeners on the UI thread
     * after closing RTC, and finally resets the call state. It does not cancel timers itself, so
     * callers that must stop them use fireCallFailed.
     */
    private void notifyCallFailed(CubeError cubeError) {
        LogUtil.i(TAG, "sipCallFailed:" + cubeError.toString());
        ThreadUtil.request(new Runnable() {
            @Override
            public void run() {
                if (null != SipCallService.this.session && null != SipCallService.this.session.conference && !TextUtils.isEmpty(SipCallService.this.session.conference.host)) {
                    ResponderService.getInstance().stop();
                }
            }
        });
        // While the device is offline, any other error is replaced by NetworkNotReachable. For
        // example, a CallTimeout reported without a connection reaches listeners as
        // NetworkNotReachable.
        if (!Network.isConnected(EngineAgent.getInstance().getContext()) && cubeError.code != CubeErrorCode.NetworkNotReachable.code) {
            cubeError = new CubeError(CubeErrorCode.NetworkNotReachable.code, "NetworkNotReachable");
        }
        final CubeError innerCubeError = cubeError;
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                // RTC is closed before listeners run, and reSetCallStatus runs after them, so
                // onCallFailed still receives the current session, which may be null.
                RTCService.getInstance().close();
                if (SipCallService.this.callListeners != null && SipCallService.this.callListeners.size() > 0) {
                    for (SipCallListener listener : SipCallService.this.callListeners) {
                        listener.onCallFailed(SipCallService.this.session, innerCubeError);
                    }
                }
                reSetCallStatus();
            }
        });
    }

    @Override
    public void onRtcError(String error) {
        // Reported only when someone is listening and the engine holds at least one call or
        // conference session.
        if (this.callListeners.size() > 0) {
            if (null != EngineAgent.getInstance().getSession() && (EngineAgent.getInstance().getSession().callSessions.size() > 0
                    || EngineAgent.getInstance().getSession().conferenceSessions.size() > 0)) {
                // The RTC error reaches listeners through notifyCallFailed, so any pending timers
                // stay armed.
                notifyCallFailed(new CubeError(CubeErrorCode.WorkerStateException.code, "rtc error didErrorWithMessage"));
            }
        }
    }


    /**
     * Stops the responder off the UI thread, clears the engine's conference and this.session so
     * call() accepts a new call, and restores the stored ICE data through
     * SpUtil.clearOtherICEServer.
     */
    private void reSetCallStatus() {
        ThreadUtil.request(new Runnable() {
            @Override
            public void run() {
                // 停止 Responder 服务
                ResponderService.getInstance().stop();
            }
        });
        EngineAgent.getInstance().getSession().conference = null;
        this.session = null;
        // 在清理掉资源以后直接将局内通话的 ICE 写回去
        SpUtil.clearOtherICEServer();
    }

    /**
     * Cancels the call, answer, terminate and ring timers in that order.
     */
    private void releaseAllTimer() {
        releaseCallTimer();
        releaseAnswerTimer();
        releaseTerminateTimer();
        releaseRingTimer();
    }

    /**
     * With isCall true it reads the stored ICE list for calls, otherwise the other stored list,
     * and falls back to the license's servers when the parsed list is null or empty. It relies on
     * updateLicense having set a license whenever the stored list is empty.
     */
    private void updateICEServer(boolean isCall) {
        // 当前的 ICE 数据
        String data = isCall ? SpUtil.getICEServer() : SpUtil.getOtherICEServer();

        List<CubeLicense.ICEServer> iceServers = GsonUtil.toList(data, CubeLicense.ICEServer.class);
        if (iceServers == null || iceServers.isEmpty()) {
            // 申请的 ICE 数据
            iceServers = license.getIceServers();
        }
        // With no servers from either source, the ICE servers already held by RTCService are left
        // untouched.
        if (iceServers == null || iceServers.isEmpty()) {
            return;
        }
        // The existing servers are cleared first, so the new list replaces them instead of adding
        // to them.
        RTCService.getInstance().clearICEServer();
        int size = iceServers.size();

        for (int i = 0; i < size; i++) {

            LogUtil.i(TAG, "isCall:" + isCall + "iceServer:" + iceServers.get(i).getHost() + " = " + iceServers.get(i).getPort());
            // The same host and port are passed twice, followed by the username and password of
            // each entry.
            RTCService.getInstance().addICEServer(iceServers.get(i).getHost(), iceServers.get(i).getPort(),
                    iceServers.get(i).getHost(), iceServers.get(i).getPort(), iceServers.get(i).getUsername(),
                    iceServers.get(i).getPassword());
        }
    }

    /**
     * Fires 50 s after an incoming invite that was neither connected nor ended, and reports
     * AnswerTimeout.
     */
    class RingTimeoutTask implements Runnable {
        private RingTimeoutTask() {
        }

        @Override
        public void run() {
            LogUtil.e(TAG, "Ring timeout");
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    // The callee ID is null when the engine has no conference or no callee;
                    // otherwise it is the callee's cubeId.
                    String sipId = EngineAgent.getInstance().getSession().conference == null ? null : EngineAgent.getInstance().getSession().call.getCallee() == null ? null : EngineAgent.getInstance().getSession().call.getCallee().cubeId;
                    SipCallService.this.fireCallFailed(sipId, new CubeError(CubeErrorCode.AnswerTimeout.code,
                            "AnswerTimeout"));
                }
            });
            // Clears only the call timer here; the ring timer is released by releaseAllTimer
            // inside fireCallFailed.
            SipCallService.this.releaseCallTimer();
        }
    }

    /**
     * Reports AnswerTimeout with the callee's cubeId, then clears its own field.
     */
    class AnswerTimeoutTask implements Runnable {
        private AnswerTimeoutTask() {
        }

        @Override
        public void run() {
            LogUtil.e(TAG, "Answer Call timeout1");
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    String sipId = EngineAgent.getInstance().getSession().call.getCallee().cubeId;
                    SipCallService.this.fireCallFailed(sipId, new CubeError(CubeErrorCode.AnswerTimeout.code,
                            "AnswerTimeout"));
                }
            });
            SipCallService.this.releaseAnswerTimer();
        }
    }

    /**
     * Fires 20 s after call() if no connection, end or failure cancelled it first, and reports
     * CallTimeout.
     */
    class CallTimeoutTask implements Runnable {
        private CallTimeoutTask() {
        }

        @Override
        public void run() {
            LogUtil.e(TAG, "Call timeout");
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    // When the engine holds a conference, its conferenceId is passed as the
                    // failing device; otherwise null is passed.
                    if (EngineAgent.getInstance().getSession().conference != null) {
                        String conferenceId = EngineAgent.getInstance().getSession().conference.conference.conferenceId;
                        SipCallService.this.fireCallFailed(conferenceId, new CubeError(CubeErrorCode.CallTimeout.code,
                                "CallTimeout" + ", time is over"));
                    } else {
                        LogUtil.e(TAG, "Call timeout conference 为 null");
                        SipCallService.this.fireCallFailed(null, new CubeError(CubeErrorCode.CallTimeout.code,
                                "CallTimeout"));

                    }
                }
            });
            // Clearing the field is what lets a new call() get past its pending-timer guard.
            SipCallService.this.releaseCallTimer();
        }
    }
}
