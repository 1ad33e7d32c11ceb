package cube.impl.signaling.sip;

/**
 * SIP 内核的事件（状态从 {@link CubeSipCore} 的读取方法取）。
 */
public interface CubeSipCoreListener {

    /** 呼叫状态变化（{@link CubeSipCore#getCallStatus()}）。 */
    void sipSignalingCallback(CubeSipCore sipCore);

    /** 内核的监视已启动。 */
    void monitorStartCallback(CubeSipCore sipCore);

    /** 注册状态变化（{@link CubeSipCore#getRegistrationState()}），stateDesc 为状态说明。 */
    void registrationStateCallback(CubeSipCore sipCore, String stateDesc);

    /** 收到 SIP MESSAGE。 */
    void messageReceivedCallback(CubeSipCore sipCore, String from, String body);
}
