/* Stand-in for the WebRTC media engine (it can't run on a JVM): only the members this app calls. */
package org.webrtc;

import android.content.Context;

/**
 * Makes peer connections, local streams, tracks and sources.
 */
public class PeerConnectionFactory {

    public static class Options {
        public int networkIgnoreMask;
        public boolean disableEncryption;
        public boolean disableNetworkMonitor;
    }

    private static volatile boolean initialized;

    public static void initializeAndroidGlobals(Context context, boolean videoHwAcceleration) {
        initialized = true;
    }

    public static void initializeFieldTrials(String fieldTrialsInitString) {
    }

    public static void initializeInternalTracer() {
    }

    /**
     * Always false in this stub, whereas the library starts a trace file and reports success.
     */
    public static boolean startInternalTracingCapture(String tracingFilename) {
        return false;
    }

    public static void stopInternalTracingCapture() {
    }

    public static void shutdownInternalTracer() {
    }

    private boolean disposed;

    public PeerConnectionFactory(Options options) {
        if (!initialized) {
            throw new IllegalStateException("initializeAndroidGlobals() must be called first");
        }
    }

    public void setVideoHwAccelerationOptions(EglBase.Context localEglContext, EglBase.Context remoteEglContext) {
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    /**
     * The capturer is ignored here, unlike the library, where it feeds frames into the source.
     */
    public VideoSource createVideoSource(VideoCapturer capturer) {
        return new VideoSource();
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id);
    }

    /**
     * Always false in this stub, whereas the library starts the dump and reports success.
     */
    public boolean startAecDump(int fileDescriptor, int fileSizeLimitBytes) {
        return false;
    }

    public void stopAecDump() {
    }

    public void dispose() {
        disposed = true;
    }
}
