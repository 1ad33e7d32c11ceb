/*
 * Static entry point for the conference SDK. It holds one process-wide ConferenceService, plus the
 * listener types and enums that the service's methods take. init must run first: it creates the
 * shared ErrorMessages and hands the server address to that service. Callers pass implementations
 * of the nested interfaces to the ConferenceService overloads, which differ only by listener type,
 * and results and in-conference events come back through them. VideoQuality and ConferencesCtrl
 * attach a string to each constant.
 */
package com.cisco.core.interfaces;

import android.app.Application;

import com.cisco.core.entity.ConferenceInfo;
import com.cisco.core.entity.Participant;
import com.cisco.core.entity.Stats;
import com.cisco.core.entity.SurfaceViewHolder;
import com.cisco.core.entity.UserInfo;
import com.cisco.core.entity.VideoStats;
import com.cisco.core.interfaces.impl.ConferenceServiceImpl;
import com.cisco.core.util.ErrorMessages;

import java.util.List;

public class CiscoApiInterface {
    /**
     * Created when the class loads, so it exists even before init; every caller shares this one
     * instance and its state.
     */
    public static final ConferenceService app =new ConferenceServiceImpl();
    /**
     * Stays null until init has run.
     */
    public static ErrorMessages hintS;
    public static boolean flag=false;


    /**
     * Call before any login or room call on app. A second call replaces hintS and sets the address
     * again.
     */
    public static void init(Application context, String addressUrl){

        hintS = new ErrorMessages(context.getApplicationContext());

        app.setAddressUrl(addressUrl);

    }





    /****************************************用户登录，获取相关信息，呼叫相关***********************************************************************/

    //--------------------------------------用户登录----------------------------------------------------------

    /**
     * 用户登录监听
     */
    public interface OnLoginEvents {
        void loginResult(boolean bool,String msg, UserInfo userInfo);
    }


    /**
     * 用户登录监听
     */
    public interface OnCallEvents {
        /**
         * Same signature as OnLoginEvents.loginResult, so a class implementing both interfaces
         * satisfies them with one method.
         */
        void loginResult(boolean bool,String msg, UserInfo userInfo);
    }



    //---------------------------------------用户能力地址，查询，更新，1v1呼叫,接收---------------------------------------------------------

    /**
     * 查询用户信息结果监听
     */
    public interface OnUserInfoListen {
        /**
         * Result of searchUserInfo; bool reports success.
         */
        void getUserInfoResult(boolean bool,String msg,UserInfo userInfo);
    }

    /**
     * 修该用户信息结果监听
     */
    public interface OnUpdateUserListen{
        /**
         * Result of updateUserInfo; bool reports success.
         */
        void getUpdateUserResult(boolean bool,String msg,String imgUrl);
    }


    /**对方拒绝，忙碌，接受 的监听接口**/
    public  interface OnUserReceiveEvents {

        /**
         * 接收方接受请求
         *
         * @param roomId
         */
        void receiveAccept( String roomId);


        /**
         * 接收方拒绝
         *
         * @param from       发送方
         * @param roomId
         */
        void receiveRefuse(String from, String roomId);


        /**
         * 接收方忙碌
         *
         * @param from
         * @param roomId
         */
        void receiveBusy(String from, String roomId);
    }


    /**
     * 接收到邀请的监听
     */
    public  interface OnUserInviteEvents{



        /**
         * Delivered to the listener registered with setOnUserInviteListen; replies to a call
         * arrive separately through OnUserReceiveEvents.
         */
        void receiveInvite(String from, String roomId, String typeFlag, String inviteId, String nickName);


    }


    /**
     *接收到激活（接入会议）监听
     */
    public interface OnCallAnswerEvents{
        /**
         * Registered with setJoinMeetingListen; each event carries the room id and the jid it
         * concerns.
         */
        void receiveOtherDeviceCall(String roomId,String jid);

        void receiveCallClose(String roomId,String jid);

        void receiveJoinMeeting(String roomId,String jid);
    }


    /**
     *人物不可用的监听
     */
    public interface OnUserUnavailable{
        /**
         * Registered with setOnUserUnavailableEvents.
         */
        void userUnavailable(String from, String roomId, String roomJid);

    }




    //--------------------------------游客-----------------------------------------

    /**
     * 游客登录监听
     */
    public interface OnGuestLoginEvents{
        /**
         * 游客登录结果回调
         *
         * @param success 是否成功
         * @param msg     携带的消息
         * @param roomJid 加入房间的房间jid
         */
        void guestLoginResult(boolean success, String msg, String roomJid);
    }


    /**
     * 游客登录监听
     */
    public interface OnGuestLoginToRoomEvents{
        /**
         * Passed to the guestLogin overload taking this type; it returns user, host and room jids,
         * password and token, not only the room jid as OnGuestLoginEvents does.
         */
        void guestLoginResult(boolean success, String msg, String userJid, String pass,
                              String hostJid, String roomJid, String token, UserInfo userInfo);
    }


    /**
     * 游客登录监听
     */
    public interface OnGuestLoginByUserInfoEvents{
        void guestLoginResult(boolean success, String msg, String roomJid, UserInfo userInfo);
    }




    /*************************************游客******************************/

    /**
     * 游客登录监听
     */
    public interface OnGuestLoginToRoomEvents2{
        /**
         * This variant bundles the conference details into one ConferenceInfo instead of separate
         * strings.
         */
        void guestLoginResult(boolean success, String msg, ConferenceInfo conferenceInfo,UserInfo userInfo);
    }



