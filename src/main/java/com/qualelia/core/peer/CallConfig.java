/*
 * A mutable bag of call settings read during peer-connection setup. It does no validation: int
 * fields stay 0 and codec strings stay null until they are set. Many readers are named for what
 * the setup asks rather than after their setters (setVideoWidth pairs with getWidth,
 * setUseOpenSLES with isOpenSLESEnabled). Look up a setter's reader by the field it uses, not by
 * its name.
 */
package com.qualelia.core.peer;

/**
 * How a call's peer connection is set up: video and its capture (size, rate, camera API), the
 * preferred codecs and start/min/max bitrates, and the audio device options.
 */
public class CallConfig {

    /**
     * videoCallEnabled decides whether video is set up at all and is read through
     * shouldInitializeVideo; videoEnabled is a separate flag read through isVideoEnabled, and
     * setting one does not change the other.
     */
    private boolean videoCallEnabled;
    private boolean videoEnabled;
    private boolean loopback;
    private boolean tracing;
    /**
     * Capture size and frame rate, read back through getWidth, getHeight and getFrameRate; each is
     * 0 until set.
     */
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    /**
     * Bitrates read back through getStartBitrate, getMinBitrate and getMaxBitrate; nothing here
     * keeps min <= start <= max.
     */
    private int videoStartBitrate;
    private int videoMinBitrate;
    private int videoMaxBitrate;
    /**
     * getPreferredCodec and getBitrateCodec both return this one field.
     */
    private String videoCodec;
    private String audioCodec;
    private boolean useCamera2;
    private boolean captureToTexture;
    private boolean screencaptureEnabled;
    private boolean dataChannelEnabled;
    private boolean useOpenSLES;
    /**
     * Readers of these three flags differ in sense: AEC is read as "enabled" (the flag negated),
     * while AGC and NS are read as "disabled" (the flag as stored).
     */
    private boolean disableBuiltInAEC;
    private boolean disableBuiltInAGC;
    private boolean disableBuiltInNS;
    /**
     * The only field with a non-default initial value: the front camera is preferred from the
     * start.
     */
    private boolean preferFrontCamera = true;
    /**
     * Both start false, so audio processing stays on and AEC dumps stay off.
     */
    private boolean audioProcessingDisabled;
    private boolean aecDumpEnabled;

    public void setVideoCallEnabled(boolean videoCallEnabled) {
        this.videoCallEnabled = videoCallEnabled;
    }

    /** Whether the video engine is set up at all. */
    public boolean shouldInitializeVideo() {
        return videoCallEnabled;
    }

    public void setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setLoopback(boolean loopback) {
        this.loopback = loopback;
    }

    public boolean isLoopback() {
        return loopback;
    }

    public void setTracing(boolean tracing) {
        this.tracing = tracing;
    }

    public boolean isTracingEnabled() {
        return tracing;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getWidth() {
        return videoWidth;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getHeight() {
        return videoHeight;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public int getFrameRate() {
        return videoFps;
    }

    public void setVideoStartBitrate(int videoStartBitrate) {
        this.videoStartBitrate = videoStartBitrate;
    }

    public int getStartBitrate() {
        return videoStartBitrate;
    }

    public void setVideoMinBitrate(int videoMinBitrate) {
        this.videoMinBitrate = videoMinBitrate;
    }

    public int getMinBitrate() {
        return videoMinBitrate;
    }

    public void setVideoMaxBitrate(int videoMaxBitrate) {
        this.videoMaxBitrate = videoMaxBitrate;
    }

    public int getMaxBitrate() {
        return videoMaxBitrate;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getPreferredCodec() {
        return videoCodec;
    }

    public void setAudioCodec(String audioCodec) {
        this.audioCodec = audioCodec;
    }

    /** The codec the start bitrate is written for (the video one). */
    public String getBitrateCodec() {
        // Returns the same field as getPreferredCodec, so changing the video codec also changes
        // the codec the start bitrate applies to.
        return videoCodec;
    }

    public void setUseCamera2(boolean useCamera2) {
        this.useCamera2 = useCamera2;
    }

    public boolean useCamera2() {
        return useCamera2;
    }

    public void setCaptureToTexture(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    public boolean isCaptureToTexture() {
        return captureToTexture;
    }

    public void setScreencaptureEnabled(boolean screencaptureEnabled) {
        this.screencaptureEnabled = screencaptureEnabled;
    }

    public boolean isScreencaptureEnabled() {
        return screencaptureEnabled;
    }

    public void setDataChannelEnabled(boolean dataChannelEnabled) {
        this.dataChannelEnabled = dataChannelEnabled;
    }

    public boolean isDataChannelEnabled() {
        return dataChannelEnabled;
    }

    public void setUseOpenSLES(boolean useOpenSLES) {
        this.useOpenSLES = useOpenSLES;
    }

    public boolean isOpenSLESEnabled() {
        return useOpenSLES;
    }

    public void setDisableBuiltInAEC(boolean disableBuiltInAEC) {
        this.disableBuiltInAEC = disableBuiltInAEC;
    }

    /**
     * Negates the stored flag: after setDisableBuiltInAEC(true) this returns false.
     */
    public boolean isBuiltInAecEnabled() {
        return !disableBuiltInAEC;
    }

    public void setDisableBuiltInAGC(boolean disableBuiltInAGC) {
        this.disableBuiltInAGC = disableBuiltInAGC;
    }

    /**
     * Unlike the AEC reader, returns the flag as stored: after setDisableBuiltInAGC(true) this
     * returns true.
     */
    public boolean isBuiltInAgcDisabled() {
        return disableBuiltInAGC;
    }

    public void setDisableBuiltInNS(boolean disableBuiltInNS) {
        this.disableBuiltInNS = disableBuiltInNS;
    }

    public boolean isBuiltInNsDisabled() {
        return disableBuiltInNS;
    }

    public boolean isPreferFrontCamera() {
        return preferFrontCamera;
    }

    public boolean isAudioProcessingDisabled() {
        return audioProcessingDisabled;
    }

    public boolean isAecDumpEnabled() {
        return aecDumpEnabled;
    }
}
