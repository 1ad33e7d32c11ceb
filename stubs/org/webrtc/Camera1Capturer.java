/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

import android.hardware.Camera;

/**
 * Captures from a stand-in camera: it opens and closes the named camera (telling its events
 * handler), keeps the capture format and switches between the cameras; it delivers no frames.
 */
public class Camera1Capturer implements CameraVideoCapturer {

    private final CameraEventsHandler eventsHandler;
    private final String[] deviceNames;
    private String deviceName;
    private boolean capturing;
    private int width;
    private int height;
    private int framerate;

    Camera1Capturer(String deviceName, CameraEventsHandler eventsHandler, String[] deviceNames) {
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
        this.deviceNames = deviceNames;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        if (!capturing) {
            capturing = true;
            if (eventsHandler != null) {
                eventsHandler.onCameraOpening(deviceName);
            }
        }
    }

    @Override
    public synchronized void stopCapture() {
        if (capturing) {
            capturing = false;
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        for (String name : deviceNames) {
            if (!name.equals(deviceName)) {
                deviceName = name;
                break;
            }
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(deviceName.contains("front"));
        }
    }

    /** The camera in use: none here, as no device is opened. */
    public Camera getCamera() {
        return null;
    }

    public synchronized boolean isCapturing() {
        return capturing;
    }

    public synchronized String getDeviceName() {
        return deviceName;
    }

    @Override
    public void dispose() {
        stopCapture();
    }
}
