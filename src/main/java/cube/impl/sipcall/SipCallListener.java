package cube.impl.sipcall;

import cube.service.common.model.CubeError;
import cube.service.conference.model.ConferenceSession;

/**
 * Receives call lifecycle events from SipCallService. Events are delivered on the UI handler
 * thread with the service's current session, which can be null.
 */
public interface SipCallListener {

    /**
     * 新来电
     *
     * @param session
     */
    void onNewCall(ConferenceSession session);


    /**
     * 有来电
     */
    void onCall(ConferenceSession session);

    /**
     * 呼叫响起
     *
     * @param session
     */
    void onCallRinging(ConferenceSession session);


    /**
     * 呼叫建立
     *
     * @param session
     */
    void onCallProgress(ConferenceSession session);


    /**
     * 呼叫连接
     *
     * @param session
     */
    void onCallConnected(ConferenceSession session);


    /**
     * 呼叫结束
     *
     * @param session
     */
    void onCallEnded(ConferenceSession session);


    /**
     * 呼叫呼叫失败
     *
     * @param session
     * @param error
     */
    void onCallFailed(ConferenceSession session, CubeError error);
}
