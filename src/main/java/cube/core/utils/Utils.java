/*
 * Looks up a file in the app's assets root by name prefix and returns the first match in the order
 * the asset manager lists them, or null when none matches.
 */
package cube.core.utils;

import android.content.Context;

import java.io.IOException;

/**
 * 引擎内部工具方法。
 */
public class Utils {

    private Utils() {
    }

    /**
     * assets 根目录下第一个名字以 prefix 开头的文件名；没有时为 null。
     */
    public static String findAssetsFile(Context context, String prefix) throws IOException {
        String[] names = context.getAssets().list("");
        if (names != null) {
            for (String name : names) {
                if (name.startsWith(prefix)) {
                    return name;
                }
            }
        }
        return null;
    }
}
