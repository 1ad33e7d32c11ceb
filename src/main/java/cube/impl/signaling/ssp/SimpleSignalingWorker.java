/*
 * Runs one-to-one call signaling over the "SignalingService" topic of ConnectionService. The send
 * methods build JSON payloads and send named actions. onListened routes incoming ack, sync and
 * notify events to handlers that update the shared state, direction, peerNumber and answerSDP and
 * call back the single SignalingListener. A normal call moves None to Invite, then Ringing on
 * invite-ack, then InCall on an answer ack or notify, then back to None through terminate, bye,
 * cancel, dispose or reportError. start must run before server events are delivered, and stop
 * unregisters and drops the listener.
 */
package cube.impl.signaling.ssp;

import android.support.annotation.VisibleForTesting;

import cube.core.EngineAgent;
import cube.data.model.reponse.CallData;
import cube.data.model.reponse.MEDIA_OPERATE;
import cube.impl.connection.ConnectionListener;
import cube.impl.connection.ConnectionService;
import cube.impl.connection.Service;
import cube.impl.rtc.RTCService;
import cube.impl.signaling.NegotiateTypeEnum;
import cube.impl.signaling.SignalingListener;
import cube.impl.signaling.SignalingState;
import cube.impl.signaling.SignalingWorker;
import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.call.model.CallSession;
import cube.service.common.model.CubeError;
import cube.service.common.model.CubeErrorCode;
import cube.service.media.Consult;
import cube.service.media.model.ConsultnotifyData;
import cube.service.user.model.User;
import cube.utils.EmptyUtil;
import cube.utils.GsonUtil;
import cube.utils.SpUtil;
import cube.utils.log.LogUtil;

import genie.api.TalkError;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信令功能作业者。
 */
public final class SimpleSignalingWorker implements ConnectionListener, SignalingWorker {
    private final static String TAG = "fldyssp";

    /**
     * Runs on the Timer's own thread once the delay set in createWaitTimer expires. It releases
     * the timer first so a later createWaitTimer can schedule a fresh one, then dispose ends any
     * call still in progress.
     */
    class WaitConnectServerTask extends TimerTask {
        @Override
        public void run() {
            // 断开连接
            releaseWaitTimer();
            dispose();
        }
    }

    /**
     * The single receiver of every callback. When it is null, events still change state but nobody
     * is told. It is public so tests can assign it directly.
     */
    @VisibleForTesting
    public SignalingListener listener;


    /**
     * 等待连接服务器定时器。
     */
    private volatile Timer waitReconnectTimer;

    /**
     * 发起Candidates记录
     */
    private int sentCandidateSize = 0;

    /**
     * 收到Candidates记录
     */
    private int receivedCandidateSize = 0;


    /**
     * None means idle. isCalling, the guards in the send methods and the notify handlers all
     * branch on it. It is written from caller threads and listener callbacks; volatile gives
     * visibility, but only sendInvite and processInviteNotify are synchronized.
     */
    private volatile SignalingState state = SignalingState.None;

    /**
     * Set to Outgoing by sendInvite, and to Incoming by invite-notify, reverse-call and the 1402
     * invite-ack path. It is passed through to onInvite and onInCall.
     */
    private volatile CallDirection direction = CallDirection.None;

    /**
     * The cubeId of the other party. sendAnswer and sendTerminate only act when their target
     * equals it, and it is the id given to onEnd, onCandidate and onSignalingFailed.
     */
    private String peerNumber = null;

    /**
     * Local SDP kept from sendAnswer so processAnswerAck can hand it to onInCall, because the
     * answer-ack payload is not read for an SDP. It is cleared by sendTerminate and reportError.
     */
    private String answerSDP = null;


    /**
     * No-op; ticks do not drive any signaling timeout here.
     */
    @Override
    public void onTimeTick(int tick) {
    }

    /**
     * Tells the listener first, then registers under "SignalingService" so onListened starts
     * receiving that topic's events. Always returns true.
     */
    @Override
    public boolean start() {
        if (null != this.listener) {
            this.listener.onStarted(this);
        }
        ConnectionService.getInstance().addConnectionListener("SignalingService", this);
        return true;
    }

    /**
     * Resets state and direction without calling onEnd. The listener gets onStopped and is then
     * dropped, so events that arrive before unregistration produce no callbacks.
     */
    @Override
    public void stop() {
        this.state = SignalingState.None;
        this.direction = CallDirection.None;

        if (null != this.listener) {
            this.listener.onStopped(this);
            this.listener = null;
        }

        ConnectionService.getInstance().removeConnectionListener("SignalingService", this);
    }

