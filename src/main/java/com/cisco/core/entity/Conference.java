/*
 * Holds one conference's state and the client that start builds, and forwards mic, speaker, video,
 * capture-format, moderation and messaging calls from the UI to that client. The mic, video, view
 * and speaker flags are volatile. The synchronized toggles each flip a flag, push it to the
 * client, and for mic and video then call sendPresenceMessage and the matching mute send. Room
 * number, title, recording, polling, type, video cap and the audio/video enable settings live in a
 * shared ConferenceInfo object, while other settings are plain fields. start must run before the
 * methods that call rtcAdapter without a null check. setRbwc supplies the resolution-to-bandwidth
 * table that setIsMainScreen and selectVideoQuality read.
 */
package com.cisco.core.entity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.core.callback.HttpCallback;
import com.cisco.core.callback.ListenerCallback;
import com.cisco.core.RtcClient;
import com.cisco.core.interfaces.CiscoApiInterface;

import java.util.Map;

import org.webrtc.EglBase;

/**
 * The volatile flags let isMicEnabled and isVideoEnabled see the latest write from any thread. The
 * synchronized toggles keep a flip and its client update together, while setSpeakerEnabled,
 * stopVideoSource and startVideoSource write flags without taking that lock.
 */
public class Conference {
    /**
     * Null until start builds the client, and still null if construction throws; guarded methods
     * then return early or skip the client call.
     */
    private RtcClient rtcAdapter;

    private static final String TAG = "Conference";

    /**
     * Mic enabled flag
     */
    private volatile boolean micEnabled = true;

    /**
     * Video view enabled flag
     */
    private volatile boolean viewEnabled = true;

    /**
     * video enabled flag
     */
    private volatile boolean videoEnabled = true;

    /**
     * Speaker switch flag
     */
    private volatile boolean speakerEnabled = true;


    /**
     * 解析回来的内容
     */
    private Map<String, BandwidthTable> bandwidthTables;

    /**
     * Key into bandwidthTables used only by setIsMainScreen, which does nothing until this names
     * an existing entry.
     */
    private String resolution;

    /**
     * Starts empty, so getAfferentNickname falls back to the user name from internalUserInfo until
     * a non-empty name is set.
     */
    private String afferentNickname = "";
    /**
     * 会议密码
     */
    private String conferencePass = "";
    /**
     * videobridge
     */
    private String videobridge;

    /**
     * 网关
     */
    private String gartway;

    /**
     * 上麦用户jid
     */
    private String stageJid;

    /**
     * host 用户密码
     */
    private String hostPass;

    /**
     * host flag
     */
    private boolean Moderator = false;

    /**
     * 用户自己信息
     */
    private InternalUserInfo internalUserInfo;

    //相关设置参数
    private String videoBandwidth;
    private Boolean withAudio;
    private Boolean withVideo;
    private String audioEncoding;
    /**
     * videoEncoding is passed to RtcClient inside start, so setVideoEncoding only affects the
     * client if it is called before start.
     */
    private String videoEncoding;

    //会议设置参数
    private String focusMasterJid;

    /**
     * Created eagerly so its setters work before start; start reads its autoRecord value, and
     * onMeetReconnection reads its room number.
     */
    private ConferenceInfo conferenceInfo = new ConferenceInfo();

    /**
     * Created with each Conference and handed out through getEglBase, so callers share one EGL
     * context.
     */
    private EglBase eglBase = EglBase.create();

    public Conference() {

    }

