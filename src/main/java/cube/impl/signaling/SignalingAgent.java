/*
 * Puts an SSP worker, plus a SIP worker when SpUtil reports SIP support, behind one
 * SignalingWorker, and sends each outgoing message through the worker named by the current mode.
 * The agent registers itself as listener on its workers, so worker events come back here. For call
 * events it updates that protocol's call state and re-dispatches them to the SSP or SIP listener
 * list, dropping events from the worker that does not match the mode. An incoming invite can
 * switch the mode, or is refused when the other protocol has a call under way. Mode listeners hear
 * each change. Get the singleton, call start before sending and stop to detach from the workers.
 */
package cube.impl.signaling;

import cube.data.model.reponse.MEDIA_OPERATE;
import cube.impl.signaling.sip.SIPWorker;
import cube.impl.signaling.ssp.SimpleSignalingWorker;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.common.model.CubeError;
import cube.utils.SpUtil;
import cube.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 信令代理。用于切换和管理当前信令模式。
 */
public class SignalingAgent implements SignalingListener, SignalingWorker {

    private final static String TAG = "fldyagent";

    /**
     * The two values mode is meant to hold; setMode on a SIP-capable device stores any int
     * unchecked, and with any other value every send and isCalling returns false while
     * fireModeChanged reports SSP.
     */
    public static final int MODE_SIP = 1;
    public static final int MODE_SSP = 2;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed agent.
     */
    private static volatile SignalingAgent instance;

    /**
     * Picks the worker for every send and which listener list hears call events; changed by
     * setMode or by an incoming invite from the other protocol.
     */
    private int mode = MODE_SSP; // 默认为 SSP 信令

    /**
     * Only set by start and stop and read by isStarted; nothing else here depends on it.
     */
    private boolean isStarted = false;

    private List<SignalingListener> sspListeners = new ArrayList<>();
    private List<SignalingListener> sipListeners = new ArrayList<>();
    private List<SignalingModeListener> modeListeners = new ArrayList<>();

    /**
     * Fixed once in the constructor; when true, sipWorker stays null and mode can only be SSP
     * through setMode.
     */
    private boolean only_ssp = true; // 不支持 SIP 时只使用 SSP 信令

    /**
     * Idle is None; worker callbacks move it through Invite, Ringing, InCall and End, and setMode
     * is refused while either state is not None.
     */
    private SignalingState sspCallState;
    private SignalingState sipCallState;

    private SIPWorker sipWorker;
    private SimpleSignalingWorker sspWorker;

    /**
     * Both branches build the SSP worker and register the agent on it; only the SIP-capable branch
     * also builds the SIP worker, passing null and 0 to its constructor.
     */
    private SignalingAgent() {
        only_ssp = !SpUtil.isSupportSip();

        if(only_ssp) {
            sspCallState = SignalingState.None;
            sspWorker = new SimpleSignalingWorker();
            sspWorker.addSspListener(this);
        }
        else {
            sspCallState = SignalingState.None;
            sspWorker = new SimpleSignalingWorker();
            sspWorker.addSspListener(this);

            sipCallState = SignalingState.None;
            sipWorker = new SIPWorker(null, 0);
            sipWorker.addSipListener(this);
        }
    }

