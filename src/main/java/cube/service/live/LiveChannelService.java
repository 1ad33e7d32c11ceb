package cube.service.live;

/**
 * 直播服务（本引擎未注册实现，CubeEngine 给出 null）。
 */
public interface LiveChannelService {
}
