package cube.core.utils.dutil.Utils;

/**
 * 文件传输的工具方法。
 */
public class Utils {

    private Utils() {
    }

    /**
     * current 占 total 的百分比（0 到 100）；total 不大于 0 时为 0。
     */
    public static float getPercentage(long current, long total) {
        return total <= 0 ? 0f : current * 100f / total;
    }
}
