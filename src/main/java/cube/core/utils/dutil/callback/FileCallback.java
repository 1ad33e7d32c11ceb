/*
 * Empty marker interface shared by DownloadCallback and UploadCallback.
 */
package cube.core.utils.dutil.callback;

public interface FileCallback {
}
