/*
 * Acts as the single entry point for a conferencing SDK. It holds the logged-in user, the current
 * conference and the call-signalling helper, and sends each request either to a fresh HTTP helper
 * built from addressUrl or to the conference or signalling object. setAddressUrl comes first.
 * login or guestLogin then fills internalUserInfo and starts a ten-minute keep-alive timer. A
 * create/join call replaces conference, and connectToRoom starts media plus a ten-second presence
 * timer. onCallHangUp stops the presence timer and drops the conference, while disConnect clears
 * listeners, stops the keep-alive and closes the XMPP connection on a new thread.
 */
package com.qualelia.core.interfaces.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.util.Log;

import com.qualelia.core.UserAction;
import com.qualelia.core.UserActionImpl;
import com.qualelia.core.http.AdminHttp;
import com.qualelia.core.http.CallPhoneHttp;
import com.qualelia.core.http.CloseConferenceHttp;
import com.qualelia.core.http.ConferenceSearchHttp;
import com.qualelia.core.http.ConferencesHttp;
import com.qualelia.core.http.ConferencesHttp2;
import com.qualelia.core.http.CreateOrJoinConferenceHttp;
import com.qualelia.core.http.FriendsHttp;
import com.qualelia.core.http.GetDomainConfigHttp;
import com.qualelia.core.http.GuestLoginHttp;
import com.qualelia.core.http.HandsUpHttp;
import com.qualelia.core.http.KeepAliveClient;
import com.qualelia.core.http.LockRoomClient;
import com.qualelia.core.http.LoginClient;
import com.qualelia.core.http.MeetingDeleteApi;
import com.qualelia.core.http.ModeratorHttp;
import com.qualelia.core.http.RecordingClient;
import com.qualelia.core.http.ReservationHttp;
import com.qualelia.core.http.ScreenControlHttp;
import com.qualelia.core.http.UpdateUserHttp;
import com.qualelia.core.http.UserInfoHttp;
import com.qualelia.core.http.VerifyCodeHttp;
import com.qualelia.core.callback.ConferenceRecordCallback;
import com.qualelia.core.callback.ConferenceResourceCallback;
import com.qualelia.core.callback.FriendsCallback;
import com.qualelia.core.callback.HttpCallback;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.callback.MyCallback;
import com.qualelia.core.packet.XmppConnectionManager;
import com.qualelia.core.entity.Conference;
import com.qualelia.core.entity.ConferenceResource;
import com.qualelia.core.entity.DomainInfo;
import com.qualelia.core.entity.InternalUserInfo;
import com.qualelia.core.entity.KeepAlive;
import com.qualelia.core.entity.UpdateUser;
import com.qualelia.core.entity.UserInfo;
import com.qualelia.core.interfaces.ConferenceService;
import com.qualelia.core.interfaces.ManisApiInterface;
import com.qualelia.core.util.CommonUtils;
import com.qualelia.core.util.RsaUtil;
import com.qualelia.retrofit.Api;
import com.qualelia.retrofit.ApiService;
import com.qualelia.retrofit.HostType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.MSSConnection;
import org.webrtc.PeerConnection;

/**
 * {@link ConferenceService} 的实现类
 */
public final class ConferenceServiceImpl implements ConferenceService {

    private static final String TAG = "ConferenceServiceImpl";

    private static final int KEEPALIVE = 10000;

    /**
     * Call-signalling helper. Only a successful account login creates it, and disConnect drops it,
     * so every send and listener method below that checks it does nothing outside that window.
     */
    private UserAction userAction;

    /**
     * Session of the logged-in user, set by either login path. Its XMPP connection is what
     * isConnect, validateState and setCloseConnectedListener look at. disConnect clears it from a
     * background thread after the socket is closed.
     */
    private InternalUserInfo internalUserInfo;

    /**
     * Domain passed to the last account login, reused by sendCallUser and reservationMeeting.
     * Guest login does not set it, and disConnect resets it to null.
     */
    private String domain;

    /**
     * Current room. guestLogin and the loginAfter methods replace it before the server answers,
     * and onCallHangUp sets it back to null. Methods either return quietly when it is null or
     * throw through validateState.
     */
    private Conference conference;

    /**
     * Shared keep-alive state from KeepAlive.getKeepAlive(). It is filled with the jid, token and
     * time of each new login before the timer sends it.
     */
    private static KeepAlive keepAlive;

    /**
     * Static keep-alive timer, shared by every instance, so a later login in any instance stops
     * the earlier one's timer.
     */
    private static ScheduledExecutorService service;

    /**
     * Base URL that every HTTP helper in this class is built from. Until setAddressUrl runs they
     * are all constructed with null.
     */
    private String addressUrl;

    /**
     * Service object handed to CreateOrJoinConferenceHttp. It is rebuilt on each setAddressUrl
     * call.
     */
    public ApiService api;

    @Override
    public void setAddressUrl(String addressUrl) {
        // Both the URL and the api service are replaced together, so later helpers and create/join
        // requests use the new host.
        this.addressUrl = addressUrl;
        api = Api.getDefault(HostType.TYPE1, addressUrl);
    }

    @Override
    public void sendCallUser(String userJid, String roomNumber, String partyName, String resources){
        // The bare user id gets "@" plus the session's XMPP domain to form the target jid, and the
        // domain stored at login goes along with the invite. Without a session or signalling
        // helper nothing is sent.
        if(userAction!=null&&internalUserInfo!=null)
            userAction.sendCallInvite(userJid+"@"+internalUserInfo.getXmppDomain(),roomNumber,domain,partyName,resources);
    }

    @Override
    public void sendChangeUserName(String id, String name){
        // Forwarded to the current room. Without one the rename is dropped silently.
        if(conference==null)return;
        conference.sendChangeUserName(id,name);
    }


    @Override
    public void sendAcceptUser(String roomNumber, String userJid, String resource){
        // Sends the call status for the room back to the given jid and resource. It is a no-op
        // when no account login has created userAction.
        if(userAction!=null)
            userAction.sendCallStatus(roomNumber,userJid,resource);
    }

    @Override
    public void sendRejectUser(String roomNumber, String userJid ){
        // A rejection is sent as a call cancel keyed only by the room number.
        if(userAction!=null)
            userAction.sendCallCancel(roomNumber);
    }

