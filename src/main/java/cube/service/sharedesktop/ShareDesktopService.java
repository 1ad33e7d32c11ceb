package cube.service.sharedesktop;

/**
 * 桌面共享服务（本引擎未注册实现，CubeEngine 给出 null）。
 */
public interface ShareDesktopService {
}
