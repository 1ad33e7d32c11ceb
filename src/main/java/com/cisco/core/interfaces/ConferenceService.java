package com.cisco.core.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.projection.MediaProjection;

import com.cisco.core.callback.ConferenceRecordCallback;
import com.cisco.core.callback.ConferenceResourceCallback;
import com.cisco.core.callback.FriendsCallback;
import com.cisco.core.callback.HttpCallback;
import com.cisco.core.callback.ListenerCallback;
import com.cisco.core.callback.MyCallback;
import com.cisco.core.entity.UpdateUser;

import org.jivesoftware.smack.MSSConnection;

/**
 * Implemented by ConferenceServiceImpl and reached through CiscoApiInterface.app. The guestLogin,
 * loginAfterCreateRoom and loginAfterJoinRoom overloads differ only in listener type, and none of
 * those listener interfaces extends another. A bare null listener is therefore ambiguous and does
 * not compile, so cast it to the intended interface. The connectToRoom overloads grow by adding
 * parameters, and only the longer forms take a ConferenceInitFailCallback.
 */
public interface ConferenceService {
    /**=================================================通用接口(start)===============================================*/


    /**
     * 设置监听云平台的地址
     */
    public void setAddressUrl(String addressUrl);



    /**
     * app登录
     * @param appId
     * @param key
     * @param userId
     * @param listen 监听
     */
    public void login(String appId, String key, String userId, CiscoApiInterface.OnLoginEvents listen);



    /**=================================================通用接口(end)===============================================*/
    /**=================================================呼叫接口(start)===============================================*/
    /**
     * 1°获取用户信息
     */
    public void searchUserInfo(String uid,CiscoApiInterface.OnUserInfoListen listen);


    /**
     * 修改用户信息
     * @param updateUser
     * @param listen
     */
    void updateUserInfo(UpdateUser updateUser, CiscoApiInterface.OnUpdateUserListen listen);


    /**
     * 查询用户列表
     * @param userId
     * @param callback
     */
    void getFriendsList(String userId, FriendsCallback callback);


    /**新增好友列表
     *
     * @param userId
     * @param jid
     * @param nickName
     * @param callback
     */
    void addFriends(String userId,String jid,String nickName, FriendsCallback callback);


    /**
     *查询好友信息
     * @param userId
     * @param conditions
     * @param way
     * @param callback
     */
    void getFriendsList(String userId, String conditions, String way, FriendsCallback callback);

    /**
     *删除好友信息
     *
     * @param userId
     * @param jid
     * @param friendCallback
     */
    void deleteFriends(String userId, String jid, FriendsCallback friendCallback);


    /**
     * 选择好友
     * @param userId
     * @param callBack
     */
    void selectFriendsList(String userId, FriendsCallback callBack,String nickName);


    /**
     * 发送呼叫
     * @param from 发起方jid
     * @param to   接收方jid
     */
    public void sendCallUser(String from, String to,String roomId,String nickName);


    /**
     * 发送接受请求
     * @param from 接受方jid
     * @param to   呼叫方jid
     */
    public void sendAcceptUser(String from, String to,String name);


    /**
     * 发送拒绝请求
     * @param from 拒绝方jid
     * @param to   呼叫方jid
     */
    public void sendRejectUser(String from,String to);


    /**
     * 发送忙碌
     * @param from 拒绝方jid
     * @param to   呼叫方jid
     */
    public void sendBusyUser(String from,String to);


    /**
     * 发送关闭呼叫
     * @param roomId
     */
    void sendCallClose(String roomId);



    /**
     * 发送加入会议的操作
     * @param myJid 入会方
     * @param hostJid 主持方
     * @param roomJid 房间Jid
     */
    public void sendJoinMeeting(String myJid,String hostJid,String roomJid);


    /**
     * 发送内容操作
     * @param jid 自己的jid
     * @param msg 消息
     */
    void sendImMessage(String jid, String msg);

    /**
     *
     * @param jid
     * @param msg
     * @param type 消息类型
     */
    void sendImMessage(String jid, String msg, String type);



    //-------接收信息监听----------
    /**
     * 设置同云平台IM消息回调监听
     * @param listen
     */
    public void onCallEvent(CiscoApiInterface.OnIMCallEvents listen);

