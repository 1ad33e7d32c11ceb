/*
 * Empty implementations of every DownloadCallback method, so a subclass overrides only the events
 * it needs; the class is declared abstract, so it is used only through a subclass, though no
 * method is left abstract.
 */
package cube.core.utils.dutil.callback;

import java.io.File;

public abstract class SimpleDownloadCallback implements DownloadCallback {
    @Override
    public void onStart(long currentOffset, long totalLength, float progress) {
    }

    @Override
    public void onPause(long currentOffset, long totalLength, float progress) {
    }

    @Override
    public void onProgress(long currentOffset, long totalLength, float progress) {
    }

    @Override
    public void onFinish(File file) {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onWait() {
    }

    @Override
    public void onCancel() {
    }
}
