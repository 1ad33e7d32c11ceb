package cube.impl.rtc;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * RTC（WebRTC 会话）事件。
 */
public interface RTCListener {

    void onRtcOpened(RtcType rtcType);

    /** ICE 已连接。 */
    void onConnected();

    /** ICE 已断开。 */
    void onDisconnected();

    void onRtcClosed();

    /** 本端 offer SDP 已生成。 */
    void onSdpOffer(String sdp);

    /** 本端 answer SDP 已生成。 */
    void onSdpAnswer(String sdp);

    /** 生成了一个本端 ICE 候选。 */
    void onCandidateCreated(JSONObject ice);

    /** ICE 候选收集完毕；modify 表示这是一次修改（重新协商）。 */
    void onCandidateCompleted(boolean modify);

    void onCandidatesRemoved(List<JSONObject> candidates);

    void onRtcError(String error);

    void onRtcStatsReady(String codec, String resolution, Map<String, String> statsReport);
}