    /**
     * 设置与用户能力地址收发的监听
     * @param userReceiveEvents
     */
    public void setOnUserReceiveListen(CiscoApiInterface.OnUserReceiveEvents userReceiveEvents);



    /**
     *设置查询用户能力地址的监听2
     * @param loginEvents
     */
    public void setOnUserInviteListen(CiscoApiInterface.OnUserInviteEvents loginEvents);


    /**
     *设置与用户能力地址激活（接入会议）收发的监听
     * @param receiveEvents
     */
    public void setJoinMeetingListen(CiscoApiInterface.OnCallAnswerEvents receiveEvents);


    /**
     * 设置主人不可用的监听
     * @param unavailableEvents
     */
    public void setOnUserUnavailableEvents(CiscoApiInterface.OnUserUnavailable unavailableEvents);




    /**=================================================呼叫接口(end)===============================================*/
    /**=================================================游客登录接口(start)===============================================*/



    /**
     * 加入房间登录
     * @param roomId 房间号
     * @param name 昵称
     * @param password 入会密码
     * @param listener 监听
     */
    public void guestLogin( String roomId, String name, String password,CiscoApiInterface.OnGuestLoginToRoomEvents listener);


    /**
     * 加入房间登录
     *
     * @param roomId   房间号
     * @param name     昵称
     * @param password 入会密码
     * @param listen   监听
     */
    public void guestLogin(String roomId, String name, String password, CiscoApiInterface.OnGuestLoginEvents listen);


    /**
     * 加入房间登录
     *
     * @param roomId
     * @param name
     * @param password
     * @param listen
     */
    public void guestLogin(String roomId, String name, String password, CiscoApiInterface.OnGuestLoginByUserInfoEvents listen);


    /**
     * 游客登录获取游客信息
     *
     * @param roomId
     * @param name
     * @param password
     * @param listen
     */
    public void guestLogin(String roomId, String name, String password, CiscoApiInterface.OnGuestLoginToRoomEvents2 listen);


    /**=================================================游客登录到房间(end)===============================================*/


    /**=================================================登录加入和创建房间(start)===============================================*/


    /**
     * 加入房间登录,根据昵称区分
     *
     * @param roomId
     * @param nanickName
     * @param password
     * @param listner
     */
    void loginAfterJoinRoomByNickname(String roomId, String nanickName, String password, CiscoApiInterface.OnLoginAfterJoinRoomEvents listner);

    /**
     * 创建房间后登录的方法
     *
     * @param roomId   房间号
     * @param password 密码
     * @param listener
     */
    public void loginAfterCreateRoom(String roomId, String password, CiscoApiInterface.OnLoginAfterJoinRoomEvents listener);

    /**
     * 加入房间登录
     *
     * @param roomId
     * @param password
     * @param listen
     */

    public void loginAfterJoinRoom(String roomId, String password, CiscoApiInterface.OnLoginAfterJoinRoomEvents listen);


    /**
     * 创建房间后登录的方法
     *
     * @param roomId   房间号
     * @param password 密码
     * @param listener
     */
    public void loginAfterCreateRoom(String roomId, String password, CiscoApiInterface.OnLoginAfterJoinRoomEvents2 listener);




    /**
     * 加入房间登录
     *
     * @param roomId
     * @param password
     * @param listen
     */

    public void loginAfterJoinRoom(String roomId, String password, CiscoApiInterface.OnLoginAfterJoinRoomEvents2 listen);

    /**
     * 创建房间后登录的方法
     *
     * @param roomId   房间号
     * @param password 密码
     * @param listener
     */
    public void loginAfterCreateRoom(String roomId, String password, CiscoApiInterface.OnLoginAfterJoinRoomEvents3 listener);




    /**
     * 加入房间登录
     *
     * @param roomId
     * @param password
     * @param listen
     */

    public void loginAfterJoinRoom(String roomId, String password, CiscoApiInterface.OnLoginAfterJoinRoomEvents3 listen);

    /**=================================================登录加入和创建房间(end)===============================================*/


    /**=================================================房间相关操作方法(start)===============================================*/

    /**
     * 判断是否是连接状态
     *
     * @return
     */
    boolean isConnect();


