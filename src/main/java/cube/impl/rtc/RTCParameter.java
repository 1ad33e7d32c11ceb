/*
 * Plain mutable holder of audio, video, logging and call-mode settings for a call. It has no
 * constructor logic or validation, so every field keeps Java's default (false, 0 or null) until a
 * caller sets it.
 */
package cube.impl.rtc;

public class RTCParameter {

    public boolean noAudioProcessing;

    public boolean aecDump;

    public boolean saveInputAudioToFile;

    public String audioCodec;

    public boolean useOpenSLES;

    public boolean disableBuiltInAEC;

    public boolean disableBuiltInAGC;

    public boolean disableBuiltInNS;

    public boolean disableWebRtcAGCAndHPF;

    public boolean enableRtcEventLog;

    public boolean videoCallEnabled;

    public String videoCodec;

    public boolean videoFlexfecEnabled;

    public int videoMinBitrate;

    public int videoMaxBitrate;

    public int videoWidth;

    public int videoHeight;

    public int videoFps;

    public boolean videoCodecHwAcceleration;

    public int cameraId;

    public int audioStartBitrate;

    public boolean tracing;

    public boolean loopback;
}