    /**
     * The flags are stored before the client is built, so the fields agree with what RtcClient
     * receives. Any Throwable from construction is logged and reported to conferenceInitFail.
     */
    public void start(boolean isInitiator,
                      boolean isFront,
                      boolean micEnabled,
                      boolean videoEnabled,
                      boolean speakerEnabled,
                      boolean enable2way,
                      Activity activity,
                      InternalUserInfo internalUserInfo,
                      CiscoApiInterface.UpdateUIEvents updateUIEvents,
                      CiscoApiInterface.VideoQuality videoQuality,
                      boolean autoRecord,
                      CiscoApiInterface.ConferenceInitFailCallback conferenceInitFail
    ) {
        this.internalUserInfo = internalUserInfo;
        this.micEnabled = micEnabled;
        this.speakerEnabled = speakerEnabled;
        this.videoEnabled = videoEnabled;

        try {
            // The client receives this instance, and it receives both the autoRecord argument and
            // conferenceInfo's autoRecord string, so setAutoRecord must run before start for the
            // string to reach it.
            rtcAdapter = new RtcClient(
                    isInitiator,
                    isFront,
                    videoEncoding,
                    micEnabled,
                    videoEnabled,
                    speakerEnabled,
                    enable2way,
                    this,
                    activity,
                    internalUserInfo,
                    updateUIEvents,
                    videoQuality,
                    autoRecord,
                    conferenceInfo.getAutoRecord(),
                    new CiscoApiInterface.ConferenceInitFailCallback() {
                        @Override
                        public void fail() {
                            // Forwards the client's own failure signal, and drops it when the
                            // caller passed no callback.
                            if (conferenceInitFail != null) {
                                conferenceInitFail.fail();
                            }
                        }
                    }
            );
        } catch (Throwable e) {
            Log.e(TAG, "Conference: ERROR", e);
            e.printStackTrace();
            if (conferenceInitFail != null) {
                conferenceInitFail.fail();
            }
        }
        // Logged whether construction succeeded or failed.
        Log.i(TAG, "conferenceDomainThread end.");
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Applies the table row for the current resolution as a capture size at 30 fps plus a max
     * bitrate. For example, width "1280", height "720" and bandwidth "1500" give
     * changeCaptureFormat(1280, 720, 30) then setMaxBitrate(1500). It returns silently when there
     * is no client, table or row, or when any field is empty.
     */
    public void setIsMainScreen() {
        if (rtcAdapter == null || bandwidthTables == null) {
            return;
        }
        BandwidthTable t = bandwidthTables.get(this.resolution);
        if (t == null) return;
        String width = t.getWidth();
        String hight = t.getHeight();
        String bandwidth = t.getBandwidth();
        if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(hight) && !TextUtils.isEmpty(bandwidth)) {
            // All three values are parsed before either call, so a non-numeric field throws
            // NumberFormatException before the capture format or the bitrate changes.
            int w = Integer.parseInt(width);
            int h = Integer.parseInt(hight);
            int largeBandwidth = Integer.parseInt(bandwidth);
            changeCaptureFormat(w, h, 30);
            rtcAdapter.setMaxBitrate(largeBandwidth);
        }
    }

    public Camera getCamera() {
        if (rtcAdapter == null) {
            return null;
        }
        return rtcAdapter.getCamera();
    }

    public void selectVideoQuality(CiscoApiInterface.VideoQuality videoQuality) {
        if (rtcAdapter == null) {
            return;
        }
        // Requesting the quality the client already reports is a no-op.
        if ((rtcAdapter.getVideoQuality() == videoQuality)) {
            return;
        }
        String s;
        // Each case picks a capture size and a table row keyed by the short side. The portrait
        // HorS variants swap width and height but reuse the landscape row; for example, HorS720
        // gives 720x1280 with row "720". Unlisted values fall through to the same settings as
        // low180.
        switch (videoQuality) {
            case low180:
                changeCaptureFormat(320, 180, 30);
                s = bandwidthTables.get("180").getBandwidth();
                break;
            case nHD360:
                changeCaptureFormat(640, 360, 30);
                s = bandwidthTables.get("360").getBandwidth();
                break;
            case HD720:
                changeCaptureFormat(1280, 720, 30);
                s = bandwidthTables.get("720").getBandwidth();
                break;
            case HD1080:
                changeCaptureFormat(1920, 1080, 30);
                s = bandwidthTables.get("1080").getBandwidth();
                break;
            case HorS720:
                changeCaptureFormat(720, 1280, 30);
                s = bandwidthTables.get("720").getBandwidth();
                break;
            case HorS180:
                changeCaptureFormat(180, 320, 30);
                s = bandwidthTables.get("180").getBandwidth();
                break;
            default:
                changeCaptureFormat(320, 180, 30);
                s = bandwidthTables.get("180").getBandwidth();
        }
        // The capture format was already changed above, so an empty bitrate leaves the new size in
        // place with the previous bitrate.
        if (TextUtils.isEmpty(s)) {
            return;
        }
        int bandwidth = Integer.parseInt(s);
        rtcAdapter.setMaxBitrate(bandwidth);
    }

