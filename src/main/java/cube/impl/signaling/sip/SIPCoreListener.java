/*
 * Turns callbacks from the native SIP core into SignalingListener events on the owning SIPWorker.
 * sipSignalingCallback reads the core's call status and keeps the last state, callee number, SDP
 * and direction between callbacks. This lets the end event tell the hangup of an answered call
 * from a cancelled setup. Registration callbacks are mapped to UserState values and passed to the
 * worker. Both the error event and the end event reset this state and stop the worker, so each new
 * call needs the worker started again.
 */
package cube.impl.signaling.sip;

import cube.service.call.CallAction;
import cube.service.call.CallDirection;
import cube.service.user.UserState;
import cube.utils.log.LogUtil;

public final class SIPCoreListener implements CubeSipCoreListener {
    private static final String TAG = "fldysip";
    protected boolean registered = false;
    /**
     * Only the end event reads this, comparing it with 3 (the OK event) to choose between BYE and
     * CANCEL actions; the error and end events reset it to 0.
     */
    int state = 0;//呼叫状态码
    String calleeNumber = null;//callee number
    String sdp = null;//Session Description Protocol
    /**
     * Derived from the core's direction code: 2 means Outgoing and any other value means Incoming.
     * It is None between calls.
     */
    CallDirection direction = CallDirection.None;
    private SIPWorker sipWorker;

    public SIPCoreListener(SIPWorker sipWorker) {
        this.sipWorker = sipWorker;
    }

    @Override
    public void sipSignalingCallback(CubeSipCore sipCore) {
        int callState = sipCore.getCallStatus();
        LogUtil.i(TAG, "sipSignalingCallback: callState" + callState);
        switch (callState) {
            case 0:
                //Receive invite事件
                state = callState;
                sipWorker.calling = true;
                calleeNumber = sipCore.getCalleeNumber();
                //Direction为outgoing时，sdp设为localSDP；否则为remoteSDP。
                sdp = sipCore.getCallDirection() == 2 ? sipCore.getLocalSDP() : sipCore.getRemoteSDP();
                direction = sipCore.getCallDirection() == 2 ? CallDirection.Outgoing : CallDirection.Incoming;
                sipWorker.listener.onInvite(sipWorker, direction, calleeNumber, sdp);
                break;
            case 1:
                // Ringing and progress update only the callee number and leave the calling flag
                // unchanged.
                state = callState;
                calleeNumber = sipCore.getCalleeNumber();
                sipWorker.listener.onRinging(sipWorker, calleeNumber);
                break;
            case 2:
                state = callState;
                calleeNumber = sipCore.getCalleeNumber();
                sipWorker.listener.onProgress(sipWorker, calleeNumber);
                break;
            case 3:
                //Receive ok事件
                state = callState;
                sipWorker.calling = true;
                calleeNumber = sipCore.getCalleeNumber();
                // Unlike the invite case, this always takes the remote SDP, whatever the
                // direction.
                sdp = sipCore.getRemoteSDP();
                direction = sipCore.getCallDirection() == 2 ? CallDirection.Outgoing : CallDirection.Incoming;
                sipWorker.listener.onInCall(sipWorker, direction, calleeNumber, sdp);
                break;
            case 5:
                //Error event
                sipWorker.calling = false;
                calleeNumber = sipCore.getCalleeNumber();
                int statusCode = sipCore.getStateCode();
                // Reported before the fields are cleared so the listener still gets the callee. A
                // transport error there also marks the worker not working before stop() destroys
                // the core.
                sipWorker.fireCallFailed(calleeNumber, statusCode);
                direction = CallDirection.None;
                calleeNumber = null;
                state = 0;
                sipWorker.stop();
                break;
            case 4:
                //Receive ending事件
                calleeNumber = sipCore.getCalleeNumber();
                CallAction action;
                // Example: an outgoing call that reached OK (state 3) gives BYE_ACK, while an
                // incoming call still ringing (state 1) gives CANCEL.
                if (state == 3) {
                    action = (direction == CallDirection.Outgoing) ? CallAction.BYE_ACK : CallAction.BYE;
                } else {
                    action = (direction == CallDirection.Outgoing) ? CallAction.CANCEL_ACK : CallAction.CANCEL;
                }
                //event notification onend
                sipWorker.listener.onEnd(sipWorker, calleeNumber, action);
                sipWorker.calling = false;
                direction = CallDirection.None;
                calleeNumber = null;
                state = 0;
                // stop() also clears the worker's host, port and credentials, so ending a call
                // fully shuts down signaling.
                sipWorker.stop();
                break;
        }
    }

    /**
     * Rewrites every occurrence of the UDP/TLS/RTP/SAVPF profile to RTP/SAVPF and passes null
     * through unchanged.
     */
    public static String replaceSdp(String sdp ){
        if (sdp == null) {
            return null;
        }
        return sdp.replace("UDP/TLS/RTP/SAVPF","RTP/SAVPF");
    }
    @Override
    public void monitorStartCallback(CubeSipCore sipCore) {
        sipWorker.fireMonitorStarted();
    }

    @Override
    public void registrationStateCallback(CubeSipCore cubeSipCore, String stateDesc) {
        int registrationState = cubeSipCore.getRegistrationState();
        LogUtil.i(TAG, "SIPCoreListener:" + registrationState + " reason: " + stateDesc);
        LogUtil.i("fldysipcallimpl", "SIPCoreListener:" + registrationState + " reason: " + stateDesc);
        // Any other state code is ignored, leaving registered as it was.
        switch (registrationState) {
            case 3://Unregistered
                registered = false;
                this.sipWorker.changeRegistrationState(UserState.None, stateDesc);
                break;
            case 2://注册成功
                registered = true;
                this.sipWorker.changeRegistrationState(UserState.LoginSucceed, stateDesc);
                break;
            case 4://注册失败
                registered = false;
                this.sipWorker.changeRegistrationState(UserState.LoginFailed, stateDesc);
                break;
            case 1://注册中
                registered = false;
                this.sipWorker.changeRegistrationState(UserState.LoginProgress, stateDesc);
                break;
        }
    }


    /**
     * Incoming SIP messages are ignored.
     */
    @Override
    public void messageReceivedCallback(CubeSipCore sipCore, String from, String body) {

    }
}
