/*
 * Lets a SIP conference call service override only the signaling and RTC callbacks it needs. Every
 * RTC method here has an empty body, so an event that a subclass does not override is dropped
 * without error.
 */
package cube.impl.sipcall;

import cube.impl.rtc.RTCListener;
import cube.impl.rtc.RtcType;
import cube.impl.signaling.SignalingListenerAdapter;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * SIP 会议呼叫服务的基类：信令事件的空实现（{@link SignalingListenerAdapter}）加 RTC 事件的空实现。
 */
public abstract class SipCallServiceAdapter extends SignalingListenerAdapter implements RTCListener {

    /**
     * To react to an RTC event, a subclass overrides the matching method below; calling super adds
     * nothing.
     */
    @Override
    public void onRtcOpened(RtcType rtcType) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onRtcClosed() {
    }

    @Override
    public void onSdpOffer(String sdp) {
    }

    @Override
    public void onSdpAnswer(String sdp) {
    }

    @Override
    public void onCandidateCreated(JSONObject ice) {
    }

    @Override
    public void onCandidateCompleted(boolean modify) {
    }

    @Override
    public void onCandidatesRemoved(List<JSONObject> candidates) {
    }

    @Override
    public void onRtcError(String error) {
    }

    @Override
    public void onRtcStatsReady(String codec, String resolution, Map<String, String> statsReport) {
    }
}
