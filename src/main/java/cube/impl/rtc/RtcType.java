package cube.impl.rtc;

/**
 * 打开的 RTC 的种类（{@link RTCListener#onRtcOpened}）。
 */
public enum RtcType {
    /** 经 SFU（Licode）的会议媒体。 */
    SFU
}
