/*
 * Gives names to numeric error codes. convert turns a number back into a constant with a linear
 * search over all ten values.
 */
package cube.service.common.model;

/**
 * 引擎错误码。SIP 的失败以其状态码对应（{@link #convert}）。
 */
public enum CubeErrorCode {

    /** 未授权（SIP 401）。 */
    Unauthorized(401),

    /** 传输失败（SIP 503）。 */
    TransportError(503),

    /** 会议连接失败（与会议服务或媒体服务的连接没有建立或已断开）。 */
    ConferenceConnectFailed(703),

    /** 网络不可达。 */
    NetworkNotReachable(901),

    /** 信令未注册。 */
    UnRegister(902),

    /** 已在通话中。 */
    AlreadyInCalling(903),

    /** 呼叫超时。 */
    CallTimeout(904),

    /** 应答超时。 */
    AnswerTimeout(905),

    /** 挂断超时。 */
    TerminateTimeout(906),

    /** 信令或媒体处于错误状态。 */
    WorkerStateException(907);

    public final int code;

    CubeErrorCode(int code) {
        this.code = code;
    }

    /**
     * 与 code 相同的错误码；没有时为 null。
     */
    public static CubeErrorCode convert(int code) {
        // Linear scan in declaration order. No two codes here are equal, so the first match is the
        // only one. For example, convert(503) gives TransportError and convert(200) gives null, so
        // callers must check for null.
        for (CubeErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return null;
    }
}