    @Override
    public void sendBusyUser(String roomNumber, String userJid) {
        // A busy answer is sent as a call quit for the room.
        if(userAction!=null)
            userAction.sendCallQuit(roomNumber);

    }

    @Override
    public void sendJoinMeeting(String roomNumber, String conferenceId, String conferencePwd){
        // Passes the room number, conference id and password to the invitee so it can join.
        if(userAction!=null)
            userAction.sendCallMeetingInfo(roomNumber,conferenceId,conferencePwd);
    }
    /**
     * 发送结束其他设备通话消息
     **/
    @Override
    public void sendOtherDeviceCloseCall() {
        // Other devices are reached by querying presence for the user's own jid through the
        // signalling helper.
        if (userAction != null && internalUserInfo != null) {
            userAction.queryPresence(internalUserInfo.getJid());
        }
    };

    @Override
    public void setOnUserUnavailableEvents(ManisApiInterface.OnUserUnavailable onUserReceiveEvents){
        // Listener registration goes straight to userAction. If this is called before a successful
        // account login, nothing is registered and no later call picks it up.
        if(userAction!=null){
            userAction.setUserUnavailableListener(onUserReceiveEvents);
        }
    }

    /**
     * 挂断邀请和直接结束通话
     */
    @Override
    public void sendCallClose(String from) {
        // from is a bare user id, turned into a full jid with the session's XMPP domain before the
        // hangup is sent.
        if (userAction != null && internalUserInfo != null) {
            userAction.sendCallHangup(from + "@" + internalUserInfo.getXmppDomain());
        }
    }

    /**
     * 用于接收邀请事件
     *
     */
    @Override
    public void setOnUserInviteListen(ManisApiInterface.OnUserInviteEvents onUserInviteEvents){
        // Like the other listener setters, this only takes effect while userAction exists.
        if(userAction!=null)
            userAction.setInviteListener(onUserInviteEvents);
    }

    /**
     * 用于接收受邀者会议信息
     *
     */
    @Override
    public void setJoinMeetingListen(final ManisApiInterface.OnCallAnswerEvents onCallAnswerEvents) {
        // Registered on the current userAction. A later login creates a new helper, so the
        // listener has to be set again.
        if(userAction!=null) {
            userAction.setCallAnswerListener(onCallAnswerEvents);
        }
    }

    @Override
    public void setOnUserReceiveListen(ManisApiInterface.OnUserReceiveEvents onUserReceiveEvents){
        // Incoming call events reach the listener only while this userAction is alive. disConnect
        // clears it.
        if(userAction!=null){
            userAction.setReceiveListener(onUserReceiveEvents);
        }
    }

    /**
     * Returns true only when the password has at least one digit, at least one letter, and nothing
     * else. For example "abc123" gives true, "abc" gives false and "ab1!" gives false.
     */
    private static boolean isContainAll(String password) {
        boolean isDigit = false;//定义一个boolean值，用来表示是否包含数字
        boolean isLowerUpperCase = false;//定义一个boolean值，用来表示是否包含字母
        boolean isRegular = true;//定义一个boolean值，用来表示是否只包含字母和数字
        for (int i = 0; i < password.length(); i++) {
            if (Character.isDigit(password.charAt(i))) {
                isDigit = true;
            } else if (Character.isLowerCase(password.charAt(i)) || Character.isUpperCase(password.charAt(i))) {
                isLowerUpperCase = true;
            } else {
                // This branch runs only for characters that are neither digits nor letters, so it
                // always sets isRegular to false, and nothing later sets it back.
                isRegular = Character.isDigit(password.charAt(i)) || Character.isLowerCase(password.charAt(i)) || Character.isUpperCase(password.charAt(i));
            }
        }
        return isDigit && isLowerUpperCase && isRegular;
    }

