package cube.service.media;

import cube.service.common.model.CubeError;

import java.io.File;

/**
 * 视频录制监听器。
 */
public interface VideoRecordListener {

    /**
     * 录制开始事件。
     */
    void onVideoRecordStart();

    /**
     * 录制结束事件。
     *
     * @param file     文件。
     * @param duration 时长。单位：毫秒。
     */
    void onVideoRecordStop(File file, int duration);

    /**
     * Reports the new camera as an int id, the same kind switchVideoClipCamera takes.
     */
    void onSwitchCamera(int cameraId);

    /**
     * 放弃了本次录制操作。
     */
    void onDiscardVideoRecord();

    /**
     * 录制失败回调。
     *
     * @param error 错误。
     */
    void onVideoRecordFailed(CubeError error);
}
