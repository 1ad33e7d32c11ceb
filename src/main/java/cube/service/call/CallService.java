package cube.service.call;

/**
 * 一对一通话服务（本引擎未注册实现，{@link cube.service.CubeEngine#getCallService()} 为 null）。
 */
public interface CallService {
}