    //============================会议管理===========================================

    //--------------------------加入/创建会议------------------------------------------------


    /**
     * 创建房间后登录的监听
     */
    public interface OnLoginAfterJoinRoomEvents{
        /**
         * Used by loginAfterCreateRoom, loginAfterJoinRoom and loginAfterJoinRoomByNickname;
         * version 2 adds roomJid and token, version 3 swaps the strings for a ConferenceInfo.
         */
        void loginLafterJoinRoom(boolean success, String msg, String userJid, String pass, String hostJid);
    }

    /**
     * 加入房间后登录的监听2
     */
    public interface OnLoginAfterJoinRoomEvents2{
        void loginLafterJoinRoom(boolean success, String msg, String userJid, String pass,
                                 String hostJid,String roomJid, String token );
    }


    /**
     * 加入房间后登录的监听3
     */
    public interface OnLoginAfterJoinRoomEvents3{
        void loginLafterJoinRoom(boolean success, String msg,ConferenceInfo conferenceInfo);
    }




    //----------------------------会议中的云平台的操作事件----------------------------------------

    /**
     * 会议初始化失败回调
     */
    public interface ConferenceInitFailCallback{
        /**
         * Given to the connectToRoom overloads that accept it, to report that joining could not
         * start.
         */
        void fail();
    }


    /**
     * 授权管理员
     */
    public interface GrantAdminCallback{
        /**
         * Passed to grantAdmin(host, memberId, callback); exactly one of success or fail reports
         * the outcome.
         */
        void success();

        void fail();
    }


    /**
     * 回调信息
     */
    public interface UpdateUIEvents {

        /**
         * Passed to connectToRoom; the service reports participant, stream, message, recording and
         * stats changes through these methods.
         */
        void updatePartcipantList(List<Participant> participantList);

        /**
         * The local stream arrives here, while remote ones arrive through onAddStream.
         */
        void onAddLocalStream(SurfaceViewHolder surfaceViewHolder);
        void onAddStream(SurfaceViewHolder surfaceViewHolder);

        void onRemoveStream(SurfaceViewHolder surfaceViewHolder);

        void updateViewHolderInfo(SurfaceViewHolder surfaceViewHolder);

        void iMMessageRecever(String message, String fromJid, String time, String type);


        void onRecordStart(String id);

        void onRecordFinish();

        void onVideoStatsInfo(VideoStats videoStats);

        void onStatsInformation(Stats stats);

        void callConnected();

        void onTheMainScreen(SurfaceViewHolder surfaceViewHolder);

        void onIceFailed();

        /**
         * Drawing data arrives base64-encoded, together with the sender's jid.
         */
        void onVideoDrawingBoard(String fromJid,String base64);

        void onWhiteBoard(String fromJid,String base64);

        void onVideoPosition(boolean bool,List<String>userJids);

        //操作（是否双屏，from的key。true，代表from的视频在媒体栏中）
        void beHostToOperate(boolean bool,int wallNum, String from);//接收到主持人操作的视频绑定某个网关id

        void beMeetingSuperAdministratorControl(int ctrl,boolean bool ,String fromJid); //接收到云平台超级管理员（管理员）操作,(操作信息，是否双屏，from的jid)


        void memberLeave(String from);

        void sipDialBack();

        //抬手后续操作
        void raiseHand(RaiseHandType type, String moderatorUserId, String userJid, String userName);
    }




    //发送消息监听
    public interface OnIMCallEvents{
        /**
         * 发送消息成功
         *
         * @param from 发送方jid
         * @param to   接收方jid
         */
        void inviteCallback(String from, String to, String id);

        /**
         * Registered with onCallEvent; each reply carries from, to and a message id.
         */
        void busyCallback(String from, String to, String id);

        void acceptCallback(String from, String to, String id);

        void rejectCallback(String from, String to, String id);
    }






    /**
     * Tells raiseHand which step happened: a request, a refusal or an approval, in line with
     * askForRaiseHand, refuseRaiseHand and agreeRaiseHand.
     */
    public enum RaiseHandType{

        /**
         * 申请
         */
        APPLY("apply"),
        /**
         * 拒绝
         */
        REFUSE("refuse"),
        /**
         * 同意
         */
        AGREE("agree");


        /**
         * The string argument is not stored, so a constant offers only its name and ordinal.
         */
        RaiseHandType(String managerId) {
        }
    }








    //分辨率

    public enum VideoQuality {
        /**
         * Each constant carries a height string; the H-prefixed ones carry the same height with a
         * leading H. For example, HD720 gives 720 and HorS720 gives H720. Passed to connectToRoom
         * and selectVideoQuality.
         */
        low180("180"),nHD360("360"),HD720("720"),HD1080("1080")
        ,HorS180("H180"), HorS360("H360"),HorS720("H720"),HorS1080("H1080");

        private final String quality;

        VideoQuality(String quality) {
            this.quality = quality;
        }

        public String getQuality() {
            return quality;
        }
    }



    /**
     * Passed to setConferenceCtrl together with an isOpen flag.
     */
    public enum  ConferencesCtrl{

        /**
         * 全体关视频
         */
        ALLVIDEO("allVideo")
        ,

        /**
         * 全体关音频
         */
        AllAudio("allAudio");


        private final String status;

        ConferencesCtrl(String status) {
            this.status = status;
        }

        /**
         * Returns the constant's string; for example, AllAudio gives allAudio.
         */
        public String getCtrlStatus(){
            return status;
        }
    }
}
