/*
 * Pairs each call state with a string name read through getState; unlike CallAction, no parse
 * method maps strings back to constants.
 */
package cube.service.call;

/**
 * 通话状态类型。
 */
public enum CallState {
    /**
     * 未通话。
     */
    None("none"),
    /**
     * 被邀请进行通话。
     */
    Invited("invited"),
    /**
     * 正在通话中。
     */
    InCall("inCall"),

    /**
     * 通话响铃中。
     */
    Ringing("ringing"),

    /**
     * 通话结束。
     */
    End("end")
    ;

    private String state;

    CallState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }
}
