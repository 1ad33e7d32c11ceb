package cube.service.media;

import cube.service.common.model.CubeError;

import java.io.File;

/**
 * 语音录音监听器。
 */
public interface VoiceRecordListener {

    /**
     * 开始录制。
     */
    void onVoiceRecordStart();

    /**
     * 结束录制。
     *
     * @param file     返回录制文件。文件位于临时文件夹中。
     * @param duration 返回录制文件的时长，单位：毫秒。
     */
    void onVoiceRecordStop(File file, int duration);

    /**
     * 录制过程中音量变化。
     *
     * @param degree 音量判断，区间在0~100。
     */
    void onVoiceVolumeChange(int degree);

    /**
     * 放弃了本次录制。
     */
    void onDiscardVoiceRecord();

    /**
     * 失败反馈。
     *
     * @param error 错误码。
     */
    void onVoiceRecordFailed(CubeError error);
}
