package cube.impl.sfu;

/**
 * 会议媒体流（Licode）事件，由会议服务接收（{@link LicodeCallService#call}）。
 */
public interface StreamEvents {

    /**
     * 一路流可用了（本端发布或远端订阅）。
     */
    void onAddStream(IStreamDescription stream);

    /**
     * 一路远端流被移除。
     */
    void onRemoveStream(IStreamDescription stream);

    /**
     * 媒体失败（702 信令通道关闭或出错、703 ICE 连接失败、711 媒体协商失败）。
     */
    void onFailed(int code, String desc);

    /**
     * 本端音频（200）或视频（100）开关变化。
     */
    void onMediaConsult(int type, String conferenceId, boolean enabled);

    /**
     * 媒体会话已关闭。
     */
    void close();
}
