package cube.impl.signaling;

public enum SignalingState {
    /** 空闲 */
    None,

    /** 邀请状态 */
    Invite,

    /** 响铃状态 */
    Ringing,

    /** 通话中 */
    InCall,

    /**
     * Never assigned by SignalingAgent, which uses None, Invite, Ringing, InCall and End.
     */
    Reverse,

    /** 通话结束状态 */
    End

}