    public Map<String, BandwidthTable> getRbwc() {
        return bandwidthTables;
    }

    public void setRbwc(Map<String, BandwidthTable> rbwc) {
        this.bandwidthTables = rbwc;
    }

    /**
     * A NullPointerException, as when start never produced a client, is caught and printed instead
     * of propagating.
     */
    public void exitRoom() {
        try {
            rtcAdapter.disconnect();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the session for whatever room number conferenceInfo holds at call time.
     */
    public void onMeetReconnection() {
        rtcAdapter.startJingleSession(conferenceInfo.getRoomNumber());
    }

    /**
     * Toggle speaker.
     */
    public synchronized boolean speakerSwitch() {
        speakerEnabled = !speakerEnabled;
        rtcAdapter.setSpeakerphoneOn(speakerEnabled);
        // Returns the state after the flip, so a speaker that was on yields false.
        return speakerEnabled;
    }

    /**
     * Toggle hidden view.
     */
    public synchronized boolean onHiddenView() {
        // viewEnabled is separate from videoEnabled; this toggle sends no presence or mute
        // message.
        viewEnabled = !viewEnabled;
        rtcAdapter.setVideoEnabled(viewEnabled);
        return viewEnabled;
    }

    /**
     * Toggle mic.
     */
    public synchronized boolean onToggleMic() {
        // The flag flips and is returned even with no client. Order is local audio change, then
        // presence, then the mute message; sendPresenceMessage checks for a client itself, while
        // sendMuteMic needs the guard.
        micEnabled = !micEnabled;
        if (rtcAdapter != null) {
            rtcAdapter.setLocalAudioEnabled(micEnabled);
        }
        sendPresenceMessage();
        if (rtcAdapter != null) {
            sendMuteMic();
        }
        return micEnabled;
    }

    /**
     * Set mic state.
     */
    public void setSpeakerEnabled(boolean enable) {
        // Writes micEnabled, not speakerEnabled, and then runs the same audio, presence and mute
        // sequence as onToggleMic.
        micEnabled = enable;
        if (rtcAdapter != null) {
            rtcAdapter.setLocalAudioEnabled(micEnabled);
        }
        sendPresenceMessage();
        sendMuteMic();
    }

    /**
     * Toggle local video.
     */
    public synchronized boolean notSendVideoStream() {
        videoEnabled = !videoEnabled;
        if (rtcAdapter != null) {
            // Enabling calls the client's toggleVideoMute and disabling calls its switchCamera.
            // With no client the flag is forced back to false, so false is returned whatever the
            // previous state.
            if (videoEnabled) {
                rtcAdapter.toggleVideoMute();
            } else {
                rtcAdapter.switchCamera();
            }
            sendPresenceMessage();
            sendMuteVideo();
        } else {
            videoEnabled = false;
        }
        return videoEnabled;
    }

    /**
     * Restart local video.
     */
    public synchronized boolean startVideoStream() {
        videoEnabled = true;
        // Unlike the enable branch of notSendVideoStream, this calls switchCamera before
        // toggleVideoMute, and it always sets the flag to true.
        rtcAdapter.switchCamera();
        rtcAdapter.toggleVideoMute();
        sendPresenceMessage();
        sendMuteVideo();
        return videoEnabled;
    }

    public void switchCamera() {
        rtcAdapter.startVideoCapture();
    }

    /**
     * setIsMainScreen and selectVideoQuality call this, always with 30 fps.
     */
    public void changeCaptureFormat(int width, int height, int framerate) {
        rtcAdapter.setVideoResolution(width, height, framerate);
    }

    /**
     * Makes the same client call as the disable branch of notSendVideoStream but sets the flag
     * rather than flipping it, and does nothing without a client.
     */
    public void stopVideoSource() {
        if (rtcAdapter != null) {
            videoEnabled = false;
            rtcAdapter.switchCamera();
            sendPresenceMessage();
            sendMuteVideo();
        }
    }

    /**
     * Mirrors the enable branch of notSendVideoStream with a fixed true flag, and does nothing
     * without a client.
     */
    public void startVideoSource() {
        if (rtcAdapter != null) {
            videoEnabled = true;
            rtcAdapter.toggleVideoMute();
            sendPresenceMessage();
            sendMuteVideo();
        }
    }

    public void setShareScreenData() {
        if (rtcAdapter != null) {
            // Leaves videoEnabled unchanged and sends no presence or mute message.
            rtcAdapter.stopVideoSource();
        }
    }

    public String getAfferentNickname() {
        // An empty or null stored nickname yields internalUserInfo's user name; a stored "Ann" is
        // returned as is.
        return TextUtils.isEmpty(afferentNickname) ? internalUserInfo.getmUserName() : afferentNickname;
    }

    public void setAfferentNickname(String afferentNickname) {
        this.afferentNickname = afferentNickname;
    }

    public String getConferencePass() {
        return conferencePass;
    }

    public void setConferencePass(String conferencePass) {
        this.conferencePass = conferencePass;
    }

    public String getRoomnumber() {
        return conferenceInfo.getRoomNumber();
    }

    public void setRoomnumber(String roomnumber) {
        this.conferenceInfo.setRoomNumber(roomnumber);
    }

    public String getVideobridge() {
        return videobridge;
    }

    public void setVideobridge(String videobridge) {
        this.videobridge = videobridge;
    }

    public String getGartway() {
        return gartway;
    }

    public void setGartway(String gartway) {
        this.gartway = gartway;
    }

    public String getAutoRecord() {
        return conferenceInfo.getAutoRecord();
    }

    public void setAutoRecord(String autoRecord) {
        this.conferenceInfo.setAutoRecord(autoRecord);
    }

    public String getTitle() {
        return conferenceInfo.getTitle();
    }

    public void setTitle(String title) {
        this.conferenceInfo.setTitle(title);
    }

    public String getStageJid() {
        return stageJid;
    }

    public void setStageJid(String stageJid) {
        this.stageJid = stageJid;
    }

    public boolean isModerator() {
        return Moderator;
    }

    public void setModerator(boolean moderator) {
        Moderator = moderator;
    }

    public String getHostPass() {
        return hostPass;
    }

    public void setHostPass(String hostPass) {
        this.hostPass = hostPass;
    }

    public String getRecord() {
        return conferenceInfo.getRecord();
    }

    public void setRecord(String record) {
        this.conferenceInfo.setRecord(record);
    }

    public RtcClient getRtcAdapter() {
        return rtcAdapter;
    }

    public InternalUserInfo getInternalUserInfo() {
        return internalUserInfo;
    }

    /**
     * Hands Stats.EMPTY_STAT to the client's parseStatsReport. Every mic and video flag change
     * above calls this before its mute send.
     */
    public void sendPresenceMessage() {
        if (rtcAdapter != null) {
            rtcAdapter.parseStatsReport(Stats.EMPTY_STAT);
        }
    }

    public void sendMuteMic() {
        rtcAdapter.sendMuteMic();
    }

    public void sendMuteVideo() {
        rtcAdapter.sendMuteVideo();
    }

    public void askForRaiseHand(String s, String roomJid) {
        rtcAdapter.sendJingleRequest(s, roomJid);
    }

    public void refuseRaiseHand(String jid, String roomjid) {
        rtcAdapter.sendJingleResponse(jid, roomjid);
    }

    public void agreeRaiseHand(String jid, String roomjid) {
        rtcAdapter.sendJingleUpdate(jid, roomjid);
    }

    public void closeAllVideo() {
        rtcAdapter.applyStreamSettingsOn();
    }

    public void openAllVideo() {
        rtcAdapter.applyStreamSettingsOff();
    }

    public EglBase getEglBase() {
        return eglBase;
    }

    public void callSip(String string) {
        rtcAdapter.sendConnectRequest(string);
    }

    public void sendUpperScreen(String jid) {
        // stageJid is recorded before the request goes out, so getStageJid returns this jid even
        // if the client call fails.
        this.setStageJid(jid);
        rtcAdapter.sendDisconnectRequest(jid);
    }

    public void sendGroupMessage(String roomJid, String message, String name) {
        rtcAdapter.sendJingleMessage(roomJid, message, name);
    }

    public void sendGrantAdminByMessage(String jid) {
        rtcAdapter.sendRoomLockRequest(jid);
    }

    public void sendKillByMessage(String jid) {
        rtcAdapter.sendUnlockRequest(jid);
    }

    public void sendMuteMessage(String jid, boolean isonmuted) {
        rtcAdapter.setParticipantMuted(jid, isonmuted);
    }

    public void sendBannedVideo(String jid, boolean isonmuted) {
        rtcAdapter.setParticipantVideoMuted(jid, isonmuted);
    }

    public void sendInviteSipByIq() {
        rtcAdapter.startRecordingRequest();
    }

    public void sendRejectSipByIq() {
        rtcAdapter.stopRecordingRequest();
    }

    public void sendCallFriend(String callingJid, String s, String focusmasterjid) {
        rtcAdapter.sendRoomMessage(callingJid, s, focusmasterjid);
    }

    public void sendChangeUserName(String jid, String s) {
        rtcAdapter.sendInfoMessage(jid, s);
    }

    public void onIMCallEvents(CiscoApiInterface.OnIMCallEvents callEvents) {
        rtcAdapter.setImCallListener(callEvents);
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public void setVideoBandwidth(String videoBandwidth) {
        this.videoBandwidth = videoBandwidth;
    }

    public String getVideoBandwidth() {
        return videoBandwidth;
    }

    public void setFocusMasterJid(String focusMasterJid) {
        this.focusMasterJid = focusMasterJid;
    }

    public String getFocusMasterJid() {
        return focusMasterJid;
    }

    public void setWithAudio(Boolean withAudio) {
        // Stored in conferenceInfo rather than the withAudio field, so getWithAudio reads it back
        // from there, null if never set.
        this.conferenceInfo.setAudioEnable(withAudio);
    }

    public Boolean getWithAudio() {
        return conferenceInfo.getAudioEnable();
    }

    public void setWithVideo(Boolean withVideo) {
        this.conferenceInfo.setVideoEnable(withVideo);
    }

    public Boolean getWithVideo() {
        return conferenceInfo.getVideoEnable();
    }

    public void setAudioEncoding(String audioEncoding) {
        this.audioEncoding = audioEncoding;
    }

    public String getAudioEncoding() {
        return audioEncoding;
    }

    public void setVideoEncoding(String videoEncoding) {
        this.videoEncoding = videoEncoding;
    }

    public String getVideoEncoding() {
        return videoEncoding;
    }

    public String getMaxVideoNum() {
        return conferenceInfo.getMaxVideoNum();
    }

    public void setMaxVideoNum(String maxVideoNum) {
        this.conferenceInfo.setMaxVideoNum(maxVideoNum);
    }

    public String getConferenceType() {
        return conferenceInfo.getConferenceType();
    }

    public void setConferenceType(String conferenceType) {
        this.conferenceInfo.setConferenceType(conferenceType);
    }

    public void createScreenCapturer(Intent data, MediaProjection.Callback callback) {
        // data and callback go to the client unchanged; without a client the call is ignored and
        // callback is never registered.
        if (rtcAdapter != null)
            rtcAdapter.startScreenCapture(data, callback);
    }

    public String getPolling() {
        return conferenceInfo.getPolling();
    }

    public void setPolling(String polling) {
        this.conferenceInfo.setPolling(polling);
    }

    public ConferenceInfo getConferenceInfo() {
        return conferenceInfo;
    }

    public void setGateWayListener(ListenerCallback<String> statusCallBack) {
        // Needs a client; removeGateWayListener, by contrast, tolerates its absence.
        rtcAdapter.setMessageCallback(statusCallBack);
    }

    public void removeGateWayListener() {
        if (rtcAdapter != null) {
            rtcAdapter.clearMessageCallback();
        }
    }

    public void cancelCall(String s, HttpCallback<String> httpCallback) {
        // Without a client nothing is sent and httpCallback is never invoked.
        if (rtcAdapter != null) {
            rtcAdapter.sendHttpRequest(s, httpCallback);
        }
    }

    public void recordStart() {
    }

}
