/*
 * Android-facing control interface for calls and recording: per-user views, audio and video
 * toggles for the caller or a given cube id, speaker, capture format, recording and snapshots,
 * listener registration, and codec and quality queries. Several deprecated clip-recording, picture
 * and local-video methods sit beside newer methods that take a MediaRecordType and report through
 * MediaListener events.
 */
package cube.service.media;

import android.view.View;

import cube.service.common.CubeCallback;
import cube.service.message.model.VideoClipMessage;
import cube.service.message.model.VoiceClipMessage;

/**
 * 音视频通话服务接口。
 */
public interface MediaService {

    /**
     * Returns the view that renders the given cube id as an Android View, which the caller places
     * in its own layout.
     */
    View getSurfaceView(String cubeId);

    void setAudioEnabled(boolean enabled);

    /**
     * 判断是否开始麦克风。
     *
     * @return
     */
    boolean isAudioEnabled();

    /**
     * This overload acts on the user named by cubeId; the single-argument form takes only the
     * flag.
     */
    void setAudioEnabled(String cubeId, boolean enabled);

    /**
     * 判断指定用户的麦克风是否已经开启。
     *
     * @param cubeId
     * @return
     */
    boolean isAudioEnabled(String cubeId);

    void setVideoEnabled(boolean enabled);

    /**
     * 是否已经开启视频通话。
     *
     * @return
     */
    boolean isVideoEnabled();

    void setVideoEnabled(String cubeId, boolean enabled);

    /**
     * 判断指定用户的视频是否已经开启。
     *
     * @param cubeId
     * @return
     */
    boolean isVideoEnabled(String cubeId);

    void changeCaptureFormat(int width, int height, int frameRate);

    void setSpeakerEnabled(boolean enabled);

    /**
     * 查询扬声器状态。
     *
     * @return
     */
    boolean isSpeakerEnabled();

    /**
     * 启动录制功能。
     *
     * @param type 录制类型。
     * @return
     */
    boolean startRecording(MediaRecordType type);

    /**
     * The camera is chosen by an int id; MediaListener.onCameraSwitched documents 0 as the back
     * camera and 1 as the front camera.
     */
    void switchRecordingCamera(int cameraId);

    /**
     * 拍摄一张照片。
     *
     * @return 返回是否成功执行。
     */
    boolean takeCapturePicture(MediaRecordType type);

    /**
     * 结束本次录制。
     */
    void stopRecording();

    /**
     * 放弃录制操作。
     */
    void discardRecording();

    /**
     * 调整摄像头标识。
     */
    void switchCamera();


    /**
     * Returns a boolean rather than void, unlike the listener methods of DeviceService, so callers
     * can check whether the add took effect.
     */
    boolean addMediaListener(MediaListener listener);

    boolean removeMediaListener(MediaListener listener);

    /**
     * 【实验性】返回音频编码格式。
     * @return
     */
    String getAudioCodec();

    /**
     * 【实验性】返回视频编码格式。
     * @return
     */
    String getVideoCodec();

    /**
     * 获取当前音视频通话的质量。
     *
     * @return
     */
    public void getMediaQuality(CubeCallback<CubeMediaQuality> callback);

    /**
     * 拍摄一张图片。
     *
     * @param listener
     * @return 返回是否正确执行拍照操作。
     */
    @Deprecated
    boolean takePicture(TakePictureListener listener);

    /**
     * 【实验性】设置闪光灯方式。
     *
     * @param mode
     * @return
     */
    @Deprecated
    boolean setFlashMode(String mode);


    /**
     * 录制短视频开始。
     *
     * @param listener
     * @return 返回是否正确执行。
     */
    @Deprecated
    boolean startVideoClipRecording(VideoRecordListener listener);

    /**
     * Returns a VoiceClipMessage directly, while stopRecording returns nothing, so results of the
     * newer path arrive only through MediaListener.onRecordStopped.
     */
    @Deprecated
    VoiceClipMessage stopVoiceClipRecording();

    @Deprecated
    void discardVoiceClipRecording();

    @Deprecated
    boolean startVoiceClipRecording(VoiceRecordListener listener);

    @Deprecated
    VideoClipMessage stopVideoClipRecording();

    @Deprecated
    void discardVideoClipRecording();

    @Deprecated
    boolean switchVideoClipCamera(int cameraId);

    View getVideoRecordingView(int uid);

    View getVideoRecordingView();

    /**
     * 获取录制视频视图。
     *
     * @return
     */
    @Deprecated
    View getVideoClipView();


    @Deprecated
    View getVideoClipView(int uid);

    /**
     * 获取音视频通话质量。
     *
     * @return
     */
    @Deprecated
    MediaQuality getMediaQuality();

    /**
     * 关闭本地摄像头画面。
     */
    @Deprecated
    void closeLocalVideo();

    /**
     * 打开本地摄像头画面。
     */
    @Deprecated
    void openLocalVideo();

    /**
     * 判断本地摄像头是否已经打开。
     *
     * @return
     */
    @Deprecated
    boolean isLocalVideoClosed();
}
