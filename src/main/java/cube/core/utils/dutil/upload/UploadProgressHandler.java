/*
 * Turns integer-coded Messages into calls on one UploadCallback: 4097 goes to onStart, 4098 to
 * onProgress, 4103 to onFinish and 4104 to onError, and any other code is ignored. The Handler is
 * created with the no-argument constructor, so callbacks run on the Looper of the thread that
 * constructs this object, not on the thread that posted the message.
 */
package cube.core.utils.dutil.upload;

import android.os.Handler;
import android.os.Message;

import cube.core.utils.dutil.Utils.Utils;
import cube.core.utils.dutil.callback.UploadCallback;

public class UploadProgressHandler {
    private UploadCallback uploadCallback;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            int what = message.what;
            if (what != 4097) {
                if (what != 4098) {
                    if (what != 4103) {
                        if (what == 4104) {
                            // obj must be non-null for codes 4103 and 4104, because toString is
                            // called on it.
                            UploadProgressHandler.this.uploadCallback.onError(message.obj.toString());
                            return;
                        }
                        return;
                    }
                    UploadProgressHandler.this.uploadCallback.onFinish(message.obj.toString());
                    return;
                }
                // arg1 is the number of bytes done and arg2 the total, as ProgressRequestBody
                // fills them; the percentage is derived from these two values by
                // Utils.getPercentage.
                UploadProgressHandler.this.uploadCallback.onProgress(message.arg1, message.arg2, Utils.getPercentage(message.arg1, message.arg2));
                return;
            }
            UploadProgressHandler.this.uploadCallback.onStart();
        }
    };

    public UploadProgressHandler(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    public Handler getHandler() {
        return this.mHandler;
    }
}
