/*
 * Holds only the Context given to its constructor.
 */
package cube.core.utils.dutil.download;

import android.content.Context;

/**
 * 下载任务的构建器（{@link cube.core.utils.DUtil#init}）。
 */
public class DBuilder {

    private final Context context;

    public DBuilder(Context context) {
        this.context = context;
    }
}