    //--------------------------初始化SDK------------------------------------------------
    /**
     * 连接到房间
     *
     * @param activity      充当context用
     * @param updateUiEvent 异步回调事件
     */
    void connectToRoom(Activity activity, CiscoApiInterface.UpdateUIEvents updateUiEvent);

    /**
     * 连接到房间设置清晰度
     *
     * @param activity      充当context用
     * @param updateUiEvent 异步回调事件
     * @param quality       清晰度
     */
    void connectToRoom(Activity activity, CiscoApiInterface.UpdateUIEvents updateUiEvent, CiscoApiInterface.VideoQuality quality);



    /**
     * 连接到房间设置清晰度
     *
     * @param activity      充当context用
     * @param updateUiEvent 异步回调事件
     * @param quality       清晰度
     */
    void connectToRoom(Activity activity, CiscoApiInterface.UpdateUIEvents updateUiEvent, CiscoApiInterface.VideoQuality quality, boolean isLocal);


    /**
     * 连接到房间设置清晰度
     *
     * @param activity      充当context用
     * @param updateUiEvent 异步回调事件
     * @param quality       清晰度
     */
    void connectToRoom(Activity activity, CiscoApiInterface.UpdateUIEvents updateUiEvent, CiscoApiInterface.VideoQuality quality, boolean isLocal, CiscoApiInterface.ConferenceInitFailCallback callback);

    /**
     * 通过roomToken连接到房间设置清晰度
     *
     * @param activity      充当context用
     * @param roomToken     房间token
     * @param updateUiEvent 异步回调事件
     * @param quality       清晰度
     */
    void connectToRoom(Activity activity, String roomToken, CiscoApiInterface.UpdateUIEvents updateUiEvent, CiscoApiInterface.VideoQuality quality, boolean isLocal, CiscoApiInterface.ConferenceInitFailCallback callback);


    /**
     * 通过roomToken连接到房间，并设置入会时的音视频状态
     *
     * @param activity      充当context用
     * @param roomToken     房间token
     * @param updateUiEvent 异步回调事件
     * @param quality       清晰度
     */
    void connectToRoom(boolean micEnabled, boolean videoEnabled, boolean speakerEnabled, boolean frontCamera,
                       Activity activity, String roomToken, CiscoApiInterface.UpdateUIEvents updateUiEvent,
                       CiscoApiInterface.VideoQuality quality, boolean isLocal, CiscoApiInterface.ConferenceInitFailCallback callback);

    /**
     * 通过roomToken连接到房间，并设置入会时的音视频状态
     *
     * @param activity      充当context用
     * @param roomToken     房间token
     * @param updateUiEvent 异步回调事件
     * @param quality       清晰度
     */
    void connectToRoom(boolean micEnabled, boolean videoEnabled, boolean speakerEnabled, boolean frontCamera,
                       boolean mirror, boolean landscape, Activity activity, String roomToken,
                       CiscoApiInterface.UpdateUIEvents updateUiEvent, CiscoApiInterface.VideoQuality quality,
                       boolean isLocal, CiscoApiInterface.ConferenceInitFailCallback callback);

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * The outcome arrives through the HttpCallback, typed to String.
     */
    void cancelCall(String roomId,HttpCallback<String> callback);

    /**
     * Takes MSSConnection's own listener type, so callers of this method depend on that class
     * directly.
     */
    void setCloseConnectedListener(MSSConnection.CloseConnectionListener listener);

    /**
     * Counterpart of setGateWayListener, which registers a ListenerCallback that receives the
     * gateway as a String.
     */
    void removeGateWayListener();

    /**
     * 设置网关变更监听
     * @param gatewayListener 变更监听
     */
    void setGateWayListener(ListenerCallback<String > gatewayListener);




    //----------主持人信息------


    /**
     * 获取主持人的密码
     *
     * @return
     */
    String  getHostPass();


    /**
     * 获取用户的jid
     *
     * @return
     */
    String getUserJid();


    /**
     * 获取用户的地址
     *
     * @return
     */
    String getUserEndPoint();


    //---------------会议相关操作_end-------------


    /**
     * 设置是否为主屏
     */
    void setIsMainScreen();


    //---------------会议控制方法-------------