    @Override
    public void login(String username, String password, Context context, ManisApiInterface.DeviceTag deviceTag, String ticket, String verifyCode, final String domain, final ManisApiInterface.OnLoginEvents onLoginEvents) {
        // A new client is made per call from the current addressUrl, so a login after
        // setAddressUrl uses the new host.
        LoginClient loginClient = new LoginClient(addressUrl);
        // The input checks, including the password rule, run only when a callback is given.
        // Without one the request goes out unchecked, and a null context still fails at
        // getVersionInfo.
        if(onLoginEvents!=null) {
            if (TextUtils.isEmpty(username)) {
                onLoginEvents.loginResult(false, "用户名不能为空", null);
                return;
            }
            if (TextUtils.isEmpty(password)) {
                onLoginEvents.loginResult(false, "密码不能为空", null);
                return;
            }
            if (context == null) {
                onLoginEvents.loginResult(false, "上下文不能为空", null);
                return;
            }

            if (TextUtils.isEmpty(domain)) {
                onLoginEvents.loginResult(false, "域名不能为空", null);
                return;
            }

            // A password is refused only when it has fewer than three character classes and
            // isStrongPassword also rejects it. Passing either test is enough.
            if(CommonUtils.countCharClasses(password)< 3 && !CommonUtils.isStrongPassword(password)){
                onLoginEvents.loginResult(false,"密码格式不正确，必须包含字母、数字、特殊字符",null);
                return;
            }
        }
        String newPass = "" ;
        // The password is RSA-encrypted before sending. If encryption throws, the trace is printed
        // and the request still goes out with newPass left at its initial value.
        try {
            newPass = RsaUtil.encrypt(password);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Null or SDK keeps "0201", PAD becomes "0202" and PHONE becomes "0200". The same mapping
        // is repeated in guestLogin.
        String clientType = "0201";
        if(deviceTag!=null)
            switch (deviceTag) {
                case PAD:
                    clientType = "0202";
                    break;
                case PHONE:
                    clientType = "0200";
                    break;
                case SDK:
                    break;
            }
        // The app version is read from the application context and sent with the encrypted
        // password, client type, ticket, verify code and domain.
        loginClient.login(username, newPass, CommonUtils.getVersionInfo(context.getApplicationContext()), clientType, ticket, verifyCode, domain, new ManisApiInterface.OnLoginEvents() {
            @Override
            public void loginResult(boolean islogin, String error, UserInfo userInfo) {
                // When the server returns no user info, the outer callback gets a failed result
                // and nothing is stored.
                if (userInfo == null) {
                    if (onLoginEvents != null) onLoginEvents.loginResult(false, error, null);
                    return;
                }
                // The result is cast to the internal subtype, so the server-side helper must
                // return an InternalUserInfo here. Session and domain are stored even when islogin
                // is false.
                internalUserInfo = (InternalUserInfo) userInfo;
                ConferenceServiceImpl.this.domain = domain;
                // Only a successful login creates the signalling helper and primes the keep-alive
                // with the new jid, token and server time, then restarts the timer.
                if (islogin) {
                    userAction = new UserActionImpl(internalUserInfo);
                    keepAlive = KeepAlive.getKeepAlive();
                    keepAlive.setUserJid(userInfo.getJid());
                    keepAlive.setToken(userInfo.getToken());
                    keepAlive.setCurrentTimeMillis(userInfo.getCurrentTimeMillis());
                    keepAlive(userInfo);
                }
                // The caller is told only after state is updated, so it can call in-room methods
                // from inside the callback.
                if (onLoginEvents != null) onLoginEvents.loginResult(islogin, error, userInfo);
            }
        });
    }

    @Override
    public void login(String username, String password, Context context, final String domain, final ManisApiInterface.OnLoginEvents onLoginEvents) {
        login(username, password, context, ManisApiInterface.DeviceTag.SDK, "", "", domain, onLoginEvents);
    }

    @Override
    public void guestLogin(String roomId, String nickName, Context context,final String conferencePwd, ManisApiInterface.DeviceTag deviceTag, final ManisApiInterface.OnGuestLoginToRoomEvents2 onGuestLoginToRoomEvents2) {
        // The room is created before the request so the create/join step below can use the room
        // number and password once the guest session exists.
        conference = new Conference();
        conference.setRoomnumber(roomId);
        conference.setConferencePass(conferencePwd);
        String clientType = "0201";
        if(deviceTag!=null)
            switch (deviceTag) {
                case PAD:
                    clientType = "0202";
                    break;
                case PHONE:
                    clientType = "0200";
                    break;
                case SDK:
                    break;
            }
        GuestLoginHttp guestLoginHttp = new GuestLoginHttp(addressUrl);
        // context must be non-null, since the version lookup dereferences it before any request is
        // made.
        guestLoginHttp.guestLogin(nickName, clientType, CommonUtils.getVersionInfo(context.getApplicationContext()), new GuestLoginHttp.GuestLoginListener() {
            @Override
            public void guestLoginResult(boolean success, String msg, InternalUserInfo userInfo) {
                // A guest session gets the same keep-alive as an account login but no signalling
                // helper, so invite and call-status methods stay inactive.
                if (success) {
                    internalUserInfo = userInfo;
                    keepAlive = KeepAlive.getKeepAlive();
                    keepAlive.setUserJid(userInfo.getJid());
                    keepAlive.setToken(userInfo.getToken());
                    keepAlive.setCurrentTimeMillis(userInfo.getCurrentTimeMillis());
                    keepAlive(userInfo);
                    // join or create
                    CreateOrJoinConferenceHttp createOrJoinConferenceHttp = new CreateOrJoinConferenceHttp(onGuestLoginToRoomEvents2,api);
                    createOrJoinConferenceHttp.createOrJoin(conference,userInfo);
                }else {
                    // On failure the room object created above stays in place, but the caller only
                    // gets the message.
                    onGuestLoginToRoomEvents2.guestLoginResult(false,msg,null,null);
                }
            }
        });
    }

    @Override
    public void guestLogin(String roomId, String nickName, Context context,final String conferencePwd, final ManisApiInterface.OnGuestLoginToRoomEvents2 onGuestLoginToRoomEvents2) {
        guestLogin(roomId, nickName, context, conferencePwd,ManisApiInterface.DeviceTag.SDK, onGuestLoginToRoomEvents2);
    }

    private void keepAlive(final UserInfo userInfo){
        // Any earlier keep-alive timer is shut down first so only one runs. shutdown also stops
        // its future periodic runs.
        if(service!=null&&!service.isShutdown())
            service.shutdown();

        service = Executors.newSingleThreadScheduledExecutor() ;
        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                KeepAliveClient keepAliveClient = new KeepAliveClient(addressUrl);
                // A new client is built on each tick from the current addressUrl and the shared
                // keepAlive state. The result callback is empty, so failed keep-alives are not
                // reported.
                keepAliveClient.sendKeepAlive(userInfo, keepAlive, new ListenerCallback<KeepAlive>() {
                    @Override
                    public void onCallBack(boolean success, String msg, KeepAlive keepAlive) {
                    }
                });
            }
        };
        // The first keep-alive is sent at once, then one every ten minutes until finishKeepAlive
        // or the next login.
        service.scheduleAtFixedRate(runnable, 0, 10, TimeUnit.MINUTES);
    }

    private void finishKeepAlive(){
        // Called from disConnect. After shutdown no further keep-alive ticks are scheduled.
        if(service!=null&&!service.isShutdown())
            service.shutdown();
    }

    /**
     * Static presence timer started by connectToRoom and stopped by onCallHangUp.
     */
    private static ScheduledExecutorService service2;
    /**
     * Volatile so the presence task on the timer thread sees onCallHangUp's false at once and
     * skips a tick that is already running.
     */
    private volatile boolean flag;

    @Override
    public void setCameraOrientation(boolean isUserGravity,int appOrientation){
        // These are static fields on PeerConnection, so the setting applies to every peer
        // connection in the process, including ones created later.
        PeerConnection.isUserGravity = isUserGravity;
        PeerConnection.appOrientation = appOrientation;
    }

    @Override
    public void loginAfterCreateRoom(String conferencePwd, String hostPass,final ManisApiInterface.OnLoginAfterJoinRoomEvents3 onLoginAfterJoinRoomEvents3) {
        // Unlike the join variants, creating a room throws when no session exists instead of
        // reporting through the callback.
        if(internalUserInfo == null){
            throw new IllegalStateException("Not yet logged in !");
        }
        // Only the passwords are set and no room number, which is what separates this create
        // request from the join requests below.
        conference = new Conference();
        conference.setConferencePass(conferencePwd);
        conference.setHostPass(hostPass);
        createOrJoin(conference,onLoginAfterJoinRoomEvents3);
    }

    @Override
    public void loginAfterJoinRoom(String roomId, String conferencePwd,final ManisApiInterface.OnLoginAfterJoinRoomEvents3 onLoginAfterJoinRoomEvents3) {
        // Without a session the shared createOrJoin reports failure through the callback rather
        // than throwing.
        conference = new Conference();
        conference.setRoomnumber(roomId);
        conference.setConferencePass(conferencePwd);
        createOrJoin(conference,onLoginAfterJoinRoomEvents3);
    }

    @Override
    public void loginAfterJoinRoomByNickname(String roomId, String conferencePwd, String nickName,final ManisApiInterface.OnLoginAfterJoinRoomEvents onLoginAfterJoinRoomEvents) {
        // The nickname is stored on the room before the request so it applies from the first
        // presence.
        conference = new Conference();
        conference.setRoomnumber(roomId);
        conference.setConferencePass(conferencePwd);
        conference.setAfferentNickname(nickName);
        createOrJoin(conference, onLoginAfterJoinRoomEvents);
    }

    @Override
    public void searchUserInfo(String userIds, final ManisApiInterface.OnUserInfoListen onUserInfoListen) {
        // A fresh helper queries the server and answers directly on the caller's listener.
        UserInfoHttp userInfoHttp = new UserInfoHttp(addressUrl);
        userInfoHttp.queryUserInfo(userIds,onUserInfoListen);
    }

    @Override
    public void updateUserInfo(UpdateUser updateUser, final ManisApiInterface.OnUpdateUserListen onUpdateUserListen) {
        UpdateUserHttp updateUserHttp = new UpdateUserHttp(addressUrl);
        updateUserHttp.updateUser(updateUser,onUpdateUserListen);
    }

    @Override
    public void sendPresenceMessage(){
        // Needs a current room. Unlike most in-room methods, it does not check for null first.
        conference.sendPresenceMessage();
    }

    /**
     * The three createOrJoin overloads differ only in callback type. Each sends the room and the
     * session to CreateOrJoinConferenceHttp, or reports failure at once with its own argument
     * count when there is no session.
     */
    private void createOrJoin(Conference conference, ManisApiInterface.OnLoginAfterJoinRoomEvents onLoginAfterJoinRoomEvents){
        if(internalUserInfo!=null) {
            CreateOrJoinConferenceHttp createOrJoinConferenceHttp = new CreateOrJoinConferenceHttp(onLoginAfterJoinRoomEvents,api);
            createOrJoinConferenceHttp.createOrJoin(conference, internalUserInfo);
        }else {
            onLoginAfterJoinRoomEvents.loginLafterJoinRoom(false,"会议室创建失败",null,null,null);
        }
    }

    private void createOrJoin(Conference conference, ManisApiInterface.OnLoginAfterJoinRoomEvents2 onLoginAfterJoinRoomEvents2){
        if(internalUserInfo!=null) {
            CreateOrJoinConferenceHttp createOrJoinConferenceHttp = new CreateOrJoinConferenceHttp(onLoginAfterJoinRoomEvents2,api);
            createOrJoinConferenceHttp.createOrJoin(conference, internalUserInfo);
        }else {
            onLoginAfterJoinRoomEvents2.loginLafterJoinRoom(false,"会议室加入失败",null,null,null,null,null);
        }
    }

    /**
     * Used by loginAfterCreateRoom and loginAfterJoinRoom, which share the
     * OnLoginAfterJoinRoomEvents3 callback.
     */
    private void createOrJoin(Conference conference, final ManisApiInterface.OnLoginAfterJoinRoomEvents3 onLoginAfterJoinRoomEvents3){
        if(internalUserInfo!=null) {
            CreateOrJoinConferenceHttp createOrJoinConferenceHttp = new CreateOrJoinConferenceHttp(onLoginAfterJoinRoomEvents3,api);
            createOrJoinConferenceHttp.createOrJoin(conference, internalUserInfo);
        }else {
            onLoginAfterJoinRoomEvents3.loginLafterJoinRoom(false,"会议室加入失败",null);
        }
    }

    /**
     * 加入会议
     * @param context 上下文
     * @param onUpdateUIEvents 回调
     * @param videoQuality 画面质量
     * @param isSpeakerEnable 是否开启扬声器
     * @param connectionFailCallback 加入会议失败回调
     */
    @Override
    public synchronized void connectToRoom(
            Activity context,
            ManisApiInterface.UpdateUIEvents onUpdateUIEvents,
            ManisApiInterface.VideoQuality videoQuality,
            boolean isSpeakerEnable,
            ManisApiInterface.ConferenceInitFailCallback connectionFailCallback) {
        // Uses room type "false" and passes everything else on.
        connectToRoom(context, "false", onUpdateUIEvents, videoQuality, isSpeakerEnable, connectionFailCallback);
    }

    /**
     * 加入会议
     * @param context 上下文
     * @param roomType 房间类型，默认"false"
     * @param onUpdateUIEvents 回调
     * @param videoQuality 画面质量
     * @param isSpeakerEnable 是否开启扬声器
     * @param connectFail 加入会议失败回调
     */
    @Override
    public synchronized void connectToRoom(
            Activity context,
            String roomType,
            ManisApiInterface.UpdateUIEvents onUpdateUIEvents,
            ManisApiInterface.VideoQuality videoQuality,
            boolean isSpeakerEnable,
            ManisApiInterface.ConferenceInitFailCallback connectFail) {
        // Turns on mic, camera, loudspeaker and screen share by default.
        connectToRoom(true,true,true,true,context,roomType,onUpdateUIEvents,videoQuality, isSpeakerEnable,connectFail);
    }

    /**
     * 加入会议
     */
    @Override
    public synchronized void connectToRoom(
            boolean isMicro,
            boolean isCamera,
            boolean isLoudSpeaker,
            boolean isScreenShare,
            Activity context,
            String roomType,
            ManisApiInterface.UpdateUIEvents onUpdateUIEvents,
            ManisApiInterface.VideoQuality videoQuality,
            boolean isSpeakerEnable,
            ManisApiInterface.ConferenceInitFailCallback connectFail) {
        // Turns on both audio and video before reaching the full overload.
        connectToRoom(true,true,isMicro,isCamera,isLoudSpeaker,isScreenShare,context,roomType,onUpdateUIEvents,videoQuality, isSpeakerEnable,connectFail);
    }

    /**
     * 加入会议
     */
    @Override
    public void connectToRoom(boolean isAudio, boolean isVideo,boolean isMicro,boolean isCamera,boolean isLoudSpeaker,boolean isScreenShare,  Activity context,String roomType, ManisApiInterface.UpdateUIEvents onUpdateUIEvents,ManisApiInterface.VideoQuality videoQuality,boolean isSpeakerEnable,ManisApiInterface.ConferenceInitFailCallback connectFail){
        // Joining needs both a session and a room from an earlier login or create/join. Otherwise
        // the optional fail callback fires and nothing starts.
        if(internalUserInfo == null || conference == null){
            if (connectFail != null) connectFail.fail();
            return;
        }
        if(onUpdateUIEvents==null){
            if (connectFail != null) connectFail.fail();
            return;
        }
        // Raises the static flag on ManisApiInterface before media starts. This instance's own
        // flag is set after start returns.
        ManisApiInterface.flag = true;
        Log.i(TAG,"connectToRoom");
        // Starts media with the session and the UI callbacks. The fail callback is handed on so
        // the conference can report later start-up errors.
        conference.start(isAudio, isVideo, isMicro, isCamera, isLoudSpeaker, isScreenShare,context, internalUserInfo, onUpdateUIEvents,videoQuality, isSpeakerEnable,connectFail);
        flag = true;
        // Any earlier presence timer is stopped so a repeated connect does not send presence twice
        // as often.
        if(service2!=null&&!service2.isShutdown())
            service2.shutdown();

        service2  = Executors.newSingleThreadScheduledExecutor();
        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                if(flag) {
                    // The field is read once per tick, so a hangup that nulls it between the check
                    // and the call cannot cause a null dereference.
                    Conference current = conference;
                    if (current != null) current.sendPresenceMessage();
                }
            }
        };
        // Presence is sent at once and then every ten seconds until onCallHangUp stops the timer.
        service2.scheduleAtFixedRate(runnable, 0, 10, TimeUnit.SECONDS);
    }

    private void finishSendPresenceMessage(){
        // Stops only future ticks. A tick already running can still check the flag.
        if(service2!=null&&!service2.isShutdown())
            service2.shutdown();
    }

    @Override
    public synchronized void connectToRoom(Activity context, ManisApiInterface.UpdateUIEvents onUpdateUIEvents,ManisApiInterface.VideoQuality videoQuality,boolean isSpeakerEnable) {
        // No fail callback is given here, so setup failures during start are not reported to the
        // caller.
        connectToRoom(context, onUpdateUIEvents,videoQuality, isSpeakerEnable,null);
    }

    @Override
    public synchronized void connectToRoom(Activity context, ManisApiInterface.UpdateUIEvents onUpdateUIEvents,ManisApiInterface.VideoQuality videoQuality) {
        // The speaker defaults to enabled.
        connectToRoom(context, onUpdateUIEvents,videoQuality,true);
    }

    @Override
    public void selectVideoQuality(ManisApiInterface.VideoQuality videoQuality) {
        if(conference == null) return;
        conference.selectVideoQuality(videoQuality);
    }

    @Override
    public void setIsMainScreen() {
        if(conference == null) return;
        conference.setIsMainScreen();
    }

    @Override
    public void disConnect() {
        // Returns at once unless the XMPP socket is connected, so a session whose socket already
        // dropped keeps its state and timers.
        if (!isConnect()) return;
        if (userAction != null) {
            // Every listener is cleared before the helper is dropped, so no events reach UI code
            // after disconnect. The casts pick which overload receives null.
            userAction.setCallAnswerListener((ManisApiInterface.OnCallAnswerEvents) null);
            userAction.setInviteListener((ManisApiInterface.OnUserInviteEvents) null);
            userAction.setReceiveListener((ManisApiInterface.OnUserReceiveEvents) null);
            userAction.setUserUnavailableListener((ManisApiInterface.OnUserUnavailable) null);
            userAction = null;
        }
        finishKeepAlive();
        // The teardown runs on its own thread, so this method returns before the socket is closed.
        // Until the thread finishes, internalUserInfo and domain still hold their old values.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InternalUserInfo info = internalUserInfo;
                XmppConnectionManager xmppConnectionManager = info != null ? info.getXmppConnection() : null;
                if ( xmppConnectionManager != null) {
                    xmppConnectionManager.disconnect();
                }

                if (info != null) {
                    info.setXmppConnection(null);
                }
                // Fields are cleared only after the socket is closed, so isConnect keeps reporting
                // the old connection until then. The room and presence timer are left alone, and
                // onCallHangUp handles them.
                domain = null;
                internalUserInfo = null;
            }
        }).start();
    }

    @Override
    public boolean isConnect() {
        try {
            // A missing XMPP manager or connection object throws NullPointerException, which is
            // caught and treated as not connected.
            return internalUserInfo != null && internalUserInfo.getXmppConnection().getConnection().isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCallHangUp() {
        // Unlike the other in-room methods, hanging up without a room throws instead of returning.
        if(conference==null) throw new NullPointerException("Conference is null");
        // Clears the close-connection listener first. When no socket exists,
        // setCloseConnectedListener gets null and calls nothing.
        setCloseConnectedListener(null);
        // The flag is cleared before the timer stops, so a presence tick already running skips its
        // send.
        flag = false;
        finishSendPresenceMessage();
        // The room is left before the field is cleared. Later in-room calls then return early or
        // throw in validateState.
        conference.exitRoom();
        conference = null;
    }

    @Override
    public void onCameraSwitch() {
        if(conference == null) return;
        conference.switchCamera();
    }

    @Override
    public boolean onToggleMic() {
        // Without a room these toggles return true by default. The same default appears in
        // onHiddenView, speakerSwitch, notSendVideoStream and startVideoStream.
        if(conference == null) return true;
        return conference.onToggleMic();
    }

    @Override
    public void setMic(boolean isOn){
        if(conference == null) return;
        conference.setMicEnabled(isOn);
    }

    @Override
    public void setVideo(boolean isOn){
        if(conference == null) return;
        // isOn is the camera's state before the switch (see ConferenceController), so true stops it.
        if(isOn){
            conference.stopVideoSource();
        }else{
            conference.startVideoSource();
        }
    }


    @Override
    public String getUserJid() {
        return internalUserInfo==null?null:internalUserInfo.getJid();
    }

    @Override
    public String getUserEndPoint() {
        if(internalUserInfo == null) return null;
        String jid = internalUserInfo.getJid();
        // Returns the text after the first "/", so "a@b/c" gives "c". When there is no "/",
        // indexOf gives -1 and the whole jid is returned.
        return jid.substring(jid.indexOf("/")+1,jid.length());
    }

    @Override
    public boolean onHiddenView() {
        if(conference == null) return true;
        return conference.onHiddenView();
    }

    @Override
    public boolean speakerSwitch(){
        if(conference == null ) return true;
        return conference.speakerSwitch();
    }

    @Override
    public boolean notSendVideoStream() {
        if(conference == null) return true;
        return conference.notSendVideoStream();
    }

    @Override
    public boolean startVideoStream() {
        if(conference == null) return true;
        return conference.startVideoStream();
    }

    @Override
    public void sendImMessage(String message, String nickName) {
        validateState();
        // The two-argument form passes an empty target jid. The three-argument form passes the
        // caller's toJid.
        conference.sendGroupMessage(message,nickName,"");
    }

    @Override
    public void sendImMessage(String message, String nickName, String toJid) {
        validateState();
        conference.sendGroupMessage(message,nickName,toJid);
    }

    @Override
    public void grantAdmin(String coverJid, String userId) {
        grantAdmin(coverJid, userId, null);
    }

    @Override
    public void grantAdmin(final String coverJid, String userId, final ManisApiInterface.GrantAdminCallback callback) {
        validateState();
        // Only the current moderator may hand over the role. Otherwise this throws before any
        // request is sent.
        if (!conference.isModerator()) {
            throw new IllegalStateException("not moderator");
        }
        new AdminHttp(addressUrl).grantAdmin(coverJid, conference.getRoomnumber(), userId, new AdminHttp.AdminCallback() {
            @Override
            public void success() {
                // After the server agrees, this client drops its own moderator flag and tells the
                // new admin by message. The callback is optional on both paths.
                conference.setModerator(false);
                conference.sendGrantAdminByMessage(coverJid);
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void fail() {
                if (callback != null) {
                    callback.fail();
                }
            }
        });
    }

    @Override
    public void getModerator(String hostPass) {
        validateState();
        // The host password has to be on the room before the helper is built, because
        // ModeratorHttp is given the room itself and reads it there.
        conference.setHostPass(hostPass);
        new ModeratorHttp(addressUrl, internalUserInfo, conference).fetchModerator(null);
    }

    @Override
    public void getModerator(String hostPass, ListenerCallback<Integer> callback) {
        validateState();
        conference.setHostPass(hostPass);
        new ModeratorHttp(addressUrl, internalUserInfo, conference).fetchModerator(callback);
    }


    @Override
    public void killMemberByJid(String jid) {
        validateState();
        // Removing a member is done with a room message, not an HTTP request, so it needs the XMPP
        // session that validateState checks.
        conference.sendKillByMessage(jid);
    }

    @Override
    public void hostMute(String memberJid, boolean mute) {
        validateState();
        // Sent as a room message to the member, with mute choosing between muting and unmuting.
        conference.sendMuteMessage(memberJid, mute);
    }

    @Override
    public void hostVideoSet(String memberJid, boolean transBan) {
        validateState();
        // transBan is passed to the member's client as a room message.
        conference.sendBannedVideo(memberJid, transBan);
    }


    @Override
    public void callSip(final String sipNumber) {
        validateState();
        // The gateway is fetched for the current room and the user's jid on every dial.
        getConferenceResource(conference.getRoomnumber(), internalUserInfo.getJid(), new ConferenceResourceCallback() {
            @Override
            public void onConferenceResource(boolean success, String msg, ConferenceResource resource) {
                // The gateway from the server is stored before dialling, so callSip uses it. On
                // failure the call is placed only if a gateway is already known. Otherwise nothing
                // is dialled and nothing is reported, as when the conference has gone meanwhile.
                if (conference == null) {
                    return;
                }
                if (success) {
                    conference.setGartway(resource.getGw());
                    conference.callSip(sipNumber);
                } else {
                    // 获取资源失败时沿用已有的网关
                    if (conference != null && !TextUtils.isEmpty(conference.getGartway())) {
                        conference.setGartway(conference.getGartway());
                        conference.callSip(sipNumber);
                    }
                }
            }
        });
    }

    @Override
    public void callPhone(String phone) {
        validateState();
        CallPhoneHttp callPhoneHttp = new CallPhoneHttp(addressUrl);
        // The user jid comes from the static ManisApiInterface.app. When the server answers, the
        // returned number is dialled through callSip, which checks the state again and fetches the
        // gateway.
        callPhoneHttp.callPhone(phone, conference.getRoomnumber(), ManisApiInterface.app.getUserJid(), new HttpCallback<String>() {
            @Override
            public void onCallBack(boolean success, String msg, String str) {
                if (success) {
                    callSip(str);
                }
            }
        });
    }

    @Override
    public void callPhone(String phone, final HttpCallback<String> httpCallback) {
        validateState();
        CallPhoneHttp callPhoneHttp = new CallPhoneHttp(addressUrl);
        callPhoneHttp.callPhone(phone, conference.getRoomnumber(), ManisApiInterface.app.getUserJid(), new HttpCallback<String>() {
            @Override
            public void onCallBack(boolean success, String msg, String str) {
                if (success) {
                    callSip(str);
                }
                // The caller is told of every outcome after dialling has started. httpCallback
                // must be non-null.
                httpCallback.onCallBack(success, msg, str);
            }
        });
    }

    @Override
    public void cancelCall(String callId, HttpCallback<String> httpCallback) {
        // Needs a current room. There is no validateState or null check before the call.
        conference.cancelCall(callId, httpCallback);
    }




    @Override
    public void setGateWayListener(ListenerCallback<String> listener) {
        validateState();
        // Needs a session and a room. removeGateWayListener below tolerates a missing room
        // instead.
        conference.setGateWayListener(listener);
    }

    @Override
    public void removeGateWayListener() {
        if(conference != null)
            conference.removeGateWayListener();
    }

    @Override
    public void getMyMeeting(String userId, int count, int page, String search, ConferenceRecordCallback conferenceRecordCallback) {
        // The plain list passes null as the type code and puts the search text fourth.
        new ConferencesHttp2(addressUrl).loadMyConferenceList(userId, count, page, search, null,  conferenceRecordCallback);
    }

    @Override
    public void getInterimMeeting(String partialTime, int offset, int limit, String userId, ConferenceRecordCallback conferenceRecordCallback) {
        // getInterimMeeting, getAppointmentMeeting and getRegularMeeting differ only in the type
        // code passed fifth to the same loader.
        new ConferencesHttp2(addressUrl).loadMyConferenceList(partialTime, offset, limit, userId, "CTOT",  conferenceRecordCallback);
    }

    @Override
    public void getAppointmentMeeting(String partialTime, int offset, int limit, String userId, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferencesHttp2(addressUrl).loadMyConferenceList(partialTime, offset, limit, userId, "CTA0",  conferenceRecordCallback);
    }

    @Override
    public void getRegularMeeting(String partialTime, int offset, int limit, String userId, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferencesHttp2(addressUrl).loadMyConferenceList(partialTime, offset, limit, userId, "CTF1",  conferenceRecordCallback);
    }

    @Override
    public void changeNickName(String nickName) {
        if(conference == null) return;
        conference.setAfferentNickname(nickName);
        // The new nickname goes out at once through a presence message. The null check above
        // covers sendPresenceMessage's own lack of one.
        sendPresenceMessage();
    }

    private void validateState() {
        // The session check comes first, so without a login the error is "Not yet logged in !"
        // even when there is also no room.
        if (internalUserInfo == null || internalUserInfo.getXmppConnection() == null) {
            throw new IllegalStateException("Not yet logged in !");
        }
        if (conference == null) {
            throw new IllegalStateException("Not in the conference room !");
        }
    }

    /**
     * 获取会议列表
     */
    @Override
    public void getConferencesList(int pageNo, int pageSize, String userId, ConferenceRecordCallback conferenceRecordCallback) {
        // The two-argument form orders by nothing and passes a null mode to the same loader as the
        // full overload.
        new ConferencesHttp2(addressUrl).loadConferenceList(pageNo,pageSize,userId, "", null, conferenceRecordCallback);
    }

    @Override
    public void getConferencesList(int pageNo, int pageSize, String userId, String orderType, String orderMode, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferencesHttp2(addressUrl).loadConferenceList(pageNo,pageSize,userId,orderType, orderMode, conferenceRecordCallback);
    }

    /**
     * 预约会议
     */
    @Override
    public void reservationMeeting(String userId, MyCallback myCallback, String title, String startTime, String lengthTime, String number, String meetPassword, String ownerPassword,String cycle, String cycleDmy, String cycleStartPre, String cycleStart, String cycleEndDay, String conferenceId, String videoNum) {

        // The domain stored at account login goes with the booking. After disConnect or a guest
        // login it is null.
        new ReservationHttp(addressUrl).reserveConference(userId,myCallback, title,
                startTime, lengthTime,number,meetPassword, ownerPassword,
                cycle, cycleDmy, cycleStartPre, cycleStart, cycleEndDay, domain, conferenceId, videoNum);
    }

    /**
     * 会议延时
     */
    @Override
    public void recordLengthen(String conferenceNum, String userId, int conferenceDuration, MyCallback myCallback) {
        // Extends the given conference by conferenceDuration through the reservation helper.
        new ReservationHttp(addressUrl).lengthenRecord(conferenceNum, userId, conferenceDuration, myCallback);
    }

    @Override
    public void deleteMeeting(String userId, String recordId, MyCallback myCallback) {
        new MeetingDeleteApi(addressUrl).deleteMeeting(userId, recordId, myCallback);
    }

    @Override
    public void closeMeeting(String userId, String recordId, MyCallback myCallback) {
        new CloseConferenceHttp(addressUrl).closeConference(userId,recordId, myCallback);
    }

    @Override
    public void closeMeeting2(String orgCode, String roomNumber, MyCallback myCallback) {
        new CloseConferenceHttp(addressUrl).closeConference2(orgCode, roomNumber, myCallback);
    }

    @Override
    public void searchMeeting(int pageNo, int pageSize, String roomNumber, ConferenceRecordCallback conferenceRecordCallback, String userId) {
        new ConferenceSearchHttp(addressUrl).searchConference(pageNo, pageSize, roomNumber, conferenceRecordCallback, userId);
    }

    @Override
    public void getFriendsList(String userId, FriendsCallback friendsCallback) {
        getFriendsList(userId, null, null, friendsCallback);
    }

    @Override
    public void getFriendsList(String userId, String orderType, String orderMode, FriendsCallback friendsCallback) {
        new FriendsHttp(addressUrl).loadFriends(userId, orderType, orderMode, friendsCallback);
    }

    @Override
    public void selectFriendsList(String userId, FriendsCallback friendsCallback, String friendInfo) {
        new FriendsHttp(addressUrl).searchFriends(userId, friendsCallback, friendInfo);
    }

    /**
     * 添加好友
     */
    @Override
    public void addFriends(String userId, String friendUserId, String remarks, FriendsCallback friendsCallback) {
        new FriendsHttp(addressUrl).addFriend(userId, friendUserId, remarks, friendsCallback);
    }

    @Override
    public void deleteFriends(String userId, String friendId, FriendsCallback friendsCallback) {
        new FriendsHttp(addressUrl).deleteFriend(userId, friendId, friendsCallback);
    }

    /**
     * 文字提词
     */
    @Override
    public void sendUpperScreen(String msg) {
        // Empty text returns before the state check, so it never throws even outside a room.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        validateState();
        conference.sendUpperScreen(msg);
    }

    /**
     * 会议设置上主屏
     */
    @Override
    public void setUpperScreen(String roomId, String mainJid, String stageJid, boolean flag, MyCallback myCallback) {
        // Pure HTTP calls like this one need only addressUrl, not a session or room.
        new ScreenControlHttp(addressUrl).switchMainScreen(roomId, mainJid, stageJid, flag, myCallback);
    }

    /**
     * 分屏控制
     */
    @Override
    public void setSplitScreen(String userId, String zoomPasswd, boolean isSplit, MyCallback myCallback) {
        new ScreenControlHttp(addressUrl).switchSplitScreen(userId, zoomPasswd, isSplit, myCallback);
    }

    /**
     * 会议室功能设置
     */
    @Override
    public void setConferenceCtrl(String roomNumber, String userJid, ManisApiInterface.ConferencesCtrl conferencesCtrl, boolean flag, MyCallback myCallback) {
        new ConferencesHttp(addressUrl).setAllMemberCtrl(roomNumber, userJid, conferencesCtrl, flag, myCallback);
    }

    @Override
    public boolean isModerator() {
        // No room means not moderator, with no exception.
        if (conference == null) return false;
        return conference.isModerator();
    }

    @Override
    public String getHostPass() {
        // Unlike isModerator, this throws when there is no room.
        if (conference == null) throw new IllegalStateException("Not in the conference room !");
        return conference.getHostPass();
    }

    @Override
    public void openRecording(final String conferenceNumber, final String roomPassword, final MyCallback myCallback) {
        // Failures before any request are reported through myCallback, not thrown, so myCallback
        // must be non-null.
        if (internalUserInfo == null || internalUserInfo.getXmppConnection() == null) {
            myCallback.onFailed("Socket is not connected");
            return;
        }
        getConferenceResource(conferenceNumber, internalUserInfo.getJid(), new ConferenceResourceCallback() {
            @Override
            public void onConferenceResource(boolean success, String msg, ConferenceResource resource) {
                if (success) {
                    RecordingClient recordingClient = new RecordingClient(addressUrl);
                    // A null or empty room password is sent as an empty string. The record value
                    // from the fetched resource is passed to start the recording.
                    if (TextUtils.isEmpty(roomPassword)) {
                        recordingClient.startRecord(conferenceNumber, resource.getRecord(), internalUserInfo.getmUserId(), internalUserInfo.getJid(), "", myCallback);
                    } else {
                        recordingClient.startRecord(conferenceNumber, resource.getRecord(), internalUserInfo.getmUserId(), internalUserInfo.getJid(), roomPassword, myCallback);
                    }
                } else {
                    // The resource fetch's message is passed on unchanged.
                    myCallback.onFailed(msg);
                }
            }
        });
    }

    @Override
    public void closeRecording(final String roomNumber, final String record, final MyCallback myCallback) {
        if (internalUserInfo == null || internalUserInfo.getXmppConnection() == null) {
            myCallback.onFailed("Socket is not connected");
            return;
        }
        // Stopping needs no resource lookup. The caller gives the record value.
        RecordingClient recordingClient = new RecordingClient(addressUrl);
        recordingClient.stopRecord(roomNumber, record, internalUserInfo.getmUserId(), internalUserInfo.getJid(), myCallback);
    }

    @Override
    public void askForRaiseHand(final String roomNumber, final String userJid, final String nickname, final MyCallback myCallback) {
        // The hand-raise calls are plain HTTP requests with no session or room checks.
        new HandsUpHttp(addressUrl).applyHandsUp(roomNumber, userJid, nickname, myCallback);
    }

    @Override
    public void refuseRaiseHand(String roomNumber, String userJid, MyCallback myCallback) {
        new HandsUpHttp(addressUrl).refuseHandsUp(roomNumber, userJid, myCallback);
    }

    @Override
    public void agreeRaiseHand(String roomNumber, String userJid, MyCallback myCallback) {
        new HandsUpHttp(addressUrl).agreeHandsUp(roomNumber, userJid, myCallback);
    }

    @Override
    public void closeAllVideo() {
        if(conference != null){
            // Without a room, both bulk video switches do nothing.
            conference.closeAllVideo();
        }
    }

    @Override
    public void openAllVideo() {
        if(conference != null){
            conference.openAllVideo();
        }
    }

    @Override
    public void setCloseConnectedListener(MSSConnection.CloseConnectionListener listener) {
        // Without a live connection object, the listener is called at once as if the connection
        // had closed, and nothing is registered.
        if (internalUserInfo == null || internalUserInfo.getXmppConnection() == null || internalUserInfo.getXmppConnection().getConnection() == null) {
            if (listener != null) {
                listener.connectClose();
            }
            return;
        }
        ((MSSConnection) internalUserInfo.getXmppConnection().getConnection()).setCloseConnectionListener(listener);
    }

    @Override
    public void startShareScreen(Activity activity, int requestCode) {
        // Only asks the user for permission. The result reaches the activity's onActivityResult
        // with requestCode, and its Intent must then be passed to setShareScreenData.
        startScreenCapture(activity, requestCode);
    }

    @Override
    public void setShareScreenData(Intent intent, MediaProjection.Callback callback) {
        if(conference == null) return;
        // The capturer is built from the permission Intent before the room switches to sharing,
        // which relies on it.
        conference.createScreenCapturer(intent, callback);
        conference.setShareScreenData();

    }

    @Override
    public Camera getCamera1() {
        if(conference == null){
            return null;
        }
        // Returns the room's camera, or null when there is no room.
        return conference.getCamera();
    }

    @Override
    public void getConferenceResource(String roomNumber, String userJid, ConferenceResourceCallback conferenceResourceCallback) {
        ConferencesHttp2 conferencesHttp2 = new ConferencesHttp2(addressUrl);
        // Shared by callSip and openRecording to fetch the room's gateway and record values.
        conferencesHttp2.loadConferenceResource(roomNumber, userJid, conferenceResourceCallback);
    }

    @Override
    public void getDomainInfo(String domain, ListenerCallback<DomainInfo> listener) {
        new GetDomainConfigHttp(addressUrl).loadDomainInfo(domain, listener);
    }

    @Override
    public void getVerificationCode(String userName, String verifyMode, ListenerCallback<Bitmap> listener) {
        new VerifyCodeHttp(addressUrl).requestVerifyCode(userName, verifyMode, listener);
    }

    @Override
    public void setLockConferenceState(String roomNumber, boolean lockMode, ListenerCallback listener) {
        // Needs a session, since the user id is read without a null check.
        new LockRoomClient(addressUrl).lockRoom(internalUserInfo.getmUserId(), roomNumber, lockMode, listener);
    }

    private void startScreenCapture(Activity activity, int requestCode) {
        // The projection manager comes from the application context, and the system's capture
        // consent screen is started for a result.
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) activity.getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), requestCode);
    }

}