    /**
     * The first call runs the constructor and its SpUtil check, so SIP support is decided once for
     * the life of the singleton.
     */
    public static SignalingAgent getInstance() {
        if (null == instance) {
            synchronized (SignalingAgent.class) {
                if (null == instance) {
                    LogUtil.i(TAG, "SignalingAgent:new");
                    instance = new SignalingAgent();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false while a call is under way on either protocol. On an SSP-only device the
     * argument is ignored: setMode(MODE_SIP) returns true, mode stays 2 and listeners are told
     * SSP. Listeners are notified even when the mode does not change.
     */
    public boolean setMode(int mode) {

        if (only_ssp) {
            if (sspCallState != SignalingState.None) {
                return false;
            }
            this.mode = MODE_SSP;
            fireModeChanged(this.mode);
            return true;
        } else {
            if (sipCallState != SignalingState.None || sspCallState != SignalingState.None) {
                return false;
            }

            this.mode = mode;
            fireModeChanged(this.mode);
            return true;
        }
    }

    /**
     * Maps the int to the enum, falling back to SSP for any value other than 1 or 2, and calls
     * each mode listener on the caller's thread before returning.
     */
    private void fireModeChanged(int mode) {

        SignalingModeEnum modeEnum = SignalingModeEnum.SSP;
        if (mode == MODE_SSP) {
            modeEnum = SignalingModeEnum.SSP;
        } else if (mode == MODE_SIP) {
            modeEnum = SignalingModeEnum.SIP;
        }

        if (modeListeners.isEmpty()) {
            return;
        }

        for (SignalingModeListener l : modeListeners) {
            l.onModeChanged(modeEnum);
        }
    }

    /**
     * 启动信令对象
     */
    public boolean start() {

        // Set before any worker starts, so isStarted reads true even when a worker's start returns
        // false.
        isStarted = true;

        if (only_ssp) {
            // stop removes the agent from the workers, so it is registered again here; otherwise a
            // start after stop would deliver no events to the agent.
            sspWorker.addSspListener(this);
            return sspWorker.start();
        } else {
            sspWorker.addSspListener(this);
            sipWorker.addSipListener(this);

            // Both results are held in variables, so a failed SIP start does not skip the SSP
            // start; the call succeeds only if both do.
            boolean isSipSuccess = sipWorker.start();
            boolean isSspSuccess = sspWorker.start();
            return isSipSuccess && isSspSuccess;
        }
    }

    /**
     * 停止信令
     */
    public void stop() {

        // The agent is detached from each worker before that worker is stopped.
        if (only_ssp) {
            if (null != sspWorker) {
                sspWorker.removeSspListener(this);
                sspWorker.stop();
            }
        } else {
            if (null != sspWorker) {
                sspWorker.removeSspListener(this);
                sspWorker.stop();
            }

            if (null != sipWorker) {
                sipWorker.removeSipListener(this);
                sipWorker.stop();
            }
        }

        isStarted = false;

        // Resetting both states lets setMode succeed again after stop, whatever state a call was
        // left in.
        sspCallState = SignalingState.None;
        sipCallState = SignalingState.None;
    }

    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public boolean isCalling() {

        // Asks only the worker of the current mode; an unexpected mode value gives false.
        switch (mode) {
            case MODE_SSP:
                return sspWorker.isCalling();

            case MODE_SIP:
                return sipWorker.isCalling();
        }
        return false;
    }

    @Override
    public boolean isWorking() {
        // Consults the SSP worker alone, whatever the mode.
        return sspWorker.isWorking();
    }
    /**
     * 添加SSP协议事件监听
     */
    public void addSspListener(SignalingListener l) {
        // Null is ignored and a listener already in the list (by equals) is not added twice, so it
        // is never notified twice per event.
        if (null != l) {
            if (!sspListeners.contains(l)) {
                sspListeners.add(l);
            }
        }
    }

    /**
     * 移除SSP协议事件监听
     */
    public void removerSspListener(SignalingListener l) {
        if (null != l) {
            sspListeners.remove(l);
        }
    }

    /**
     * 添加SIP协议事件监听
     */
    public void addSipListener(SignalingListener l) {
        // Same null and duplicate rules as the SSP list.
        if (null != l) {
            if (!sipListeners.contains(l)) {
                sipListeners.add(l);
            }
        }
    }

    /**
     * 移除SIP协议事件监听
     */
    public void removerSipListener(SignalingListener l) {
        if (null != l) {
            sipListeners.remove(l);
        }
    }

    public void addModeListener(SignalingModeListener l) {
        // Same null and duplicate rules as the signaling listener lists.
        if (null != l) {
            if (!modeListeners.contains(l)) {
                modeListeners.add(l);
            }
        }
    }

    public void removerModeListener(SignalingModeListener l) {
        if (null != l) {
            modeListeners.remove(l);
        }
    }

    @Override
    public boolean sendInvite(String to, String sdp) {
        // Logs the full SDP before dispatching it to the mode's worker.
        LogUtil.i(TAG, "sendInvite:\n" + sdp);
        switch (mode) {
            case MODE_SSP:
                return sspWorker.sendInvite(to, sdp);

            case MODE_SIP:
                return sipWorker.sendInvite(to, sdp);
        }
        return false;
    }

    @Override
    public boolean sendAnswer(String to, String sdp) {
        switch (mode) {
            case MODE_SSP:
                return sspWorker.sendAnswer(to, sdp);

            case MODE_SIP:
                return sipWorker.sendAnswer(to, sdp);
        }
        return false;
    }

    @Override
    public boolean sendTerminate(String to) {
        switch (mode) {
            case MODE_SSP:
                return sspWorker.sendTerminate(to);

            case MODE_SIP:
                return sipWorker.sendTerminate(to);
        }
        return false;
    }

    @Override
    public boolean sendCandidate(String to, JSONObject data) {
        switch (mode) {
            case MODE_SSP:
                return sspWorker.sendCandidate(to, data);

            case MODE_SIP:
                return sipWorker.sendCandidate(to, data);
        }
        return false;
    }

    @Override
    public boolean sendNegotiate(String to, String sdp, String iceServers, String type) {
        // The type string is passed on unchanged to the worker.
        switch (mode) {
            case MODE_SSP:
                return sspWorker.sendNegotiate(to, sdp, iceServers, type);

            case MODE_SIP:
                return sipWorker.sendNegotiate(to, sdp, iceServers, type);
        }
        return false;
    }

    @Override
    public boolean sendModify(String to, String sdp) {
        switch (mode) {
            case MODE_SSP:
                return sspWorker.sendModify(to, sdp);

            case MODE_SIP:
                return sipWorker.sendModify(to, sdp);
        }
        return false;
    }

    @Override
    public void onConnectionChange(boolean isConnected) {
        // Connection changes go to every worker that exists, regardless of mode.
        if (only_ssp) {
            if(null != sspWorker) {
                sspWorker.onConnectionChange(isConnected);
            }
        } else {
            if(null != sspWorker) {
                sspWorker.onConnectionChange(isConnected);
            }

            if(null != sipWorker) {
                sipWorker.onConnectionChange(isConnected);
            }
        }
    }

    @Override
    public void onSignalingFailed(SignalingWorker signaling, String peer, CubeError e) {

        // A failure resets that protocol's state to None only when it matches the current mode; a
        // failure from the other worker is ignored and changes no state.
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {
                sspCallState = SignalingState.None;

                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        sspListeners.get(i).onSignalingFailed(this, peer, e);
                    }
                }
            }

        } else if (signaling instanceof SIPWorker) {
            // SIP
            if (MODE_SIP == mode) {
                sipCallState = SignalingState.None;

                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onSignalingFailed(this, peer, e);
                    }
                }
            }
        }
    }

    @Override
    public void onInvite(SignalingWorker signaling, CallDirection direction, String peer, String sdp) {
        // Example: mode SSP and idle, a SIP invite arrives; neither refusal applies, aMode becomes
        // SIP, mode switches and mode listeners are told, then the SIP branch below sets Invite
        // and notifies SIP listeners. If the SSP call were active, the SIP peer would get a
        // terminate and nothing else would happen. Only an invite from the other protocol is
        // refused; one from the busy protocol continues below.
        if (direction == CallDirection.Incoming) {

            // 如果当前正在进行 SSP 通话
            if (MODE_SSP == mode && sspCallState != SignalingState.None) {
                if (signaling instanceof SIPWorker) {
                    // 收到了 SIP 信令但是正在进行 SSP 通话，所以这里就直接拒绝 SIP 通话了
                    sipWorker.sendTerminate(peer);
                    return;
                }
            }

            // 如果当前正在进行 SIP 通话
            else if (MODE_SIP == mode && sipCallState != SignalingState.None) {
                if (signaling instanceof SimpleSignalingWorker) {
                    // 收到了 SSP 信令但是正在进行 SIP 通话，所以这里就直接拒绝 SSP 通话了
                    sspWorker.sendTerminate(peer);
                    return;
                }
            }

            // 判断不同的信令引擎，设置标记
            int aMode = (signaling instanceof SimpleSignalingWorker) ? MODE_SSP : MODE_SIP;
            if (aMode != mode) {
                LogUtil.i("Signaling agent switch mode");
                mode = aMode;
                fireModeChanged(mode);
            }
        }

        // Runs after any switch above, so an incoming invite always reaches listeners of the new
        // mode.
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {
                sspCallState = SignalingState.Invite;
                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        sspListeners.get(i).onInvite(this, direction, peer, sdp);
                    }
                }
            }

        } else if (signaling instanceof SIPWorker) {
            // SIP
            if (MODE_SIP == mode) {
                sipCallState = SignalingState.Invite;
                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onInvite(this, direction, peer, sdp);
                    }
                }
            }
        }
    }

    @Override
    public void onRinging(SignalingWorker signaling, String peer) {
        // Ringing is recorded and forwarded only for the worker matching the mode.
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {
                sspCallState = SignalingState.Ringing;
                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        sspListeners.get(i).onRinging(this, peer);
                    }
                }
            }

        } else if (signaling instanceof SIPWorker) {
            // SIP
            if (MODE_SIP == mode) {
                sipCallState = SignalingState.Ringing;
                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onRinging(this, peer);
                    }
                }
            }
        }
    }

    @Override
    public void onInCall(SignalingWorker signaling, CallDirection direction, String peer, String sdp) {
        // InCall is recorded only for the worker matching the mode; otherwise the event is
        // dropped.
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {
                sspCallState = SignalingState.InCall;
                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        sspListeners.get(i).onInCall(this, direction, peer, sdp);
                    }
                }
            }

        } else if (signaling instanceof SIPWorker) {
            // SIP
            if (MODE_SIP == mode) {
                sipCallState = SignalingState.InCall;
                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onInCall(this, direction, peer, sdp);
                    }
                }
            }
        }
    }

    @Override
    public void onEnd(SignalingWorker signaling, String peer, CallAction action) {
        // The state reads End while listeners run and returns to None only after all of them, so a
        // listener calling setMode from onEnd gets false.
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {
                sspCallState = SignalingState.End;
                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        sspListeners.get(i).onEnd(this, peer, action);
                    }
                }

                sspCallState = SignalingState.None;
            }

        } else if (signaling instanceof SIPWorker) {
            // SIP
            if (MODE_SIP == mode) {
                sipCallState = SignalingState.End;
                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onEnd(this, peer, action);
                    }
                }

                sipCallState = SignalingState.None;
            }
        }
    }

    @Override
    public void onReverseCall(SignalingWorker signaling, String caller, String sdp) {
        // Forwarded without touching the call state.
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {

                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        sspListeners.get(i).onReverseCall(this, caller, sdp);
                    }
                }
            }

        } else if (signaling instanceof SIPWorker) {
            // SIP
            if (MODE_SIP == mode) {

                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onReverseCall(this, caller, sdp);
                    }
                }
            }
        }
    }

    @Override
    public void onAnotherCall(SignalingWorker signaling, String caller, String displayName, boolean isVideo) {
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {

                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        // Unlike the other events, listeners receive the reporting worker, not the
                        // agent, as the source.
                        sspListeners.get(i).onAnotherCall(signaling, caller, displayName, isVideo);
                    }
                }
            }

        } else if (signaling instanceof SIPWorker) {
            // SIP
            if (MODE_SIP == mode) {

                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onAnotherCall(signaling, caller, displayName, isVideo);
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(SignalingWorker signaling, String peer) {
        // No type check in the else branch: any worker that is not the SSP worker is routed as
        // SIP.
        if (signaling instanceof SimpleSignalingWorker) {
            // SSP
            if (MODE_SSP == mode) {
                if (null != sspListeners) {
                    for (int i = 0; i < sspListeners.size(); ++i) {
                        sspListeners.get(i).onProgress(this, peer);
                    }
                }
            }

        } else {
            // SIP
            if (MODE_SIP == mode) {
                if (null != sipListeners) {
                    for (int i = 0; i < sipListeners.size(); ++i) {
                        sipListeners.get(i).onProgress(this, peer);
                    }
                }
            }
        }
    }

    @Override
    public void onStarted(SignalingWorker signaling) {
        // Routed by the current mode, not by which worker reported, so if both workers report
        // starting, the same list hears it twice.
        if (MODE_SSP == mode) {
            for (int i = 0; i < sspListeners.size(); ++i) {
                sspListeners.get(i).onStarted(this);
            }

        } else if (MODE_SIP == mode) {
            for (int i = 0; i < sipListeners.size(); ++i) {
                sipListeners.get(i).onStarted(this);
            }
        }
    }

    @Override
    public void onStopped(SignalingWorker signaling) {
        // Like onStarted, the mode picks the list, not the worker that stopped.
        if (MODE_SSP == mode) {
            for (int i = 0; i < sspListeners.size(); ++i) {
                sspListeners.get(i).onStopped(this);
            }

        } else if (MODE_SIP == mode) {
            for (int i = 0; i < sipListeners.size(); ++i) {
                sipListeners.get(i).onStopped(this);
            }
        }
    }

    @Override
    public void onCandidate(SignalingWorker signaling, String peer, JSONObject data) {
        // Candidates always go to SSP listeners, whatever the worker or mode, and leave the call
        // state unchanged.
        if (null != sspListeners) {
            for (int i = 0; i < sspListeners.size(); ++i) {
                sspListeners.get(i).onCandidate(this, peer, data);
            }
        }
    }

    @Override
    public void onMediaConsult(SignalingWorker worker, String peer, MEDIA_OPERATE operate) {
        // Always forwarded to SSP listeners, regardless of mode.
        if (null != sspListeners) {
            for (int i = 0; i < sspListeners.size(); ++i) {
                sspListeners.get(i).onMediaConsult(this, peer, operate);
            }
        }
    }

    @Override
    public boolean sendMediaConsult(String to, MEDIA_OPERATE operate){
        // Always sent through the SSP worker, even in SIP mode.
        return sspWorker.sendMediaConsult(to, operate);
    }

    /**
     * Null on a device without SIP support.
     */
    public SIPWorker getSipWorker() {
        return sipWorker;
    }

    public SimpleSignalingWorker getSspWorker() {
        return sspWorker;
    }

    @Override
    public void onTimeTick(int clockPeriod) {

    }
}
