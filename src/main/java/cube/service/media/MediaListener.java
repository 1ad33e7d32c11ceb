/*
 * Callbacks for media events: failures, call quality, remote frame-rate reports with warning and
 * recovery notices, the recording lifecycle and its volume, camera switches, snapshots, speaker
 * state, and video opening or closing.
 */
package cube.service.media;

import cube.service.common.model.CubeError;

import java.io.File;

/**
 * 媒体事件监听器。
 */
public interface MediaListener {

    void onMediaFailed(CubeError error);

    /**
     * Receives the MediaQuality type, whereas MediaService.getMediaQuality(callback) delivers a
     * CubeMediaQuality instead.
     */
    void onMediaQuality(MediaQuality mediaQuality);

    /**
     * Passes the reporting MediaService along with the framerate, width, height and starting
     * bitrate, so a single listener registered on several services can tell which one fired.
     */
    void onRemoteVideoFPS(MediaService service, int framerate, int width, int height, int startBitrate);

    void onFrameRateWarning(MediaService service, int framerate, int width, int height);

    /**
     * @param service
     * @param framerate
     * @param width
     * @param height
     */
    void onFrameRateRecovering(MediaService service, int framerate, int width, int height);

    /**
     * 音视频通话录制开始事件。
     */
    void onRecordStarted(MediaRecordType type, long maxDuration);

    /**
     * 音视频通话录制结束事件。
     */
    void onRecordStopped(MediaRecordType type, File file, int duration, long coverFileId);

    /**
     * 音视频通话录制时的话音音量变化。
     *
     * @param degree 变化系数。最小为 0，最大为 100。
     */
    void onRecordVolumeChange(MediaRecordType type, int degree);

    /**
     * 通知切换前置或者后置摄像头。
     *
     * @param cameraType 0：背置摄像头；1：前置摄像头。
     */
    void onCameraSwitched(MediaRecordType type, int cameraType);

    /**
     * 所有的录制被撤销或废弃事件。
     */
    void onRecordDiscarded(MediaRecordType type);

    /**
     * 抓拍图片事件。
     *
     * @param type
     * @param file
     */
    void onTakeCapturePicture(MediaRecordType type, File file);

    void onSpeakerChange(boolean state, boolean retry);

    /**
     * 开启视频事件。
     */
    void onVideoOpen();

    /**
     * 关闭视频通话事件。
     */
    void onVideoClose();
}
