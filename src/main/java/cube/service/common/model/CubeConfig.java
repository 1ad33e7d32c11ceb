/*
 * Mutable engine configuration. Identity and server settings have getters and setters, while media
 * defaults come from field initializers. The audio codec, frame rate, bitrates, H.264 flag and
 * hardware decoding have only getters, so they keep their initial values for the life of the
 * object. MediaServiceImpl reads the codec names from here.
 */
package cube.service.common.model;

/**
 * Cube 引擎配置。
 */
public class CubeConfig {

    /**
     * Both are null until setAppId or setAppKey runs.
     */
    private String appId;
    private String appKey;
    /** 许可证服务器地址（URL）。 */
    private String licenseServer;
    /** 资源（文件）目录。 */
    private String resourceDir;
    /**
     * Off unless setDebug(true) is called.
     */
    private boolean debug;
    /** 登录回调是否在每次自动登录时都发出。 */
    private boolean autoLoginCallBack;

    /**
     * Codec names are plain strings. Only the video codec has a setter, so the audio codec stays
     * OPUS.
     */
    private String videoCodec = "VP8";
    private String audioCodec = "OPUS";
    /**
     * The default capture size is 640x480 at 15 fps. Width and height can be set, but the frame
     * rate cannot.
     */
    private int videoWidth = 640;
    private int videoHeight = 480;
    private int videoFps = 15;
    /**
     * Both video bitrate bounds start at 0 and have no setter.
     */
    private int videoMinBitrate = 0;
    private int videoMaxBitrate = 0;
    /**
     * Starts at 32 and has only a getter, so it stays 32.
     */
    private int audioMinBitrate = 32;
    /** 摄像头，1 为前置。 */
    private int cameraId = 1;
    /**
     * H.264 support is off and hardware decoding is on; neither has a setter.
     */
    private boolean supportH264 = false;
    private boolean hardwareDecoding = true;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getLicenseServer() {
        return licenseServer;
    }

    public void setLicenseServer(String licenseServer) {
        this.licenseServer = licenseServer;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean getAutoLoginCallBack() {
        return autoLoginCallBack;
    }

    public void setAutoLoginCallBack(boolean autoLoginCallBack) {
        this.autoLoginCallBack = autoLoginCallBack;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String videoCodec) {
        this.videoCodec = videoCodec;
    }

    public String getAudioCodec() {
        return audioCodec;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public int getVideoMinBitrate() {
        return videoMinBitrate;
    }

    public int getVideoMaxBitrate() {
        return videoMaxBitrate;
    }

    public int getAudioMinBitrate() {
        return audioMinBitrate;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isSupportH264() {
        return supportH264;
    }

    public boolean isHardwareDecoding() {
        return hardwareDecoding;
    }
}