    /**
     * 资源的请求与释放
     * @param roomId
     * @param userId
     * @param myCallback
     */
    void openRecording(String roomId,String userId, MyCallback myCallback);


    /**
     * 资源的请求与释放
     * @param roomId
     * @param userId
     * @param recordLength
     * @param myCallback
     */
    void recordLengthen(String roomId, String userId, int recordLength, MyCallback myCallback);


    /**
     * 获取资源占用的资源情况 获取摄像机，麦克风，屏幕共享，的资源占用情况
     * @param roomId
     * @param userId
     * @param callback
     */
    void getConferenceResource(String roomId, String userId, ConferenceResourceCallback callback);



    /**
     * 关闭资源
     * @param roomId
     * @param userId
     * @param myCallback
     */
    void closeRecording(String roomId,String userId,MyCallback myCallback);


    /**
     *主持人设置会议状态（开启全员静音，全员静音，主持人静音，主持人开启或关闭视频）
     * @param roomId
     * @param jid 自己的jid
     * @param ctrls
     * @param isOpen
     * @param callback
     */
    void setConferenceCtrl(String roomId,String jid, CiscoApiInterface.ConferencesCtrl ctrls,
                           boolean isOpen, MyCallback callback);


    /**
     * 设置上墙
     * @param roomId
     * @param userId
     * @param jid 被操作人的jid
     * @param ctrl
     * @param callback
     */
    void setUpperScreen(String roomId, String userId, String jid, boolean ctrl, MyCallback callback);

    /**
     *设置分屏
     *
     * @param isOpen
     * @param wallNum
     * @param callback
     */
    void setSplitScreen(String roomId, String wallNum, boolean isOpen, MyCallback callback);


    /**
     * 踢人
     * @param jid
     */
    void killMemberByJid(String jid);




    //---------------视频控制方法-------------


    /**
     * 静音自己
     */
    boolean onToggleMic();

    /**
     * 关闭自己视频
     */
    boolean onHiddenView();

    /**
     * 切换摄像头
     */
    void onCameraSwitch();


    /**
     * 挂断会议
     */
    void onCallHangUp();


    /**
     * 重连
     */
    void onReconnection();

    //---------------消息控制方法-------------


    /**
     * 发送消息
     */
    void sendPresenceMessage();

    /**
     * Paired with startVideoStream. Both report through a boolean return value, not a callback.
     */
    boolean notSendVideoStream();

    boolean startVideoStream();

    boolean speakerSwitch();

    /**
     * Sets the microphone to the given state, whereas onToggleMic takes no target state and
     * returns a boolean.
     */
    void setMic(boolean micStatus);

    /**
     * Sets video to the given state, whereas onHiddenView takes no target state and returns a
     * boolean.
     */
    void setVideo(boolean videoStatus);

    /**
     * resultCode is one half of a screen-capture activity result. The Intent half goes separately
     * through setShareScreenData, together with a MediaProjection.Callback.
     */
    void startShareScreen(Activity activity, int resultCode);

    /**
     * Answered synchronously as a boolean, with no callback.
     */
    boolean isModerator();

    void inviteSip();

    void rejectSip();

    void callPhone(String phoneNum);

    /**
     * Like callPhone(String), but the outcome arrives as a String through the callback. The
     * one-argument form gives no result at all.
     */
    void callPhone(String phoneNum,HttpCallback<String> callback);

    void callSip(String sipAddress);

    boolean isInConference();

    /**=================================================房间相关操作方法(end)===============================================*/

    //分辨率
    void selectVideoQuality(CiscoApiInterface.VideoQuality videoQuality);


    /**
     * 获取相机1
     */
    Camera getCamera1();


    /**
     * 旋转控制
     * @param mirror
     * @param orien
     */
    void setCameraOrientation(boolean mirror,int orien);


    /**
     * 设置屏幕分享的数据
     * @param data
     */
    void setShareScreenData(Intent data, MediaProjection.Callback callback);

    /**
     *举手（进行监听，拒绝同意，忽略）
     *
     * @param moderatorJid
     * @param myUserJid
     * @param userName
     */
    void askForRaiseHand(String moderatorJid, String myUserJid, String userName,final MyCallback myCallback);

