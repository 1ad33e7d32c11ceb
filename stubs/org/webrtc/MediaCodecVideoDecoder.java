/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

/** Hardware video decoding: none here. */
public class MediaCodecVideoDecoder {

    public static boolean isH264HwSupported() {
        return false;
    }

    public static boolean isH264HighProfileHwSupported() {
        return false;
    }
}
