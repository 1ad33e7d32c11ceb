package cube.core;

/**
 * 网络连接变化与时钟节拍（每分钟）的监听器。
 */
public interface ConnectionChangeListener {

    /**
     * 网络连接状态变化。
     *
     * @param connected 是否有可用网络。
     */
    void onConnectionChange(boolean connected);

    /**
     * 系统时钟每分钟一次的节拍。
     *
     * @param times 注册以来的节拍数。
     */
    void onTimeTick(int times);
}
