package cube.core;

import cube.impl.license.CubeLicense;

/**
 * 服务通用接口。
 */
public interface CubeService {

    /**
     * 启动服务时调用。
     */
    void start();

    /**
     * 停止服务时调用。
     */
    void stop();

    /**
     * Token 有更新。
     */
    void updateLicense(CubeLicense license);
}