    /**
     * True in every non-None state, including Ringing and Reverse, not only during an active call.
     */
    @Override
    public boolean isCalling() {
        return this.state != SignalingState.None;
    }

    /**
     * Reflects only the connection to the signaling service, not whether a call is in progress.
     */
    @Override
    public boolean isWorking() {
        return ConnectionService.getInstance().isConnected("SignalingService");
    }

    /**
     * Replaces any previous listener, since only one is held.
     */
    public void addSspListener(SignalingListener adapterListener) {
        this.listener = adapterListener;
    }

    /**
     * Clears the current listener whichever instance is passed in.
     */
    public void removeSspListener(SignalingListener ssListener) {
        this.listener = null;
    }

    /**
     * Synchronized together with processInviteNotify so an outgoing invite and an incoming one
     * cannot interleave their state updates. It is rejected with false and no callback when a call
     * is already under way or target is null.
     */
    @Override
    public synchronized boolean sendInvite(String target, String sdpString) {
        if (this.state != SignalingState.None || null == target) {
            LogUtil.i(TAG, "sendInvite:" + this.state + " target:" + target);
            return false;
        }
        LogUtil.i(TAG, "一对一sendInvite时的SignalingState:" + state);

        // Per-call candidate counters start again from zero for each new invite.
        receivedCandidateSize = 0;
        sentCandidateSize = 0;

        // 是否连接上 Signaling-Service
        if (!ConnectionService.getInstance().isConnected("SignalingService")) {
            LogUtil.e(TAG, "===未连接上SignalingService");
            if (null != this.listener) {
                this.listener.onSignalingFailed(this, target, new CubeError(CubeErrorCode.NetworkNotReachable.code, "NetworkNotReachable"));
            }
            LogUtil.e(TAG, "===sendInvite fail");
            return false;
        }


        JSONObject data = new JSONObject();
        // The stored ICE string is parsed after callee and SDP are put. If it is not a JSON array,
        // only the ices entry is skipped.
        JSONArray iceServerArray = null;
        String iceServerStr = SpUtil.getICEServerToString();
        try {
            data.put("cubeId", target);
            data.put("sdp", sdpString);

            iceServerArray = new JSONArray(iceServerStr);
            data.put("ices", iceServerArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // State moves to Invite after the send whatever send returns. A later invite-ack either
        // advances it to Ringing or resets it through reportError.
        ConnectionService.getInstance().send("SignalingService", "invite", data);

        this.direction = CallDirection.Outgoing;
        this.state = SignalingState.Invite;
        this.peerNumber = target;

        if (null != this.listener) {
            this.listener.onInvite(this, this.direction, this.peerNumber, sdpString);
        }

        return true;
    }

    /**
     * Only valid while state is Invite and target equals peerNumber, which invite-notify or
     * sendInvite set. State is not changed here; InCall arrives with answer-ack. The counters are
     * zeroed before the guard, so even a rejected answer clears them.
     */
    @Override
    public boolean sendAnswer(String target, String sdpString) {
        receivedCandidateSize = 0;
        sentCandidateSize = 0;

        if (this.state != SignalingState.Invite || null == this.peerNumber || !this.peerNumber.equals(target)) {
            LogUtil.i(TAG, "sendAnswer:" + this.state + " peerNumber:" + this.peerNumber + " target:" + target + " state:");
            return false;
        }
        LogUtil.i(TAG, "一对一sendAnswer的SignalingState:" + this.state);

        JSONObject data = new JSONObject();

        try {
            data.put("cubeId", target);
            data.put("sdp", sdpString);
        } catch (JSONException e) {
            LogUtil.d(TAG, "===接听通话时数据put catch---->" + e.getMessage());
            e.printStackTrace();
        }
        // Stored before sending so processAnswerAck can report the local SDP once the server
        // confirms.
        this.answerSDP = sdpString;
        LogUtil.d("===发送接听指令---" + target);
        return ConnectionService.getInstance().send("SignalingService", "answer", data);
    }

    /**
     * Has no state or peer check. sentCandidateSize counts every attempt, including sends that
     * fail, and is only logged.
     */
    @Override
    public boolean sendCandidate(String target, JSONObject candidateJson) {
        LogUtil.i(TAG, "sendCandidate==> candidateJson:" + candidateJson);
        JSONObject data = new JSONObject();

        try {
            data.put("cubeId", target);
            data.put("candidate", candidateJson);
        } catch (JSONException e) {
            LogUtil.d(TAG, "===发送Candidate指令put数据catch--->" + e.getMessage());
            e.printStackTrace();
        }

        this.sentCandidateSize++;
        LogUtil.d(TAG, "sendCandidate:" + System.currentTimeMillis());
        LogUtil.d(TAG, "sendCandidate:" + this.sentCandidateSize);

        LogUtil.d("===走到了发送candidate指令===");

        return ConnectionService.getInstance().send("SignalingService", "candidate", data);
    }

    /**
     * Modify is not supported by this worker; it always returns false and sends nothing.
     */
    @Override
    public boolean sendModify(String target, String sdp) {
        return false;
    }

    /**
     * Unlike the other actions this uses the "callee" key, and it passes ICE servers as a plain
     * string. State is not changed; the reply arrives as negotiate-ack.
     */
    @Override
    public boolean sendNegotiate(String target, String sdp, String iceServers, String callType) {
        LogUtil.i(TAG, "sendNegotiate --> target:" + target + " type:" + callType);

        JSONObject data = new JSONObject();
        try {
            data.put("callee", target);
            data.put("sdp", sdp);
            data.put("ICEServers", iceServers);
            data.put("type", callType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ConnectionService.getInstance().send("SignalingService", "negotiate", data);
    }

    /**
     * A target that does not match peerNumber resets everything and returns false without sending.
     * InCall sends bye and reports BYE_ACK; Invite or Ringing sends cancel and reports CANCEL_ACK.
     * A matching peer in None or Reverse only clears answerSDP and returns false.
     */
    @Override
    public boolean sendTerminate(String target) {
        receivedCandidateSize = 0;
        sentCandidateSize = 0;

        if (null == this.peerNumber || !this.peerNumber.equals(target)) {
            LogUtil.i(TAG, "sendTerminate:" + this.state + " peerNumber:" + this.peerNumber + " target:" + target);
            this.direction = CallDirection.None;
            this.peerNumber = null;
            this.state = SignalingState.None;
            return false;
        }
        LogUtil.i(TAG, "sendTerminate:" + this.state);
        this.answerSDP = null;
        // State is cleared before sending, so the later bye-ack, or a bye-notify that crosses it,
        // finds None and does not raise a second onEnd.
        if (SignalingState.InCall == this.state) {
            LogUtil.d(TAG, "===通话中==");
            // 正在进行通话。
            this.direction = CallDirection.None;
            this.peerNumber = null;
            this.state = SignalingState.None;
            JSONObject data = new JSONObject();
            try {
                data.put("cubeId", target);
            } catch (JSONException e) {
                LogUtil.d(TAG, "===挂断正在进行通话时数据put catch---->" + e.getMessage());
                e.printStackTrace();
            }
            ConnectionService.getInstance().send("SignalingService", "bye", data);
            if (null != this.listener) {
                this.listener.onEnd(this, target, CallAction.BYE_ACK);
            }
            return true;
        } else if (SignalingState.Invite == this.state ||
                SignalingState.Ringing == this.state) {
            // 主叫呼叫中或者被叫响铃中。
            this.direction = CallDirection.None;
            this.peerNumber = null;
            this.state = SignalingState.None;
            // cancel serves both for withdrawing an outgoing invite and for rejecting an incoming
            // ring.
            JSONObject data = new JSONObject();

            try {
                data.put("cubeId", target);
            } catch (JSONException e) {
                LogUtil.d(TAG, "===拒绝接听电话时数据put catch---->" + e.getMessage());
                e.printStackTrace();
            }
            ConnectionService.getInstance().send("SignalingService", "cancel", data);
            if (null != this.listener) {
                this.listener.onEnd(this, target, CallAction.CANCEL_ACK);
            }
            return true;
        }
        // Reached when the peer matches but state is None or Reverse.
        return false;
    }

    /**
     * The listener is told about the local media operation before the send, through the same
     * callback used for a remote consult-notify.
     */
    @Override
    public boolean sendMediaConsult(String target, MEDIA_OPERATE mOperate) {
        LogUtil.i(TAG, "sendMediaConsult==> target" + target + "mOperate=" + mOperate);
        JSONObject data = new JSONObject();
        try {
            // Consult copies the version, media type and operation from the enum constant and is
            // serialized with Gson into the payload.
            Consult consult = new Consult();
            consult.version = mOperate.media_ver;
            consult.media = mOperate.media_type;
            consult.operation = mOperate.media_operate;

            data.put("cubeId", target);
            data.put("consult", GsonUtil.toJSONObject(consult));

        } catch (JSONException e) {
            LogUtil.d(TAG, "发送consult指令put数据catch--->" + e.getMessage());
            e.printStackTrace();
        }

        if (this.listener != null) {
            this.listener.onMediaConsult(this, target, mOperate);
        }
        return ConnectionService.getInstance().send("SignalingService", "consult", data);

    }

    @Override
    public void onConnectionChange(boolean connected) {
    }

    @Override
    public void onContacted(List<String> contacts) {
        // Nothing
    }

    /**
     * Dispatches by event name. invite, bye, candidate, consult and try-reinvite share one handler
     * for their ack and sync. answer-sync and cancel-sync have their own handlers, which end the
     * local call because another terminal acted. try-reinvite-notify and unknown events are
     * ignored.
     */
    @Override
    public void onListened(String topic, String event, JSONObject response, JSONObject data) {
        switch (event) {
            case "invite-ack":
            case "invite-sync":
                this.processInviteAck(response, data);
                break;
            case "invite-notify":
                this.processInviteNotify(response, data);
                break;
            case "answer-ack":
                this.processAnswerAck(response, data);
                break;
            case "answer-sync":
                this.processAnserSync(response, data);
                break;
            case "answer-notify":
                this.processAnswerNotify(response, data);
                break;
            case "cancel-ack":
                this.processCancelAck(response, data);
                break;
            case "cancel-sync":
                processCancelSync(response, data);
                break;
            case "cancel-notify":
                this.processCancelNotify(response, data);
                break;
            case "bye-ack":
            case "bye-sync":
                this.processByeAck(response, data);
                break;
            case "bye-notify":
                this.processByeNotify(response, data);
                break;
            case "candidate-ack":
            case "candidate-sync":
                this.processCandidateAck(response, data);
                break;
            case "candidate-notify":
                this.processCandidate(response, data);
                break;
            case "consult-ack":
            case "consult-sync":
                this.processMediaConsultAck(response, data);
                break;
            case "consult-notify":
                this.processMediaConsult(response, data);
                break;
            case "try-reinvite-ack":
            case "try-reinvite-sync":
                this.processTryReInviteAck(response, data);
                break;
            case "reverse-call":
                this.processReverseCall(response, data);
                break;
            case "no-answer":
                this.processNoAnswer(response, data);
                break;
            case "negotiate-ack":
                this.processNegotiateAck(response, data);
                break;
            case "negotiate-notify":
                this.processNegotiateNotify(response, data);
                break;

            case "try-reinvite-notify":
                break;

            default:
                break;
        }
    }

    /**
     * caller, displayName and isVideo are all required; if any is missing, a JSONException is
     * logged and there is no callback. State is not touched.
     */
    private void processNoAnswer(JSONObject error, JSONObject data) {
        try {
            LogUtil.i(TAG, "processNoAnswer==> data=" + data);
            String caller = data.getString("caller");
            String displayName = data.getString("displayName");
            boolean isVideo = data.getBoolean("isVideo");
            if (this.listener != null) {
                this.listener.onAnotherCall(this, caller, displayName, isVideo);
            }
        } catch (JSONException e) {
            LogUtil.i(TAG, "解析no-answer指令数据catch---" + e.getMessage());
        }
    }


    /**
     * Every field is optional and only type is acted on. If it equals the ANSWER type,
     * RTCService.addCandidate is called; any other value is only logged.
     */
    private void processNegotiateAck(JSONObject error, JSONObject data) {
        // 处理结果
        String callee = null;
        String sdp = null;
        String iceServers = null;
        String type = null;
        try {
            // 此参数可以不传
            if (data.has("callee")) {
                callee = data.getString("callee");
            }
            if (data.has("sdp")) {
                sdp = data.getString("sdp");
            }
            if (data.has("iceServers")) {
                iceServers = data.getString("iceServers");
            }
            if (data.has("type")) {
                type = data.getString("type");
            }

            LogUtil.i(TAG, "processNegotiateAck --> target:" + callee + " type:" + type);
            //  这里需要调一下 RTC 的 addCandidate
            if (NegotiateTypeEnum.ANSWER.type.equals(type)) {
                RTCService.getInstance().addCandidate();
            }

        } catch (JSONException e) {
            LogUtil.e(TAG, "processNegotiateAck:" + e.getMessage(), e);
        }
    }

    /**
     * Accepts the lowercase "iceServers" key first and falls back to "ICEServers", the spelling
     * sendNegotiate uses. Values are forwarded to RTCService.negotiate even when some are null.
     */
    private void processNegotiateNotify(JSONObject error, JSONObject obj) {
        // 处理结果
        String callee = null;
        String sdp = null;
        String iceServers = null;
        String type = null;
        try {
            // 此参数可以不传
            if (obj.has("callee")) {
                callee = obj.getString("callee");
            }
            if (obj.has("sdp")) {
                sdp = obj.getString("sdp");
            }
            if (obj.has("iceServers")) {
                iceServers = obj.getString("iceServers");
            }
            if (obj.has("type")) {
                type = obj.getString("type");
            }

            if (null == iceServers && obj.has("ICEServers")) {
                iceServers = obj.getString("ICEServers");
            }

            LogUtil.i(TAG, "processNegotiate --> target:" + callee + " type:" + type);
            RTCService.getInstance().negotiate(callee, sdp, iceServers, type);
        } catch (JSONException e) {
            LogUtil.e(TAG, "processNegotiateNotify:" + e.getMessage(), e);
        }
    }


    /**
     * Saves the peer's ICE servers and sets direction to Incoming, but leaves state and peerNumber
     * alone. onReverseCall may receive a null caller or sdp when those keys are absent.
     */
    private void processReverseCall(JSONObject error, JSONObject data) {
        // 保存另一边的服务器信息
        try {
            LogUtil.i(TAG, "processReverseCall==> data=" + data);
            String caller = null;
            String sdp = null;
            String iceServers = null;

            if (data.has("caller")) {
                caller = data.getString("caller");
            }
            if (data.has("sdp")) {
                sdp = data.getString("sdp");
            }
            if (data.has("iceServers")) {
                iceServers = data.getString("iceServers");
            }
            if (null != iceServers) {
                SpUtil.setOtherICEServer(iceServers);
            }

            this.direction = CallDirection.Incoming;

            if (this.listener != null) {
                this.listener.onReverseCall(this, caller, sdp);
            }
        } catch (JSONException e) {
            LogUtil.i(TAG, "解析reverse-call指令数据catch---" + e.getMessage());
        }


    }

    /**
     * Does nothing when idle. Otherwise onEnd reports BYE for InCall and CANCEL_ACK for Invite,
     * Ringing or Reverse, then state, peer and direction are reset. answerSDP is not cleared here.
     */
    public void dispose() {
        LogUtil.i(TAG, "dispose===> state=" + this.state);
        if (this.state == SignalingState.None) {
            return;
        }

        if (null != this.listener) {
            // 正在进行通话或者正在呼叫中。
            this.listener.onEnd(
                    this
                    , this.peerNumber
                    , (this.state == SignalingState.InCall) ? CallAction.BYE : CallAction.CANCEL_ACK);
        }

        this.state = SignalingState.None;
        this.peerNumber = null;
        this.direction = CallDirection.None;
    }


    /**
     * A code of Service.StateOk means the callee is ringing. 1402 means the callee is already
     * calling us, so that call is answered instead. Any other code goes to reportError, which
     * notifies the listener and resets state.
     */
    private void processInviteAck(JSONObject error, JSONObject data) {
        try {
            int code = error.getInt("code");
            if (code == Service.StateOk) {
                if (data != null) {
                    CallData callData = resolveCallData(data);
                    User calleeInfo = callData.user;
                    if (calleeInfo != null) {
                        // The session map is keyed by the callee's cubeId, and a session found
                        // there gets the fuller callee record from the ack.
                        CallSession callSession = EngineAgent.getInstance().getSession().callSessions.get(calleeInfo.cubeId);
                        LogUtil.d("processInviteAck: ----> callSession: " + callSession);
                        if (callSession != null) {
                            callSession.setCallee(calleeInfo);
                        }

                        // State only advances to Ringing when the ack carries a user.
                        this.state = SignalingState.Ringing;
                        if (null != this.listener) {
                            this.listener.onRinging(this, calleeInfo.cubeId);
                        }
                    }
                }
            } else if (code == 1402){
                // Setting Reverse first makes reportError log and return without resetting. Invite
                // plus Incoming then lets sendAnswer pass its guard, provided the ack's user
                // cubeId equals the peerNumber set by sendInvite. For example, after inviting "b",
                // an ack with user "b" answers using the SDP carried in the ack.
                if (data != null) {
                    CallData callData = resolveCallData(data);
                    User calleeInfoUser = callData.user;
                    LogUtil.e("===callee is calling,当前被叫正在进行通话，并且正在呼叫我");
                    // 对方正在呼叫我，直接接电话
                    state = SignalingState.Reverse;
                    this.reportError(new CubeError(code,error.getString("desc")));
                    // 再告诉后台接电话 发送sendAnswer
                    state = SignalingState.Invite;
                    this.direction = CallDirection.Incoming;
                    sendAnswer(calleeInfoUser.cubeId,callData.sdp);
                }
            } else {
                LogUtil.e(TAG, "===发送邀请指令未响应成功--->" + "processInviteAck:" + code + " desc:" + error.getString("desc"));
                this.reportError(new CubeError(code, error.getString("desc")));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析数据catch--->" + "processInviteAck:" + e.getMessage());
        }
    }

    /**
     * State becomes Invite and direction Incoming before parsing, so even a null or unreadable
     * payload leaves state at Invite. Peer ICE servers are saved when the list is non-empty.
     */
    private synchronized void processInviteNotify(JSONObject error, JSONObject data) {
        try {
            receivedCandidateSize = 0;
            sentCandidateSize = 0;

            this.direction = CallDirection.Incoming;
            this.state = SignalingState.Invite;

            if (data != null) {
                CallData callData = resolveCallData(data);
                User caller = callData.user;
                if (EmptyUtil.isNotEmpty(callData.ices)) {
                    SpUtil.setOtherICEServer(GsonUtil.toJson(callData.ices));
                }
                if (null != caller) {
                    // 保存对方号码。
                    peerNumber = caller.cubeId;
                    // An existing session for the caller gets the caller record. Otherwise a new
                    // session is created with the local user as callee and stored under the
                    // caller's cubeId.
                    CallSession callSession = EngineAgent.getInstance().getSession().callSessions.get(caller.cubeId);
                    LogUtil.d("processInviteNotify: ----> callSession: " + callSession);
                    if (callSession != null) {
                        callSession.setCaller(caller);
                    } else {
                        callSession = new CallSession();
                        callSession.setCaller(caller);
                        User callee = new User(EngineAgent.getInstance().getSession().user.cubeId);
                        callSession.setCallee(callee);
                        EngineAgent.getInstance().getSession().callSessions.put(caller.cubeId, callSession);
                    }

                    if (null != this.listener) {
                        this.listener.onInvite(this
                                , this.direction
                                , caller.cubeId
                                , callData.sdp);
                    }
                }
            } else {

                LogUtil.e(TAG, "邀请notify指令未成功---->" + "-processInviteNotify:");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析invite-notify数据catch--->" + "processInviteNotify:" + e.getMessage());
        }
    }

    /**
     * On success, state becomes InCall and onInCall gets the payload's user id with the local
     * answerSDP. A failed ack goes to reportError, which resets the call.
     */
    private void processAnswerAck(JSONObject error, JSONObject data) {
        try {
            int code = error.getInt("code");
            if (code == Service.StateOk) {
                CallData callData = resolveCallData(data);
                User callee = callData.user;
                this.state = SignalingState.InCall;

                if (null != callee && null != this.listener) {
                    LogUtil.d("===ack的时候船体的是" + "----" + callee.cubeId);
                    this.listener.onInCall(this, this.direction, callee.cubeId, this.answerSDP);
                }
            } else {
                LogUtil.e(TAG, "answer-ack执行失败--->" + "--processAnswerAck:" + code + " desc:" + error.getString("desc"));
                this.reportError(new CubeError(code, error.getString("desc")));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析answer-ack数据catch--->" + "--processAnswerAck:" + e.getMessage());
        }
    }


    /**
     * Another terminal answered, so this one reports ANSWER_BY_OTHER for peerNumber. state is left
     * at InCall and peerNumber is kept, so isCalling stays true until a later bye, cancel or
     * dispose resets it.
     */
    private void processAnserSync(JSONObject error, JSONObject data) {
        // 主要为了处理多终端情况下接电话
        LogUtil.d(TAG, "===其它终端接听电话，我这边收到接听同步");
        try {
            CallData callData = resolveCallData(data);
            CallData.CallUser callee = callData.user;
            this.state = SignalingState.InCall;
            if (null != callee && null != this.listener) {
                this.listener.onEnd(this, this.peerNumber, CallAction.ANSWER_BY_OTHER);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析接听同步指令返回数据catch--->:" + e.getMessage());
        }
    }

    /**
     * The peer accepted our invite, so onInCall receives the remote SDP from the payload. Parse
     * errors do not reach here, because resolveCallData returns an empty CallData, which leads to
     * the null-user branch.
     */
    private void processAnswerNotify(JSONObject error, JSONObject data) {
        CallData callData = resolveCallData(data);
        User callee = callData.user;
        this.state = SignalingState.InCall;
        if (null != callee) {
            if (null != this.listener) {
                LogUtil.d("===到底船体的是多少===" + callee.cubeId);
                this.listener.onInCall(this, this.direction, callee.cubeId, callData.sdp);
            }
        } else {
            LogUtil.e(TAG, "answer-notify--指令未执行成功: user 为空");
        }
    }

    /**
     * Only resets state. On a local bye, sendTerminate has already cleared direction and
     * peerNumber.
     */
    private void processByeAck(JSONObject error, JSONObject data) {
        this.state = SignalingState.None;
    }

    /**
     * Same as bye-ack, for the cancel action.
     */
    private void processCancelAck(JSONObject error, JSONObject data) {
        this.state = SignalingState.None;
    }


    /**
     * Reports CANCEL_BY_OTHER when a user is present. The final line leaves state at None whether
     * or not parsing succeeded.
     */
    private void processCancelSync(JSONObject error, JSONObject data) {
        LogUtil.d("===其他终端挂断电话，我这边收到接听同步");
        try {
            CallData callData = resolveCallData(data);
            CallData.CallUser callee = callData.user;
            this.state = SignalingState.InCall;
            if (null != callee) {
                if (null != this.listener) {
                    this.listener.onEnd(this, this.peerNumber, CallAction.CANCEL_BY_OTHER);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析接听同步指令返回数据catch--->:" + e.getMessage());
        }
        this.state = SignalingState.None;
    }

    /**
     * Ignored while idle, so a bye that arrives after a local terminate does not fire a second
     * onEnd.
     */
    private void processByeNotify(JSONObject error, JSONObject data) {
        if (this.state == SignalingState.None) {
            return;
        }

        if (null != this.listener) {
            this.listener.onEnd(this, this.peerNumber, CallAction.BYE);
        }

        this.direction = CallDirection.None;
        this.peerNumber = null;
        this.state = SignalingState.None;
    }

    /**
     * Same idle guard as bye-notify, reporting CANCEL instead of BYE.
     */
    private void processCancelNotify(JSONObject error, JSONObject data) {
        if (this.state == SignalingState.None) {
            return;
        }

        if (null != this.listener) {
            this.listener.onEnd(this, this.peerNumber, CallAction.CANCEL);
        }

        this.direction = CallDirection.None;
        this.peerNumber = null;
        this.state = SignalingState.None;
    }

    /**
     * The inner catch means a payload without a candidate still increments receivedCandidateSize
     * but produces no callback. The candidate is attributed to the current peerNumber.
     */
    private void processCandidate(JSONObject error, JSONObject data) {
        try {
            JSONObject candidateJson = null;
            try {
                if (null != data) {
                    candidateJson = data.getJSONObject("candidate");
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "解析Candidate-notify返回数据catch--->" + ":" + e.getMessage());
            }

            if (this.listener != null && candidateJson != null) {
                this.listener.onCandidate(this, this.peerNumber, candidateJson);
            }
            receivedCandidateSize++;
            LogUtil.e(TAG, "receivedCandidate:" + receivedCandidateSize);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Acknowledgements are only logged; a failed candidate send does not change state.
     */
    private void processCandidateAck(JSONObject error, JSONObject data) {
        LogUtil.i(TAG, "processCandidateAck==> data:" + data);
    }

    /**
     * Maps the payload to CLOSE_VIDEO or OPEN_VIDEO only when both the media type and the
     * operation match the same constant. A media type from CLOSE_VIDEO paired with OPEN_VIDEO's
     * operation matches neither, so there is no callback.
     */
    private void processMediaConsult(JSONObject error, JSONObject data) {
        LogUtil.d("===走到了notify方法了" + data + "------->" + (data != null));
        if (data != null) {
            ConsultnotifyData consultnotifyData = GsonUtil.toBean(data, ConsultnotifyData.class);
            String media = consultnotifyData.getConsult().media;
            String operation = consultnotifyData.getConsult().operation;
            MEDIA_OPERATE mOperate = null;
            if (MEDIA_OPERATE.CLOSE_VIDEO.media_type.equals(media) && MEDIA_OPERATE.CLOSE_VIDEO.media_operate.equals(operation)) {
                mOperate = MEDIA_OPERATE.CLOSE_VIDEO;

            } else if (MEDIA_OPERATE.OPEN_VIDEO.media_type.equals(media) && MEDIA_OPERATE.OPEN_VIDEO.media_operate.equals(operation)) {
                mOperate = MEDIA_OPERATE.OPEN_VIDEO;

            }
            LogUtil.d("===mOperate--->" + mOperate);
            if (this.listener != null && mOperate != null) {
                LogUtil.d("===要回调了----");
                this.listener.onMediaConsult(this, this.peerNumber, mOperate);
            }

        }

    }

    /**
     * Consult replies are only logged.
     */
    private void processMediaConsultAck(JSONObject error, JSONObject data) {
        LogUtil.i(TAG, error + " data: " + data);
    }

    /**
     * Replies to try-reinvite are only logged; they do not change state.
     */
    private void processTryReInviteAck(JSONObject error, JSONObject data) {
        LogUtil.i(TAG, "processTryReInviteAck:" + error.toString());
    }

    // -------------------------------------
    // help ways.
    // -------------------------------------

    private boolean tryReInvite() {
        // Sends an empty try-reinvite payload; its ack or sync comes back through
        // processTryReInviteAck.
        LogUtil.i(TAG, "===>tryReInvite:");
        JSONObject data = new JSONObject();
        return ConnectionService.getInstance().send("SignalingService", "try-reinvite", data);
    }

    /**
     * Does nothing when idle or in Reverse, which is how the 1402 invite-ack path reports without
     * ending the call. Otherwise the listener gets onSignalingFailed for peerNumber, then every
     * call field is reset, including answerSDP.
     */
    private void reportError(CubeError error) {
        LogUtil.e(TAG, "reportError:state:" + this.state + " error:" + (null != error ? (error.code + error.desc) : null));

        if (this.state == SignalingState.None || this.state == SignalingState.Reverse) {
            return;
        }

        if (null != this.listener) {
            this.listener.onSignalingFailed(this, this.peerNumber, error);
        }

        this.state = SignalingState.None;
        this.direction = CallDirection.None;
        this.peerNumber = null;
        answerSDP = null;
    }

    /**
     * Double-checked creation: the volatile field lets the unlocked check skip the lock once a
     * timer exists, and the locked recheck stops two threads from scheduling two tasks. The delay
     * is 20000 ms, which is 20 seconds.
     */
    private void createWaitTimer() {
        if (this.waitReconnectTimer == null) {
            synchronized (this) {
                if (this.waitReconnectTimer == null) {
                    this.waitReconnectTimer = new Timer();
                    this.waitReconnectTimer.schedule(new WaitConnectServerTask(), 20000);
                }
            }
        }
    }

    /**
     * cancel drops the pending task. Nulling the field lets createWaitTimer schedule a new timer
     * later.
     */
    private void releaseWaitTimer() {
        if (null != this.waitReconnectTimer) {
            this.waitReconnectTimer.cancel();
            this.waitReconnectTimer.purge();
            this.waitReconnectTimer = null;
        }
    }

    /**
     * Any exception from Gson is swallowed and replaced by an empty CallData, so callers get empty
     * fields such as a null user rather than an exception.
     */
    private CallData resolveCallData(JSONObject data) {
        CallData callData = null;
        try {

            callData = GsonUtil.toBean(data, CallData.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "e=" + e.getMessage());
            callData = new CallData();
        }
        return callData;
    }

    /**
     * Connection failures are not acted on here, so they do not change signaling state.
     */
    @Override
    public void onFailed(String topic, TalkError e) {

    }

    /**
     * Speak acknowledgements are ignored; server replies reach this worker through onListened.
     */
    @Override
    public void onSpeakAck(String topic, String action, JSONObject error, JSONObject data) {

    }

    /**
     * Timeouts are ignored, so a request with no reply leaves state where the send put it until
     * another event or dispose changes it.
     */
    @Override
    public void onSpeakTimeout(String topic, String action, JSONObject error, JSONObject data) {

    }
}
