package cube.impl.signaling.sip;

/**
 * SIP 内核：注册、呼叫与其状态（实现 cube.sip.CubeSipCoreImpl 按名字加载）。
 * <p>
 * 注册状态：0 未开始、1 注册中、2 已注册、3 已注销、4 失败。呼叫状态：-1 无、0 新呼叫、1 振铃、2 进行中、3 已接通、
 * 4 已结束、5 出错。呼叫方向：1 呼入、2 呼出。
 */
public interface CubeSipCore {

    void init(CubeSipCoreListener listener, String sipServer, int sipPort, String localIp, int localSipPort, String domain);

    void init(CubeSipCoreListener listener, String sipServer, int sipPort, String localIp, int localSipPort, String domain,
              String keyFilePath, String crtFilePath);

    void destroy();

    /** 0 为成功。 */
    int startCore();

    int stopCore();

    int register(String userNumber, String password);

    int unregister();

    int refreshRegister();

    int sendMessage(String message);

    int sendInvite(String callee, String sdp);

    int sendAnswer(String sdp);

    int sendTerminate();

    /**
     * 修改当前呼叫的媒体：向当前对端重新发送带新 SDP 的 INVITE。
     */
    default int sendModify(String sdp) {
        return sendInvite(getCalleeNumber(), sdp);
    }

    int getStateCode();

    int getRegistrationState();

    int getCallStatus();

    int getCallDirection();

    String getCalleeNumber();

    String getRemoteSDP();

    String getLocalSDP();
}
