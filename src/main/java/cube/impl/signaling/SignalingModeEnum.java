package cube.impl.signaling;

/**
 * Reported to mode listeners, mapped from SignalingAgent's MODE_SIP and MODE_SSP values.
 */
public enum SignalingModeEnum {
    /** 使用 SIP 信令 */
    SIP,

    /** 使用 SSP 信令 */
    SSP,
}
