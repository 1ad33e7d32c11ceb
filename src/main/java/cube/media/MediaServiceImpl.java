/*
 * Routes audio and video switches for the local user and for each member to the Licode stream
 * service singleton whenever one exists, and keeps the local user's switches in two fields so they
 * hold even without a stream. The local user is the cubeId that SpUtil returns, and the setters
 * and getters without an id forward to the cubeId overloads with that id. Local video changes and
 * every speaker change are reported to the registered MediaListeners through UIHandler. Recording,
 * clip, picture and quality calls do nothing, or return false, null or a 501 failure.
 */
package cube.media;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.View;

import cube.core.CubeService;
import cube.impl.license.CubeLicense;
import cube.impl.sfu.LicodeStreamService;
import cube.service.common.CubeCallback;
import cube.service.common.model.CubeError;
import cube.service.media.CubeMediaQuality;
import cube.service.media.MediaListener;
import cube.service.media.MediaQuality;
import cube.service.media.MediaRecordType;
import cube.service.media.MediaService;
import cube.service.media.TakePictureListener;
import cube.service.media.VideoRecordListener;
import cube.service.media.VoiceRecordListener;
import cube.service.message.model.VideoClipMessage;
import cube.service.message.model.VoiceClipMessage;
import cube.utils.SpUtil;
import cube.utils.UIHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 媒体服务：本端与各成员的音视频开关、摄像头切换与画面在会议媒体流（{@link LicodeStreamService}）上；
 * 扬声器经 {@link AudioManager}。没有媒体流时本端的开关只记在本地。录制、拍照与短片不由本引擎提供。
 */
public class MediaServiceImpl implements MediaService, CubeService {

    /** 不支持的操作的错误码。 */
    private static final int NOT_SUPPORTED = 501;

    /**
     * Obtained once in the constructor; the speakerphone state lives in the system audio service,
     * not in this object.
     */
    private final AudioManager audioManager;

    /**
     * Copy-on-write, so the loops posted through UIHandler can iterate while listeners are added
     * or removed on other threads without a ConcurrentModificationException.
     */
    private final List<MediaListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The local user's audio switch. It starts true and changes only when setAudioEnabled is
     * called with the local cubeId, even when no stream exists.
     */
    private boolean audioEnabled = true;

    /**
     * The local user's video switch, kept the same way as audioEnabled.
     */
    private boolean videoEnabled = true;

    public MediaServiceImpl(Context context) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * The CubeService lifecycle hooks do nothing; the only setup is the AudioManager lookup in the
     * constructor.
     */
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void updateLicense(CubeLicense license) {
    }

    /**
     * May be null when no conference media is running, so every caller checks the result before
     * using it.
     */
    private static LicodeStreamService stream() {
        return LicodeStreamService.getInstance();
    }

    /**
     * Before the engine has a Context, SpUtil returns an empty id, so an empty cubeId then counts
     * as the local user, because TextUtils.equals("", "") is true.
     */
    private static boolean isSelf(String cubeId) {
        return TextUtils.equals(cubeId, SpUtil.getCubeId());
    }

    @Override
    public View getSurfaceView(String cubeId) {
        LicodeStreamService stream = stream();
        // Null when there is no stream; otherwise the stream service decides which view belongs to
        // cubeId.
        return stream == null ? null : stream.getSurfaceView(cubeId);
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        setAudioEnabled(SpUtil.getCubeId(), enabled);
    }

    @Override
    public boolean isAudioEnabled() {
        return isAudioEnabled(SpUtil.getCubeId());
    }

    @Override
    public void setAudioEnabled(String cubeId, boolean enabled) {
        // The local field is set first so that the switch is remembered even without a stream; the
        // stream call then applies it to live media. Audio changes notify no listeners.
        if (isSelf(cubeId)) {
            audioEnabled = enabled;
        }
        LicodeStreamService stream = stream();
        if (stream != null) {
            stream.setAudioEnabled(cubeId, enabled);
        }
    }

    /**
     * 本端：本地的开关；其他成员：其媒体流上的状态（没有媒体流时为 false）。
     */
    @Override
    public boolean isAudioEnabled(String cubeId) {
        if (isSelf(cubeId)) {
            return audioEnabled;
        }
        LicodeStreamService stream = stream();
        return stream != null && stream.isAudioEnabled(cubeId);
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        setVideoEnabled(SpUtil.getCubeId(), enabled);
    }

    @Override
    public boolean isVideoEnabled() {
        return isVideoEnabled(SpUtil.getCubeId());
    }

