package cube.service.file;

/**
 * 文件管理服务（本引擎未注册实现，CubeEngine 给出 null）。
 */
public interface FileManagerService {
}
