/*
 * Upload lifecycle events; finish receives the response as a string, error a message.
 */
package cube.core.utils.dutil.callback;

public interface UploadCallback extends FileCallback {

    void onStart();

    void onProgress(long currentOffset, long totalLength, float progress);

    void onFinish(String response);

    void onError(String error);
}
