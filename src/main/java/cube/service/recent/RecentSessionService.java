package cube.service.recent;

/**
 * 最近会话服务（本引擎未注册实现，CubeEngine 给出 null）。
 */
public interface RecentSessionService {
}
