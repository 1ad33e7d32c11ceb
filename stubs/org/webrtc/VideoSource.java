/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

/**
 * The source of a local video track, fed by a capturer; it keeps the output format it is asked
 * for.
 */
public class VideoSource {

    private int width;
    private int height;
    private int fps;

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public void dispose() {
    }
}
