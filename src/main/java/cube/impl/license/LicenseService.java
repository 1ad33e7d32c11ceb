package cube.impl.license;

import cube.core.LicenseCallback;
import cube.core.LicenseServiceImpl;

/**
 * 证书服务接口。
 *
 * License service interface.
 */
public abstract class LicenseService {

    /**
     * Holder idiom: INSTANCE is built on the first call to getInstance(), and JVM class initialisation
     * guarantees that happens once, even across threads.
     */
    static class LicenseServiceHolder {
        private static final LicenseService INSTANCE = new LicenseServiceImpl();

        private LicenseServiceHolder() {
        }
    }

    public static LicenseService getInstance() {
        return LicenseServiceHolder.INSTANCE;
    }

    public abstract void a(LicenseCallback callback);

    public abstract void b(LicenseCallback callback);

    public abstract CubeLicense getLicense();

    public abstract void init();

    public abstract void destroy();

    public abstract void request();

    public abstract boolean isValid();

    public abstract boolean g();
}
