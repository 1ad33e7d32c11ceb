/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

/** Hardware video encoding: none here. */
public class MediaCodecVideoEncoder {

    public static boolean isH264HwSupported() {
        return false;
    }

    public static boolean isH264HwSupportedUsingTextures() {
        return false;
    }
}
