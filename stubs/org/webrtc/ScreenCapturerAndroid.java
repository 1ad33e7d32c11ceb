/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

import android.content.Intent;
import android.media.projection.MediaProjection;

/**
 * Captures the screen through the projection the user granted: no frames here.
 */
public class ScreenCapturerAndroid implements VideoCapturer {

    private final Intent permissionResultData;
    private final MediaProjection.Callback callback;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent permissionResultData, MediaProjection.Callback callback) {
        this.permissionResultData = permissionResultData;
        this.callback = callback;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        capturing = true;
    }

    @Override
    public synchronized void stopCapture() {
        capturing = false;
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }
}
