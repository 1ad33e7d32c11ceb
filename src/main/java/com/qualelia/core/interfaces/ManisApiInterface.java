/*
 * Entry point that exposes one shared ConferenceService together with the enums and callback
 * interfaces its methods use. The service is built once, as a ConferenceServiceImpl, when the
 * class is initialised, and is reached through the static field app. init wraps the application
 * context in an ErrorMessages held in hintS and passes the server address to app.setAddressUrl, so
 * hintS stays null until init runs. Most nested interfaces are the listener types that
 * ConferenceService methods take, each defining the values reported back to the caller.
 */
package com.qualelia.core.interfaces;

import android.app.Application;

import com.qualelia.core.entity.ConferenceInfo;
import com.qualelia.core.entity.Participant;
import com.qualelia.core.entity.Stats;
import com.qualelia.core.entity.SurfaceViewHolder;
import com.qualelia.core.entity.UserInfo;
import com.qualelia.core.entity.VideoStats;
import com.qualelia.core.interfaces.impl.ConferenceServiceImpl;
import com.qualelia.core.util.ErrorMessages;

import java.util.List;

public class ManisApiInterface {
    /**
     * Created during class initialisation, so it exists before init runs; init only configures it.
     */
    public static final ConferenceService app = new ConferenceServiceImpl();

    public static ErrorMessages hintS;

    public static void init(Application application, String url) {
        hintS = new ErrorMessages(application.getApplicationContext());
        app.setAddressUrl(url);
    }

    /**
     * Each constant carries the string getQuality returns; the HorS variants prefix the same
     * heights with H, so HorS720 gives "H720" where HD720 gives "720".
     */
    public enum VideoQuality {
        low180("180"),
        nHD360("360"),
        HD720("720"),
        HD1080("1080"),
        HorS180("H180"),
        HorS360("H360"),
        HorS720("H720"),
        HorS1080("H1080");
        private final String quality;

        VideoQuality(String quality) {
            this.quality = quality;
        }

        public String getQuality() {
            return quality;
        }
    }

    public static boolean flag;

    public enum DeviceTag {
        //0201-手机SDK 0200-手机 0202-pad
        SDK("0201"), PHONE("0200"), PAD("0202");
        private final String tag;

        DeviceTag(String tag) {
            this.tag = tag;
        }

        public String getDeviceTag() {
            return tag;
        }
    }

    /**
     * Passed to ConferenceService.setConferenceCtrl as controltype; getCtrlStatus gives "allVideo"
     * or "allAudio".
     */
    public enum ConferencesCtrl {
        ALLVIDEO("allVideo"), AllAudio("allAudio");
        private final String status;

        ConferencesCtrl(String status) {
            this.status = status;
        }

        public String getCtrlStatus() {
            return status;
        }
    }

    //初始化失败回调
    public interface ConferenceInitFailCallback {
        void fail();
    }

    //会议界面回调
    public interface UpdateUIEvents {
        /**
         * Handed to connectToRoom; remote video views arrive and leave through onAddStream and
         * onRemoveStream, each as a SurfaceViewHolder, separate from the local view delivered
         * here.
         */
        void onAddLocalStream(final SurfaceViewHolder holder);

        void onAddStream(final SurfaceViewHolder holder);

        void onRemoveStream(final SurfaceViewHolder holder);

        void onStatsInformation(Stats stats);

        void onVideoStatsInfo(VideoStats stats);

        void updatePartcipantList(List<Participant> participantList);

        /**
         * The two permission callbacks take the same three values in different order: type before
         * status here, status before type in beHostToOperate.
         */
        void beMeetingSuperAdministratorControl(int type, boolean status, String userJid);

        void beHostToOperate(boolean status, int type, String userJid);

        void memberLeave(String userJid);

        void onRecordStart(String recId);

        void onRecordFinish();

        void iMMessageRecever(String content, String nick, String toJid, String fromJid);

        void onWhiteBoard(String contentType, String content);

        void onVideoDrawingBoard(String contentType, String content);

        void onVideoPosition(boolean isMcu, List<String > mainJidStream);

        void callConnected();

        void onIceFailed();

        /**
         * RaiseHandType's apply, refuse and agree constants match askForRaiseHand, refuseRaiseHand
         * and agreeRaiseHand on ConferenceService.
         */
        void raiseHand(RaiseHandType raiseHandType, String nickname, String fromJid, String toJid);
    }

    //登录回调
    public interface OnLoginEvents {
        void loginResult(boolean isLoginSuccess, String errorMessage, UserInfo userInfo);
    }

    //访客登录
    public interface OnGuestLoginToRoomEvents2 {
        void guestLoginResult(boolean isLoginSuccess, String errorcode, ConferenceInfo conferenceInfo, UserInfo userInfo);
    }

    //普通登陆回调
    public interface OnLoginAfterJoinRoomEvents3 {
        /**
         * The numbered variants differ only in payload: 3 passes a ConferenceInfo, 2 passes seven
         * loose values including mode and hostPassword, and the unnumbered one passes five.
         */
        void loginLafterJoinRoom(boolean isLoginSuccess, String errorMessage, ConferenceInfo conferenceinfo);
    }

    public interface OnLoginAfterJoinRoomEvents2 {
        void loginLafterJoinRoom(boolean isLoginSuccess, String errorMessage, String conferenceId, String conferenceName, String password, String mode, String hostPassword);
    }

    public interface OnLoginAfterJoinRoomEvents {
        void loginLafterJoinRoom(boolean isLoginSuccess, String errorMessage, String conferenceId, String conferenceName, String password);
    }


    //获取本人信息回调
    public interface OnUserInfoListen {
        void getUserInfoResult(boolean isSuccess, String errorMessage, UserInfo userInfo);
    }

    //更新本人信息回调
    public interface OnUpdateUserListen {
        void getUpdateUserResult(boolean isSuccess, String errorMessage, String body);
    }

    //IM邀请入会事件回调
    public interface OnCallAnswerEvents {
        void receiveJoinMeeting(String userJid, String conferenceId);

        void receiveCallClose(String userJid, String conferenceId);

        void receiveOtherDeviceCall(String userJid, String conferenceId);
    }

    //IM进入会议邀请事件回调
    public interface OnUserInviteEvents {
        void receiveInvite(String userJid, String nickName, String conferenceId, String conferenceNumber, String meetingPassword);
    }

    //IM邀请回调
    public interface OnIMCallEvents {
        void inviteCallback(String fromJid, String fromNumber, String conferenceId);

        void acceptCallback(String fromJid, String fromNumber, String conferenceId);

        void rejectCallback(String fromJid, String fromNumber, String conferenceId);

        void busyCallback(String toJid, String toNumber, String conferenceId);
    }


    //IM接受\拒绝\忙线的事件回调
    public interface OnUserReceiveEvents {
        /**
         * receiveAccept gets only a number, while refuse and busy also get the sender's JID.
         */
        void receiveAccept(String number);

        void receiveRefuse(String jid, String number);

        void receiveBusy(String jid, String number);
    }

    //IM无回应的事件回调
    public interface OnUserUnavailable {
        void userUnavailable(String userJid, String userNumber, String conferenceNumber);
    }

    public interface GrantAdminCallback {
        /**
         * Used only by the three-argument grantAdmin; neither method carries a reason.
         */
        void success();

        void fail();
    }

    /**
     * Each constant is declared with a lowercase label, but the constructor keeps no field and
     * there is no getter, so callers compare the constants themselves.
     */
    public enum RaiseHandType{
      APPLY("apply"),REFUSE("refuse"),AGREE("agree");
        RaiseHandType(String type){
        }
    }
}
