/*
 * Empty implementations of all four UploadCallback methods; as an abstract class it is used by
 * subclassing and overriding only the events needed.
 */
package cube.core.utils.dutil.callback;

public abstract class SimpleUploadCallback implements UploadCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long currentOffset, long totalLength, float progress) {
    }

    @Override
    public void onFinish(String response) {
    }

    @Override
    public void onError(String error) {
    }
}
