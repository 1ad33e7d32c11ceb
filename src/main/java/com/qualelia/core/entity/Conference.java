/*
 * Holds one conference session's settings and local media state, and forwards control actions to a
 * ConferenceRtcClient that start builds. Room data such as room number, title, recording and type
 * is kept in a ConferenceInfo object. The mic, view, video and speaker flags are kept here and are
 * changed together with the client. Media changes are usually followed by sendPresenceMessage and
 * a mute-state send. Many methods call rtcAdapter without a null check, so start must have built a
 * client before they run. Bandwidth tables keyed by resolution labels supply the bitrate applied
 * after a capture-format change.
 */
package com.qualelia.core.entity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.text.TextUtils;
import android.util.Log;

import com.qualelia.core.ConferenceRtcClient;
import com.qualelia.core.callback.HttpCallback;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.interfaces.ManisApiInterface;

import java.util.Map;

import org.webrtc.EglBase;

/**
 * 用于控制各种会议操作
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Conference {
    private static final String TAG = "Conference";
    private String resolution;
    private String focusMasterJid;
    private String gartway;
    // The synchronized toggles write these flags, and isMicEnabled and isVideoEnabled read them
    // without the lock. viewEnabled starts true and only onHiddenView flips it.
    private volatile boolean micEnabled = true, viewEnabled = true, videoEnabled = true, speakerEnabled = true;
    // When this is null or empty, getAfferentNickname falls back to the user name in
    // internalUserInfo.
    private String afferentNickname = "";
    private String conferencePass = "";
    private String videobridge;
    private String stageJid;
    private boolean Moderator = false;
    private String hostPass;
    private ConferenceRtcClient rtcAdapter;
    private InternalUserInfo internalUserInfo;
    // Created along with the Conference, so the room setters work before start; many getters and
    // setters below delegate to it.
    private ConferenceInfo conferenceInfo = new ConferenceInfo();
    // Each Conference creates its own EGL context at construction and exposes it through
    // getEglBase.
    private EglBase eglBase = EglBase.create();
    private String videoBandwidth;
    private Boolean withAudio;
    private Boolean withVideo;
    private String audioEncoding;
    private String videoEncoding;
    // Keyed by resolution label. setIsMainScreen looks up the current resolution field, while
    // selectVideoQuality uses the fixed keys "180", "360", "720" and "1080". Each entry holds
    // width, height and bandwidth as strings.
    private Map<String, BandwidthTable> bandwidthTables;

    public Conference() {
    }


    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }


    // start() passes videoEncoding and conferenceInfo's autoRecord to the client as they are now,
    // so setVideoEncoding and setAutoRecord must run before it. The enabled parameter is the
    // microphone state. Any Throwable from the client constructor is logged and reported to
    // conferenceInitFail, and rtcAdapter keeps its previous value (null on a first call).
    public void start(boolean withAudio, boolean withVideo, boolean enabled, boolean videoEnabled,
                      boolean speakerEnabled, boolean startScreenCapture, Activity activity,
                      InternalUserInfo info, ManisApiInterface.UpdateUIEvents events,
                      ManisApiInterface.VideoQuality videoQuality,
                      boolean isChat, ManisApiInterface.ConferenceInitFailCallback conferenceInitFail) {
        this.internalUserInfo = info;
        this.micEnabled = enabled;
        this.speakerEnabled = speakerEnabled;
        this.videoEnabled = videoEnabled;
        try {
            // The wrapper callback forwards a client-side failure report to conferenceInitFail
            // only when that callback is non-null.
            rtcAdapter = new ConferenceRtcClient(withAudio, withVideo, videoEncoding, enabled,
                    videoEnabled, speakerEnabled, startScreenCapture, this, activity, info
                    , events, videoQuality, isChat, conferenceInfo.getAutoRecord(),
                    new ManisApiInterface.ConferenceInitFailCallback() {
                @Override
                public void fail() {
                    if (conferenceInitFail != null) {
                        conferenceInitFail.fail();
                    }
                }
            });
        } catch (Throwable e) {
            Log.e(TAG, "Conference: ERROR", e);
            e.printStackTrace();
            if (conferenceInitFail != null) {
                conferenceInitFail.fail();
            }
        }
        // Logged whether or not the client was built.
        Log.i(TAG, "conferenceDomainThread end.");
    }


    // Applies the capture size and bitrate stored for the current resolution. Example: resolution
    // "720" with an entry of width "1280", height "720" and bandwidth "1500" sets capture to
    // 1280x720 at 30 fps, then sets the max bitrate to 1500. It returns silently when there is no
    // client, no tables, no entry or an empty field. A non-numeric field makes Integer.parseInt
    // throw NumberFormatException.
    public void setIsMainScreen() {
        if (rtcAdapter != null && bandwidthTables != null) {
            BandwidthTable bandwidthTable = bandwidthTables.get(resolution);
            if (bandwidthTable == null) return;
            String width = bandwidthTable.getWidth();
            String height = bandwidthTable.getHeight();
            String bandwidth = bandwidthTable.getBandwidth();
            if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height)
                    || TextUtils.isEmpty(bandwidth)) {
                return;
            }
            int widthInt = Integer.parseInt(width);
            int heightInt = Integer.parseInt(height);
            int bandwidthInt = Integer.parseInt(bandwidth);
            changeCaptureFormat(widthInt, heightInt, 30);
            rtcAdapter.setMaxBitrate(bandwidthInt);
        }
    }


    // Null until start has built a client.
    public Camera getCamera() {
        return rtcAdapter == null ? null : rtcAdapter.getCamera();
    }

    // Skips all work when the client already reports the requested quality. Each case first
    // changes the capture format, then reads the bandwidth from the table entry of its height
    // class. The HorS cases swap width and height: HorS720 captures 720x1280 but uses the "720"
    // entry's bandwidth.
    public void selectVideoQuality(ManisApiInterface.VideoQuality videoQuality) {
        if (rtcAdapter == null) return;
        ManisApiInterface.VideoQuality cameraStatus = rtcAdapter.getVideoQuality();
        if (cameraStatus == videoQuality) return;
        String bandwidth;
        switch (videoQuality) {
            case low180:
                changeCaptureFormat(320, 180, 30);
                bandwidth = bandwidthTables.get("180").getBandwidth();
                break;
            case nHD360:
                changeCaptureFormat(640, 360, 30);
                bandwidth = bandwidthTables.get("360").getBandwidth();
                break;
            case HD720:
                changeCaptureFormat(1280, 720, 30);
                bandwidth = bandwidthTables.get("720").getBandwidth();
                break;
            case HD1080:
                changeCaptureFormat(1920, 1080, 30);
                bandwidth = bandwidthTables.get("1080").getBandwidth();
                break;
            case HorS720:
                changeCaptureFormat(720, 1280, 30);
                bandwidth = bandwidthTables.get("720").getBandwidth();
                break;
            case HorS180:
                changeCaptureFormat(180, 320, 30);
                bandwidth = bandwidthTables.get("180").getBandwidth();
                break;
            // Any other quality falls back to the 180 settings.
            default:
                changeCaptureFormat(320, 180, 30);
                bandwidth = bandwidthTables.get("180").getBandwidth();
        }
        // An empty bandwidth keeps the new capture format without calling setMaxBitrate, so the
        // bitrate is not changed here.
        if (TextUtils.isEmpty(bandwidth)) return;
        int bandwidthInt = Integer.parseInt(bandwidth);
        rtcAdapter.setMaxBitrate(bandwidthInt);
    }


    // Returns the map itself, not a copy, so a caller's edits are seen by setIsMainScreen and
    // selectVideoQuality.
    public Map<String, BandwidthTable> getRbwc() {
        return bandwidthTables;
    }

    public void setRbwc(Map<String, BandwidthTable> bandwidthTables) {
        this.bandwidthTables = bandwidthTables;
    }

    public void recordStart() {
    }

    // Before start has built a client, disconnect on the null rtcAdapter throws
    // NullPointerException, which is caught and printed. Other exceptions from disconnect still
    // propagate.
    public void exitRoom() {
        try {
            rtcAdapter.disconnect();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    // Rejoins using the room number held in conferenceInfo at call time, so setRoomnumber changes
    // which room is rejoined.
    public void onMeetReconnection() {
        rtcAdapter.rejoinRoom(conferenceInfo.getRoomNumber());
    }

    /**
     * 控制会议扬声器或者听筒
     */
    public synchronized boolean speakerSwitch() {
        // Flips the flag, pushes the new value to the client and returns the state now in effect.
        // The lock stops two concurrent toggles from both reading the old value.
        speakerEnabled = !speakerEnabled;
        rtcAdapter.setSpeakerOn(speakerEnabled);
        return speakerEnabled;
    }

    /**
     * 控制会议隐藏或打开自己界面
     */
    public synchronized boolean onHiddenView() {
        // Flips the flag, then shows or hides the local video; needs a started client.
        viewEnabled = !viewEnabled;
        rtcAdapter.setLocalVideoEnabled(viewEnabled);
        return viewEnabled;
    }

    /**
     * 控制会议开启或关闭麦克风
     */
    public synchronized boolean onToggleMic() {
        // The flag flips even without a client; the client calls are skipped then.
        micEnabled = !micEnabled;
        if (rtcAdapter != null)
            rtcAdapter.setLocalAudioEnabled(micEnabled);
        // sendPresenceMessage checks for a client itself, so it runs outside the null guard.
        sendPresenceMessage();
        if (rtcAdapter != null)
            sendMuteMic();
        return micEnabled;
    }

    // Unlike onToggleMic, this calls sendMuteMic without a client check, so it needs a started
    // client. Setting the current value again still refreshes stats and resends the mute state.
    public void setMicEnabled(boolean enabled) {
        this.micEnabled = enabled;
        if (rtcAdapter != null)
            rtcAdapter.setLocalAudioEnabled(micEnabled);
        sendPresenceMessage();
        sendMuteMic();
    }


    /**
     * 控制会议是否发送视频流
     */
    public synchronized boolean notSendVideoStream() {
        // After the flip, true calls the client's startVideoSource and false its stopVideoSource, as
        // startVideoSource and stopVideoSource below do. Without a client the flag is forced to false
        // and no state is sent.
        videoEnabled = !videoEnabled;
        if (rtcAdapter != null) {
            if (videoEnabled) {
                rtcAdapter.startVideoSource();
            } else {
                rtcAdapter.stopVideoSource();
            }
            sendPresenceMessage();
            sendMuteVideo();
        } else {
            videoEnabled = false;
        }
        return videoEnabled;
    }

    // Calls stopVideoSource and then startVideoSource, in that order, and needs a started client.
    public synchronized boolean startVideoStream() {
        // The flag is set before the client calls, so isVideoEnabled reads true even if one of
        // those calls throws.
        videoEnabled = true;
        rtcAdapter.stopVideoSource();
        rtcAdapter.startVideoSource();
        sendPresenceMessage();
        sendMuteVideo();
        return videoEnabled;
    }

    /**
     * 控制会议的摄像头切换
     */
    public void switchCamera() {
        // Needs a started client.
        rtcAdapter.switchCamera();
    }

    // setIsMainScreen and selectVideoQuality call this with a framerate of 30. Needs a started
    // client.
    public void changeCaptureFormat(int width, int height, int framerate) {
        rtcAdapter.changeCaptureFormat(width, height, framerate);
    }

    // Without a client nothing happens and videoEnabled keeps its value, unlike
    // notSendVideoStream, which forces the flag to false.
    public void stopVideoSource() {
        if (rtcAdapter != null) {
            videoEnabled = false;
            rtcAdapter.stopVideoSource();
            sendPresenceMessage();
            sendMuteVideo();
        }
    }

    // Without a client nothing happens and videoEnabled keeps its value.
    public void startVideoSource() {
        if (rtcAdapter != null) {
            videoEnabled = true;
            rtcAdapter.startVideoSource();
            sendPresenceMessage();
            sendMuteVideo();
        }
    }

    // Renegotiates the peer connection only and leaves videoEnabled unchanged. Does nothing without
    // a client.
    public void setShareScreenData() {
        if (rtcAdapter != null)
            rtcAdapter.renegotiate();
    }

    public String getAfferentNickname() {
        // A null or empty afferentNickname falls back to the user name. That path needs
        // internalUserInfo, which start sets.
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

    // Stored in conferenceInfo, which onMeetReconnection reads.
    public void setRoomnumber(String roomnumber) {
        conferenceInfo.setRoomNumber(roomnumber);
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
        conferenceInfo.setAutoRecord(autoRecord);
    }

    public String getTitle() {
        return conferenceInfo.getTitle();
    }

    public void setTitle(String title) {
        conferenceInfo.setTitle(title);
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
        conferenceInfo.setRecord(record);
    }

    // Null until start has built a client.
    public ConferenceRtcClient getRtcAdapter() {
        return rtcAdapter;
    }

    public InternalUserInfo getInternalUserInfo() {
        return internalUserInfo;
    }

    // Only asks the client to refresh its stats, and does nothing without a client.
    public void sendPresenceMessage() {
        if (rtcAdapter != null) {
            rtcAdapter.refreshStats();
        }
    }

    // Needs a started client. onToggleMic, setMicEnabled and the video methods call these after
    // each local change.
    public void sendMuteMic() {
        rtcAdapter.sendMicMuteState();
    }

    public void sendMuteVideo() {
        rtcAdapter.sendCameraMuteState();
    }

    public void askForRaiseHand(String localNickname, String toJid) {
        rtcAdapter.sendHandsUpApply(localNickname, toJid);
    }

    public void refuseRaiseHand(String participantJid, String fromJid) {
        rtcAdapter.sendHandsUpRefuse(participantJid, fromJid);
    }

    public void agreeRaiseHand(String participantJid, String fromJid) {
        rtcAdapter.sendHandsUpAgree(participantJid, fromJid);
    }

    public void closeAllVideo() {
        rtcAdapter.resetSendState();
    }

    public void openAllVideo() {
        rtcAdapter.resetRecvState();
    }

    public EglBase getEglBase() {
        return eglBase;
    }

    public void callSip(String s) {
        rtcAdapter.dialPhone(s);
    }

    // Records jid as stageJid before the client call, so getStageJid shows the request even if
    // putOnStage throws.
    public void sendUpperScreen(String jid) {
        setStageJid(jid);
        rtcAdapter.putOnStage(jid);
    }

    public void sendGroupMessage(String message, String nickName, String toJid) {
        rtcAdapter.sendChatMessage(message, nickName, toJid);
    }

    public void sendGrantAdminByMessage(String participantJid) {
        rtcAdapter.grantAdmin(participantJid);
    }

    public void sendKillByMessage(String participantJid) {
        rtcAdapter.kickParticipant(participantJid);
    }

    public void sendMuteMessage(String participantJid, boolean isMuteMic) {
        rtcAdapter.setParticipantMuted(participantJid, isMuteMic);
    }

    public void sendBannedVideo(String participantJid, boolean isBanned) {
        rtcAdapter.setParticipantVideoMuted(participantJid, isBanned);
    }

    public void sendInviteSipByIq() {
        rtcAdapter.ringGateway();
    }

    public void sendRejectSipByIq() {
        rtcAdapter.rejectGatewayRing();
    }

    public void sendCallFriend(String type, String number, String message) {
        rtcAdapter.ringUser(type, number, message);
    }

    public void sendChangeUserName(String message, String nickname) {
        rtcAdapter.sendNicknameChange(message, nickname);
    }

    public void onIMCallEvents(ManisApiInterface.OnIMCallEvents imCallEvents) {
        rtcAdapter.setImCallEvents(imCallEvents);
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

    // Writes to conferenceInfo, not the withAudio field, so getWithAudio returns this value.
    public void setWithAudio(Boolean withAudio) {
        this.conferenceInfo.setAudioEnable(withAudio);
    }

    public Boolean getWithAudio() {
        return conferenceInfo.getAudioEnable();
    }

    // Stored in conferenceInfo, which getWithVideo reads back.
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

    // Ignored when start has not built a client.
    public void createScreenCapturer(Intent intent, MediaProjection.Callback mediaProjectionCallback) {
        if (rtcAdapter != null) {
            rtcAdapter.startScreenCapture(intent, mediaProjectionCallback);
        }
    }

    public String getPolling() {
        return conferenceInfo.getPolling();
    }

    public void setPolling(String polling) {
        conferenceInfo.setPolling(polling);
    }

    public ConferenceInfo getConferenceInfo() {
        return conferenceInfo;
    }

    // Has no client check, unlike removeGateWayListener, so it needs a started client.
    public void setGateWayListener(ListenerCallback<String> callback) {
            rtcAdapter.setCallback(callback);
    }

    public void removeGateWayListener() {
        if (rtcAdapter != null) {
            rtcAdapter.clearCallback();
        }
    }


    // Without a client the hang-up is dropped, and httpCallback is not invoked by this method.
    public void cancelCall(String jid, HttpCallback<String> httpCallback) {
        if (rtcAdapter != null) {
            rtcAdapter.hangUpPhone(jid, httpCallback);
        }
    }
}
