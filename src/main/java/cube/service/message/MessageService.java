package cube.service.message;

/**
 * 消息服务（本引擎未注册实现，CubeEngine 给出 null）。
 */
public interface MessageService {
}
