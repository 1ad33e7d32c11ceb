/*
 * Wraps an OkHttp request body so that, while it is written to the network, the bytes written so
 * far are posted to an Android Handler as progress messages (what 4098). Any failure during
 * writing is posted as an error message (what 4104) and then rethrown. writeTo places a
 * CountingSink between the real sink and the wrapped body, so every write the wrapped body makes
 * passes through the counter. Content type and length come unchanged from the wrapped body.
 * UploadProgressHandler's handler maps these two codes to onProgress and onError.
 */
package cube.core.utils.dutil.upload;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private Handler handler;
    private RequestBody requestBody;

    public ProgressRequestBody(RequestBody requestBody, Handler handler) {
        this.requestBody = requestBody;
        this.handler = handler;
    }

    @Override
    public MediaType contentType() {
        return this.requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return this.requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        try {
            // A new CountingSink is made on each writeTo, so a repeated write starts counting from
            // 0 again.
            BufferedSink buffer = Okio.buffer(new CountingSink(bufferedSink));
            this.requestBody.writeTo(buffer);
            // Flushing pushes bytes still held in this outer buffer through CountingSink into the
            // real sink; without it the last chunk would be neither passed on nor counted.
            buffer.flush();
        } catch (Exception e) {
            // Any exception, including an IOException from the network, is reported with its
            // toString text and then rethrown so the call still fails in OkHttp.
            Message message = Message.obtain();
            message.what = 4104;
            message.obj = e.toString();
            this.handler.sendMessage(message);
            throw e;
        }
    }

    /** Reports the number of bytes written so far to the handler. */
    public class CountingSink extends ForwardingSink {
        private long currentLength = 0;

        public CountingSink(Sink sink) {
            super(sink);
        }

        @Override
        public void write(@NonNull Buffer buffer, long byteCount) throws IOException {
            super.write(buffer, byteCount);
            // currentLength is the running total across all writes of this sink: with
            // contentLength 1000 and writes of 400 and 600, the handler gets 400/1000 and then
            // 1000/1000; both values are narrowed to int.
            this.currentLength += byteCount;
            Message message = Message.obtain();
            message.what = 4098;
            message.arg1 = (int) this.currentLength;
            message.arg2 = (int) ProgressRequestBody.this.contentLength();
            ProgressRequestBody.this.handler.sendMessage(message);
        }
    }
}