    /**
     * Same order as setAudioEnabled: the local field is stored, then the change is passed to the
     * stream if one exists.
     */
    @Override
    public void setVideoEnabled(String cubeId, final boolean enabled) {
        if (isSelf(cubeId)) {
            videoEnabled = enabled;
        }
        LicodeStreamService stream = stream();
        if (stream != null) {
            stream.setVideoEnabled(cubeId, enabled);
        }
        // Only the local user's change notifies listeners; a change for another member reaches
        // only the stream. The captured final value chooses onVideoOpen or onVideoClose for each
        // listener.
        if (isSelf(cubeId)) {
            UIHandler.run(new Runnable() {
                @Override
                public void run() {
                    for (MediaListener listener : listeners) {
                        if (enabled) {
                            listener.onVideoOpen();
                        } else {
                            listener.onVideoClose();
                        }
                    }
                }
            });
        }
    }

    /**
     * 本端：本地的开关；其他成员：其媒体流上的状态（没有媒体流时为 false）。
     */
    @Override
    public boolean isVideoEnabled(String cubeId) {
        if (isSelf(cubeId)) {
            return videoEnabled;
        }
        LicodeStreamService stream = stream();
        return stream != null && stream.isVideoEnabled(cubeId);
    }

    /**
     * The capture format is ignored and nothing is passed to the stream.
     */
    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
    }

    @Override
    public void setSpeakerEnabled(final boolean enabled) {
        // The speaker is switched directly on the AudioManager. Listeners then receive
        // onSpeakerChange with false as the second argument on every call.
        audioManager.setSpeakerphoneOn(enabled);
        UIHandler.run(new Runnable() {
            @Override
            public void run() {
                for (MediaListener listener : listeners) {
                    listener.onSpeakerChange(enabled, false);
                }
            }
        });
    }

    @Override
    public boolean isSpeakerEnabled() {
        // Reads the system state, so it also reflects changes made outside this class.
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Recording is not provided here; the method returns false and changes no state.
     */
    @Override
    public boolean startRecording(MediaRecordType type) {
        return false;
    }

    @Override
    public void switchRecordingCamera(int cameraId) {
    }

    @Override
    public boolean takeCapturePicture(MediaRecordType type) {
        return false;
    }

    @Override
    public void stopRecording() {
    }

    @Override
    public void discardRecording() {
    }

    @Override
    public void switchCamera() {
        // Does nothing when there is no stream.
        LicodeStreamService stream = stream();
        if (stream != null) {
            stream.switchCamera();
        }
    }

    @Override
    public boolean addMediaListener(MediaListener listener) {
        // Rejects null and duplicates. For example, adding the same listener twice returns true
        // and then false, and the listener appears in the list once.
        return listener != null && !listeners.contains(listener) && listeners.add(listener);
    }

    @Override
    public boolean removeMediaListener(MediaListener listener) {
        // True only when the listener was present.
        return listeners.remove(listener);
    }

    @Override
    public String getAudioCodec() {
        // The codec names come from the engine config: OPUS for audio, and VP8 for video unless
        // setVideoCodec has changed it.
        return cube.core.EngineAgent.getInstance().getCubeConfig().getAudioCodec();
    }

    @Override
    public String getVideoCodec() {
        return cube.core.EngineAgent.getInstance().getCubeConfig().getVideoCodec();
    }

    @Override
    public void getMediaQuality(CubeCallback<CubeMediaQuality> callback) {
        // Fails at once on the caller's thread with code 501; a null callback throws
        // NullPointerException.
        callback.onFailed(new CubeError(NOT_SUPPORTED, "media quality is not supported"));
    }

    @Override
    public boolean takePicture(TakePictureListener listener) {
        return false;
    }

    @Override
    public boolean setFlashMode(String mode) {
        return false;
    }

    @Override
    public boolean startVideoClipRecording(VideoRecordListener listener) {
        return false;
    }

    @Override
    public VoiceClipMessage stopVoiceClipRecording() {
        return null;
    }

    @Override
    public void discardVoiceClipRecording() {
    }

    @Override
    public boolean startVoiceClipRecording(VoiceRecordListener listener) {
        return false;
    }

    @Override
    public VideoClipMessage stopVideoClipRecording() {
        return null;
    }

    @Override
    public void discardVideoClipRecording() {
    }

    @Override
    public boolean switchVideoClipCamera(int cameraId) {
        return false;
    }

    @Override
    public View getVideoRecordingView(int uid) {
        return null;
    }

    @Override
    public View getVideoRecordingView() {
        return null;
    }

    @Override
    public View getVideoClipView() {
        return null;
    }

    @Override
    public View getVideoClipView(int uid) {
        return null;
    }

    @Override
    public MediaQuality getMediaQuality() {
        return null;
    }

    @Override
    public void closeLocalVideo() {
        // Goes through setVideoEnabled, so it also updates the stream and notifies listeners;
        // openLocalVideo does the same with true.
        setVideoEnabled(false);
    }

    @Override
    public void openLocalVideo() {
        setVideoEnabled(true);
    }

    @Override
    public boolean isLocalVideoClosed() {
        // Derived from the local switch, not from the stream.
        return !isVideoEnabled();
    }
}
