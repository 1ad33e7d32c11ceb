package cube.core;

import cube.impl.license.CubeLicense;
import cube.service.common.model.CubeError;

/**
 * 许可证请求的结果（{@link cube.impl.license.LicenseService#a(LicenseCallback)}）。
 */
public interface LicenseCallback {

    /**
     * 得到了有效的许可证。
     */
    void onLicenseSucceed(CubeLicense license);

    /**
     * 许可证请求被拒绝、失败或得到的许可证无效。
     */
    void onLicenseFailed(CubeError error);
}
