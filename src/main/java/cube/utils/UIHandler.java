/*
 * Runs engine callbacks on the main thread. They run inline when the caller is already there, and
 * otherwise are posted through the app's main-thread handler.
 */
package cube.utils;

import android.os.Looper;

/**
 * 在主线程运行引擎的回调（经应用的主线程 Handler）。
 */
public class UIHandler {

    private UIHandler() {
    }

    /**
     * 已在主线程时立即运行，否则投递到主线程。
     */
    public static void run(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            com.garsavan.spap_meeting.utils.UIHandler.getInstance().post(runnable);
        }
    }
}
