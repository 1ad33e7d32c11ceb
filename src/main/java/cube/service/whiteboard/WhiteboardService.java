package cube.service.whiteboard;

/**
 * 白板服务（本引擎未注册实现，CubeEngine 给出 null）。
 */
public interface WhiteboardService {
}
