/*
 * Download lifecycle events; start, pause and progress carry offset, total length and progress,
 * and finish hands over the file.
 */
package cube.core.utils.dutil.callback;

import java.io.File;

public interface DownloadCallback extends FileCallback {

    void onStart(long currentOffset, long totalLength, float progress);

    void onPause(long currentOffset, long totalLength, float progress);

    void onProgress(long currentOffset, long totalLength, float progress);

    void onFinish(File file);

    void onError(String error);

    void onWait();

    void onCancel();
}
