/*
 * Holds engine version constants; the private constructor blocks instantiation.
 */
package cube.service.common.model;

/**
 * Engine 版本信息。
 */
public final class Version {

    private Version() {
    }

    /**
     * 主版本号。
     */
    public final static int MAJOR = 3;
    /**
     * 次版本号。
     */
    public final static int MINOR = 0;
    /**
     * 版本修订号。
     */
    public final static int REVISION = 25;
    /**
     * whiteboard number.
     */
    public final static int WB_V = 12730;

    /**
     * 获取版本信息。
     *
     * @return 返回版本信息。
     */
    public static String getDescription() {
        // Joins only major, minor and revision, giving "3.0.25"; WB_V is not included.
        return MAJOR + "." + MINOR + "." + REVISION;
    }
}
