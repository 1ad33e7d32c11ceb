/*
 * Maps each call signalling action to its wire string and back; parse scans the constants in order
 * and falls back to UNKNOWN when nothing matches.
 */
package cube.service.call;

/**
 * 通话呼叫指令类型。
 */
public enum CallAction {
    /**
     * 通话挂断指令。
     */
    BYE("bye"),

    BYE_ACK("bye-ack"),

    /**
     * 通话取消呼叫指令。
     */
    CANCEL("cancel"),

    CANCEL_ACK("cancel-ack"),

    /**
     * 其他设备告诉当前设备已经应答当前通话了。
     */
    ANSWER_BY_OTHER("answer-by-other"),

    /**
     * 其他设备通知取消通话。
     */
    CANCEL_BY_OTHER("cancel-by-other"),

    UNKNOWN("unknown");

    private String action;

    CallAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return this.action;
    }

    /**
     * 解析指令类型。
     *
     * @param action 指令动作字符串。
     * @return 返回对应类型的指令。
     */
    public static CallAction parse(String action) {
        for (CallAction callAction : CallAction.values()) {
            // The match is case-sensitive, and equals is called on the constant's string, so a
            // null argument matches nothing and yields UNKNOWN.
            if (callAction.action.equals(action)) {
                return callAction;
            }
        }

        return UNKNOWN;
    }
}