    /**
     * 稍后处理
     *
     * @param moderatorJid
     * @param myUserJid
     */
    void refuseRaiseHand(String moderatorJid, String myUserJid,final MyCallback myCallback);

    /**
     * 同意后点开始会议，进行举手状态的操作
     *
     * @param moderatorJid
     */
    void agreeRaiseHand(String moderatorJid, String userJid,final MyCallback myCallback);


    /**
     * 关闭所有视频
     */
    void closeAllVideo();


    /**
     * 打开所有视频
     */
    void openAllVideo();


    void sendOtherDeviceCloseCall();


    void getModerator(String roomId);

    /**
     * Use this form to receive the result. The one-argument overload returns nothing to the
     * caller.
     */
    void getModerator(String roomId,ListenerCallback<Integer>listenerCallback);

    void callFriend(String roomId, String userId,String nick);


    /**
     * 创建会议
     */
    @Deprecated
    void reservationMeeting(String ownerId,MyCallback callback,String meetingName,String description,String meetingType,
                      String beginTime,String endTime,
                      String mode,String emailList,
                      String videoCallIn,String audioCallIn,String videoCallOut,String password);

    /**
     * Adds meetingId before meetingName, giving 12 Strings after callback against 11 in the first
     * form. The three forms differ only in how many Strings they take, so an extra or missing
     * argument selects another overload instead of failing to compile.
     */
    @Deprecated
    void reservationMeeting(String ownerId,MyCallback callback,String meetingId,String meetingName,String description,String meetingType,
                      String beginTime,String endTime,
                      String mode,String emailList,
                      String videoCallIn,String audioCallIn,String videoCallOut,String password);

    /**
     * Current form, with 13 Strings after callback: serviceId, then meetingId, then the 11 shared
     * fields. If one String is left out, the call still compiles against the deprecated 12-String
     * form, and every value after the gap lands one slot early.
     */
    void reservationMeeting(String ownerId,MyCallback callback,String serviceId,String meetingId,String meetingName,String description,String meetingType,
                      String beginTime,String endTime,
                      String mode,String emailList,
                      String videoCallIn,String audioCallIn,String videoCallOut,String password);

    /**
     * start and limit page the results, like the other meeting listing methods below. sort is a
     * free String.
     */
    void getAppointmentMeeting(String userJid,int start,int limit,String sort,ConferenceRecordCallback callback);

    void searchMeeting(int type,int status,String searchContent,ConferenceRecordCallback callback,String userId);

    void getConferencesList(int start, int limit, String jid, ConferenceRecordCallback conferenceRecordCallback);

    /**
     * Adds time and flag filters, both passed as Strings. Both forms page by start and limit.
     */
    void getConferencesList(int start, int limit, String jid,String time,
                            String flag, ConferenceRecordCallback conferenceRecordCallback);

    /**
     * Takes no callback, so the caller learns nothing of the outcome. The three-argument overload
     * reports success or failure through GrantAdminCallback.
     */
    void grantAdmin(String manageId,String callId);


    void closeMeeting(String userId,String serviceId,MyCallback myCallback);

    void getMyMeeting(String userId,int start,int limit,String sort,ConferenceRecordCallback callback);

    void getInterimMeeting(String userId,int start,int limit,String sort,ConferenceRecordCallback callback);

    void deleteMeeting(String userId,String serviceId,MyCallback myCallback);

    void getRegularMeeting(String userId,int start, int limit, String sort, ConferenceRecordCallback callback) ;

    void sendUpperScreen(String memberId);

    /**
     * hostMute and hostVideoSet take the same pair: the target user and a boolean.
     */
    void hostMute(String userFrom,boolean bCall);
    void hostVideoSet(String userFrom, boolean bCall);

    void grantAdmin(String host,String memberId,CiscoApiInterface.GrantAdminCallback myCallback);

    /**
     * Same parameters as closeMeeting, so the two are told apart only by name. Choose
     * deliberately, because swapping one for the other still compiles.
     */
    void closeMeeting2(String userId, String serviceId, MyCallback myCallback);

    void changeNickName(String callId);

    /**
     * Carries the new name. changeNickName above takes only a callId.
     */
    void sendChangeUserName(String callId,String name);

}
