/*
 * Acts as the single entry point the app calls for conference work. It logs in over HTTP and keeps
 * the resulting user info and the current Conference. Media, moderation, IM and SIP actions go to
 * that Conference, while list, reservation, friend, recording and screen-control requests go to a
 * new HTTP helper built from the stored server address. setAddressUrl must run first, because
 * every helper and the api client come from addressUrl. A session runs login or a guest login,
 * then a loginAfter... call that fills conference, then connectToRoom, and ends with onCallHangUp
 * and disConnect. Two static scheduled executors run in the background: a keep-alive HTTP ping
 * after login and a presence message while in a room.
 */
package com.cisco.core.interfaces.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.text.TextUtils;
import android.util.Log;

import com.cisco.core.CallEventsListener;
import com.cisco.core.UserActionImpl;
import com.cisco.core.callback.ConferenceRecordCallback;
import com.cisco.core.callback.ConferenceResourceCallback;
import com.cisco.core.callback.FriendsCallback;
import com.cisco.core.callback.HttpCallback;
import com.cisco.core.callback.ListenerCallback;
import com.cisco.core.callback.MyCallback;
import com.cisco.core.entity.Conference;
import com.cisco.core.entity.ConferenceResource;
import com.cisco.core.entity.InternalUserInfo;
import com.cisco.core.entity.UpdateUser;
import com.cisco.core.entity.UserInfo;
import com.cisco.core.http.AdminHttp;
import com.cisco.core.http.CallPhoneHttp;
import com.cisco.core.http.CloseConferenceHttp;
import com.cisco.core.http.ConferenceHttp;
import com.cisco.core.http.ConferenceJoiner;
import com.cisco.core.http.ConferencesHttp;
import com.cisco.core.http.DeleteMeetingRequest;
import com.cisco.core.http.FriendsHttp;
import com.cisco.core.http.GuestLoginHttp;
import com.cisco.core.http.HandsUpHttp;
import com.cisco.core.http.KeepAliveHttp;
import com.cisco.core.http.LoginHttp;
import com.cisco.core.http.ModeratorHttp;
import com.cisco.core.http.RecordingHttp;
import com.cisco.core.http.ReservationHttp;
import com.cisco.core.http.ScreenControlHttp;
import com.cisco.core.http.SearchMeetingHttp;
import com.cisco.core.http.SearchUserInfoHttp;
import com.cisco.core.http.UpdateUserHttp;
import com.cisco.core.interfaces.CiscoApiInterface;
import com.cisco.core.interfaces.ConferenceService;
import com.cisco.core.xmpp.XmppConnection;
import com.cisco.retrofit.Api;
import com.cisco.retrofit.ApiService;
import com.cisco.retrofit.HostType;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.MSSConnection;
import org.webrtc.PeerConnection;

/**
 * Holds one session at a time in plain fields: each new login or room call overwrites the previous
 * user info or conference rather than keeping several, and async HTTP callbacks write those same
 * fields when replies arrive.
 */
public final class ConferenceServiceImpl implements ConferenceService {

    private static final String TAG = "ConferenceServiceImpl";

    /**
     * Room being set up or joined, created by the guest logins and loginAfter... methods and
     * cleared only by onCallHangUp; room actions return early, return a default or throw when it
     * is null.
     */
    private Conference conference;

    /**
     * Domain passed to login, forwarded to reservation requests and call-status events, and reset
     * to null by disConnect's background thread.
     */
    private String domain;

    /**
     * Receives call signalling events; it is created only on a successful login and dropped by
     * disConnect after its listeners are cleared, so the send... methods and listener setters do
     * nothing before login or after disconnect.
     */
    private CallEventsListener userAction;

    /**
     * Logged-in user data, including the XMPP connection wrapper; set by login and the guest
     * logins, required by validateState and nulled by disConnect.
     */
    private InternalUserInfo internalUserInfo;

    /**
     * Static, so every instance shares it; runs the HTTP keep-alive loop started by keepAlive.
     */
    private static ScheduledExecutorService service;

    /**
     * Static executor for room presence messages, started by connectToRoom and shut down by
     * onCallHangUp.
     */
    private static ScheduledExecutorService service2;

    /**
     * 10000 ms; both schedulers divide it by 1000 to get 10, read as minutes for the keep-alive
     * and as seconds for presence.
     */
    private static final int KEEPALIVE = 1000 * 10;

    /**
     * Gates the presence task; volatile because the scheduler thread reads it while onCallHangUp
     * clears it on the caller's thread.
     */
    private volatile boolean flag;

    /**
     * Service client handed to every ConferenceJoiner; null until setAddressUrl runs, and rebuilt
     * each time it does.
     */
    public ApiService api;

    /**
     * Server base address given to every HTTP helper; request methods need it set first.
     */
    private String addressUrl;

    /**
     * Stores the address and rebuilds api from it, so a second call points both the helpers and
     * later joiners at the new server.
     */
    @Override
    public void setAddressUrl(String addressUrl) {
        this.addressUrl = addressUrl;
        api = Api.getDefault(HostType.TYPE1, addressUrl);
    }

    /**
     * Builds the callee address by joining the account and the user's XMPP domain with "@", then
     * reports it with the login domain; does nothing before login.
     */
    @Override
    public void sendCallUser(String accNum, String phoneNum, String type, String extra) {
        if (userAction != null && internalUserInfo != null) {
            userAction.onCallStatus(String.format("%s@%s", accNum, internalUserInfo.getXmppDomain()), phoneNum, domain, type, extra);
        }
    }

    /**
     * Ignored when no room is set.
     */
    @Override
    public void sendChangeUserName(String jid, String newName) {
        if (conference == null) {
            return;
        }
        conference.sendChangeUserName(jid, newName);
    }

    /**
     * Forwards the accepted call as a Jingle event; does nothing before login.
     */
    @Override
    public void sendAcceptUser(String callJid, String afferentCallType, String userName) {
        if (userAction != null) {
            userAction.onJingleEvent(callJid, afferentCallType, userName);
        }
    }

    /**
     * Reports the rejection as a remote hangup of callJid; mJid is not used.
     */
    @Override
    public void sendRejectUser(String callJid, String mJid) {
        if (userAction != null) {
            userAction.onRemoteHangup(callJid);
        }
    }

    /**
     * Reports a busy callee as that user leaving; mJid is not used.
     */
    @Override
    public void sendBusyUser(String callJid, String mJid) {
        if (userAction != null) {
            userAction.onUserLeft(callJid);
        }
    }

    /**
     * Forwards the meeting name, caller and password as a user-joined event.
     */
    @Override
    public void sendJoinMeeting(String conferenceName, String callJid, String passWord) {
        if (userAction != null) {
            userAction.onUserJoined(conferenceName, callJid, passWord);
        }
    }

    /**
     * Reports a call closed on another device as a room-locked event on the user's own jid; needs
     * both login and userAction.
     */
    @Override
    public void sendOtherDeviceCloseCall() {
        if (userAction != null && internalUserInfo != null) {
            userAction.onRoomLocked(internalUserInfo.getJid());
        }
    }

    /**
     * Listener setters reach userAction only when it exists, so a listener set before login is
     * dropped and must be set again after login.
     */
    @Override
    public void setOnUserUnavailableEvents(CiscoApiInterface.OnUserUnavailable onUserUnavailable) {
        if (userAction != null) {
            userAction.setOnUserUnavailableListener(onUserUnavailable);
        }
    }

    /**
     * Builds the invitee address the same way as sendCallUser and reports it as room-unlocked.
     */
    @Override
    public void sendCallClose(String inviteuserJid) {
        if (userAction != null && internalUserInfo != null) {
            userAction.onRoomUnlocked(String.format("%s@%s", inviteuserJid, internalUserInfo.getXmppDomain()));
        }
    }

    /**
     * Dropped when userAction is null, as with the other listener setters.
     */
    @Override
    public void setOnUserInviteListen(CiscoApiInterface.OnUserInviteEvents onUserInviteEvents) {
        if (userAction != null) {
            userAction.setOnUserInviteListener(onUserInviteEvents);
        }
    }

    @Override
    public void setJoinMeetingListen(CiscoApiInterface.OnCallAnswerEvents onCallAnswerEvents) {
        if (userAction != null) {
            userAction.setOnCallAnswerListener(onCallAnswerEvents);
        }
    }

    @Override
    public void setOnUserReceiveListen(CiscoApiInterface.OnUserReceiveEvents onUserReceiveEvents) {
        if (userAction != null) {
            userAction.setOnUserReceiveListener(onUserReceiveEvents);
        }
    }

    /**
     * Wraps the caller's callback: a response with user info stores that info and the domain even
     * when result is false, and only a true result creates userAction and starts the keep-alive.
     * The caller is told last, so that state is ready when its callback runs.
     */
    @Override
    public void login(final String userName, String password, final String domain, final CiscoApiInterface.OnLoginEvents onLoginEvents) {
        new LoginHttp(addressUrl).login(userName, password, domain, new CiscoApiInterface.OnLoginEvents() {
            @Override
            public void loginResult(boolean result, String errorMessage, UserInfo userInfo) {
                // With no userInfo the caller's callback is invoked with a failure.
                if (userInfo == null) {
                    onLoginEvents.loginResult(false, errorMessage, null);
                    return;
                }
                // The cast expects LoginHttp to hand back an InternalUserInfo; any other UserInfo
                // type would throw ClassCastException here.
                internalUserInfo = (InternalUserInfo) userInfo;
                ConferenceServiceImpl.this.domain = domain;

                if (result) {
                    userAction = new UserActionImpl(internalUserInfo);
                    // The keep-alive pings with the user id, endpoint and server time from this
                    // response; a later login replaces the schedule.
                    keepAlive(userInfo.getmUserId(), userInfo.getEndpoint(), userInfo.getCurrentTimeMillis());
                }
                onLoginEvents.loginResult(result, errorMessage, userInfo);
            }
        });
    }

    /**
     * Builds the conference before the network call so the joiner receives the room number and
     * password. On success it stores the guest user info and creates or joins the room; on failure
     * it reports a fixed login-failed hint instead of the server message. The four overloads
     * differ in callback type and failure arguments.
     */
    @Override
    public void guestLogin(String conferenceNumber, String ip, String pwd, final CiscoApiInterface.OnGuestLoginEvents onGuestLoginEvents) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(pwd);
        new GuestLoginHttp(addressUrl).login(ip, new GuestLoginHttp.GuestLoginListener() {
            @Override
            public void guestLoginResult(boolean result, String errorMessage, InternalUserInfo internalUserInfo) {
                if (result) {
                    ConferenceServiceImpl.this.internalUserInfo = internalUserInfo;
                    new ConferenceJoiner(onGuestLoginEvents, api).createOrJoinConference(conference, internalUserInfo);
                } else {
                    onGuestLoginEvents.guestLoginResult(false, CiscoApiInterface.hintS.loginFailed, null);
                }
            }
        });

    }

    /**
     * Same flow for the user-info callback; failure passes two nulls.
     */
    @Override
    public void guestLogin(String conferenceNumber, String ip, String pwd, final CiscoApiInterface.OnGuestLoginByUserInfoEvents onGuestLoginEvents) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(pwd);
        new GuestLoginHttp(addressUrl).login(ip, new GuestLoginHttp.GuestLoginListener() {
            @Override
            public void guestLoginResult(boolean result, String errorMessage, InternalUserInfo internalUserInfo) {
                if (result) {
                    ConferenceServiceImpl.this.internalUserInfo = internalUserInfo;
                    new ConferenceJoiner(onGuestLoginEvents, api).createOrJoinConference(conference, internalUserInfo);
                } else {
                    onGuestLoginEvents.guestLoginResult(false, CiscoApiInterface.hintS.loginFailed, null, null);
                }
            }
        });
    }

    /**
     * Same flow for the room callback; failure fills six null arguments.
     */
    @Override
    public void guestLogin(String conferenceNumber, String ip, String pwd,
                           final CiscoApiInterface.OnGuestLoginToRoomEvents onGuestLoginToRoomEvents) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(pwd);
        new GuestLoginHttp(addressUrl).login(ip, new GuestLoginHttp.GuestLoginListener() {
            @Override
            public void guestLoginResult(boolean result, String errorMessage, InternalUserInfo internalUserInfo) {
                if (result) {
                    new ConferenceJoiner(onGuestLoginToRoomEvents, api).createOrJoinConference(conference, internalUserInfo);
                    ConferenceServiceImpl.this.internalUserInfo = internalUserInfo;
                } else {
                    onGuestLoginToRoomEvents.guestLoginResult(false, CiscoApiInterface.hintS.loginFailed, null, null, null, null, null, null);
                }
            }
        });
    }

    /**
     * Unlike the other guest logins, failure passes the server's errorMessage through.
     */
    @Override
    public void guestLogin(String conferenceNumber, String ip, String pwd, final CiscoApiInterface.OnGuestLoginToRoomEvents2 onGuestLoginToRoomEvents2) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(pwd);
        new GuestLoginHttp(addressUrl).login(ip, new GuestLoginHttp.GuestLoginListener() {
            @Override
            public void guestLoginResult(boolean result, String errorMessage, InternalUserInfo internalUserInfo) {
                if (result) {
                    ConferenceServiceImpl.this.internalUserInfo = internalUserInfo;
                    new ConferenceJoiner(onGuestLoginToRoomEvents2, api).createOrJoinConference(conference, internalUserInfo);
                } else {
                    onGuestLoginToRoomEvents2.guestLoginResult(false, errorMessage, null, null);
                }
            }
        });
    }

    /**
     * Shuts down any earlier loop before creating a new single-thread scheduler, so a repeated
     * login does not leave an old loop still scheduling pings. The initial delay of 0 sends the
     * first ping at once, then one every 10 minutes; each tick builds a new KeepAliveHttp from the
     * current addressUrl.
     */
    private void keepAlive(final String mUserId, final String endPoint, final String time) {
        if (service != null && !service.isShutdown()) {
            service.shutdown();
        }
        service = Executors.newSingleThreadScheduledExecutor();
        final Runnable beeper = new Runnable() {
            public void run() {
                //keepalive
                new KeepAliveHttp(addressUrl).keepAlive(mUserId, endPoint, time);
            }
        };
        service.scheduleAtFixedRate(beeper, 0, KEEPALIVE / 1000, TimeUnit.MINUTES);
    }

    /**
     * shutdown stops future ticks; nothing restarts the loop until the next successful login.
     */
    private void finishKeepAlive() {
        if (service != null && !service.isShutdown()) {
            service.shutdown();
        }
    }

    /**
     * Sets no room number, only conference and moderator passwords, so the joiner creates a room.
     * Without a login it reports a fixed failure message through the callback and leaves
     * conference untouched; the other two overloads throw IllegalStateException instead.
     */
    @Override
    public void loginAfterCreateRoom(String conferencePassWord, String moderatorPassword, CiscoApiInterface.OnLoginAfterJoinRoomEvents onLoginAfterJoinRoomEvents) {
        if (internalUserInfo == null) {
            onLoginAfterJoinRoomEvents.loginLafterJoinRoom(false, "加入会议失败", null, null, null);
            return;
        }
        conference = new Conference();
        conference.setConferencePass(conferencePassWord);
        conference.setHostPass(moderatorPassword);
        createOrJoin(conference, onLoginAfterJoinRoomEvents);
    }

    /**
     * Throws rather than calling back when not logged in; conference is replaced only after the
     * check passes.
     */
    @Override
    public void loginAfterCreateRoom(String conferencePassWord, String moderatorPassword, CiscoApiInterface.OnLoginAfterJoinRoomEvents2 onLoginAfterJoinRoomEvents2) {
        if (internalUserInfo == null) {
            throw new IllegalStateException("Not yet logged in !");
        }
        conference = new Conference();
        conference.setConferencePass(conferencePassWord);
        conference.setHostPass(moderatorPassword);
        createOrJoin(conference, onLoginAfterJoinRoomEvents2);
    }

    /**
     * Writes static fields on PeerConnection, so the setting applies to every peer connection in
     * the process, not only this room.
     */
    @Override
    public void setCameraOrientation(boolean b, int appOrientation) {
        PeerConnection.isUserGravity = b;
        PeerConnection.appOrientation = appOrientation;
    }

    /**
     * Same as the overloads above for the third callback type.
     */
    @Override
    public void loginAfterCreateRoom(String conferencePassWord, String moderatorPassword, CiscoApiInterface.OnLoginAfterJoinRoomEvents3 onLoginAfterJoinRoomEvents3) {
        if (internalUserInfo == null) {
            throw new IllegalStateException("Not yet logged in !");
        }
        conference = new Conference();
        conference.setConferencePass(conferencePassWord);
        conference.setHostPass(moderatorPassword);
        createOrJoin(conference, onLoginAfterJoinRoomEvents3);
    }

    /**
     * Replaces conference before any login check; createOrJoin does that check and reports
     * failure, leaving the new unjoined conference in the field.
     */
    @Override
    public void loginAfterJoinRoom(String conferenceNumber, String conferencePassWord, CiscoApiInterface.OnLoginAfterJoinRoomEvents onLoginAfterJoinRoomEvents) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(conferencePassWord);
        createOrJoin(conference, onLoginAfterJoinRoomEvents);
    }

    @Override
    public void loginAfterJoinRoom(String conferenceNumber, String conferencePassWord, CiscoApiInterface.OnLoginAfterJoinRoomEvents2 onLoginAfterJoinRoomEvents2) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(conferencePassWord);
        createOrJoin(conference, onLoginAfterJoinRoomEvents2);
    }

    @Override
    public void loginAfterJoinRoom(String conferenceNumber, String conferencePassWord, CiscoApiInterface.OnLoginAfterJoinRoomEvents3 onLoginAfterJoinRoomEvents3) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(conferencePassWord);
        createOrJoin(conference, onLoginAfterJoinRoomEvents3);

    }

    /**
     * Same as loginAfterJoinRoom, plus a nickname stored on the conference for the joiner.
     */
    @Override
    public void loginAfterJoinRoomByNickname(String conferenceNumber, String conferencePassWord, String nickname, CiscoApiInterface.OnLoginAfterJoinRoomEvents onLoginAfterJoinRoomEvents) {
        conference = new Conference();
        conference.setRoomnumber(conferenceNumber);
        conference.setConferencePass(conferencePassWord);
        conference.setAfferentNickname(nickname);
        createOrJoin(conference, onLoginAfterJoinRoomEvents);
    }

    /**
     * Direct HTTP lookup; needs no login or room.
     */
    @Override
    public void searchUserInfo(String friendJid, CiscoApiInterface.OnUserInfoListen onUserInfoListen) {
        new SearchUserInfoHttp(addressUrl).searchUserInfo(friendJid, onUserInfoListen);
    }

    @Override
    public void updateUserInfo(UpdateUser updateUser, CiscoApiInterface.OnUpdateUserListen onUpdateUserListen) {
        new UpdateUserHttp(addressUrl).updateUser(updateUser, onUpdateUserListen);
    }

    /**
     * Has no null check, so it throws NullPointerException when no room is set; changeNickName
     * guards before calling it.
     */
    @Override
    public void sendPresenceMessage() {
        conference.sendPresenceMessage();
    }

    /**
     * Each overload checks for login, then passes the conference and user info to a new
     * ConferenceJoiner that reports through the given callback; the joiner receives api, so
     * setAddressUrl must have run.
     */
    private void createOrJoin(Conference conference, CiscoApiInterface.OnLoginAfterJoinRoomEvents onLoginAfterJoinRoomEvents) {
        if (internalUserInfo == null) {
            onLoginAfterJoinRoomEvents.loginLafterJoinRoom(false, "会议室创建失败", null, null, null);
            return;
        }
        new ConferenceJoiner(onLoginAfterJoinRoomEvents, api).createOrJoinConference(conference, internalUserInfo);
    }

    /**
     * Same check for the second callback type, with seven arguments on failure.
     */
    private void createOrJoin(Conference conference, CiscoApiInterface.OnLoginAfterJoinRoomEvents2 onLoginAfterJoinRoomEvents2) {
        if (internalUserInfo == null) {
            onLoginAfterJoinRoomEvents2.loginLafterJoinRoom(false, "会议室加入失败", null, null, null, null, null);
            return;
        }
        new ConferenceJoiner(onLoginAfterJoinRoomEvents2, api).createOrJoinConference(conference, internalUserInfo);
    }

    /**
     * Same check for the third callback type, with three arguments on failure.
     */
    private void createOrJoin(Conference conference, CiscoApiInterface.OnLoginAfterJoinRoomEvents3 onLoginAfterJoinRoomEvents3) {
        if (internalUserInfo == null) {
            onLoginAfterJoinRoomEvents3.loginLafterJoinRoom(false, "会议室加入失败", null);
            return;
        }
        new ConferenceJoiner(onLoginAfterJoinRoomEvents3, api).createOrJoinConference(conference, internalUserInfo);
    }

    /**
     * The shorter overloads fill defaults step by step: videoDecodeVirtual "false", then mic,
     * camera, speaker and screen all true, then audio and video joining true, ending in the full
     * overload.
     */
    @Override
    public synchronized void connectToRoom(Activity context, CiscoApiInterface.UpdateUIEvents callback, CiscoApiInterface.VideoQuality videoQuality, boolean isUserGravity, CiscoApiInterface.ConferenceInitFailCallback conferenceInitFailCallback) {
        connectToRoom(context, "false", callback, videoQuality, isUserGravity, conferenceInitFailCallback);
    }

    @Override
    public synchronized void connectToRoom(Activity context, String videoDecodeVirtual, CiscoApiInterface.UpdateUIEvents callback, CiscoApiInterface.VideoQuality videoQuality, boolean isUserGravity, CiscoApiInterface.ConferenceInitFailCallback conferenceInitFailCallback) {
        connectToRoom(true, true, true, true, context, videoDecodeVirtual, callback, videoQuality, isUserGravity, conferenceInitFailCallback);
    }

    @Override
    public synchronized void connectToRoom(boolean micEnabled, boolean cameraEnabled, boolean speakerEnabled, boolean screenEnabled, Activity context, String videoDecodeVirtual, CiscoApiInterface.UpdateUIEvents callback, CiscoApiInterface.VideoQuality videoQuality, boolean isUserGravity, CiscoApiInterface.ConferenceInitFailCallback conferenceInitFailCallback) {
        connectToRoom(true, true, micEnabled, cameraEnabled, speakerEnabled, screenEnabled, context, videoDecodeVirtual, callback, videoQuality, isUserGravity, conferenceInitFailCallback);
    }

    /**
     * Needs user info, a prepared conference and a UI callback; if any is missing it calls only
     * the optional fail callback. Otherwise it starts the conference with the stored user info and
     * then restarts the presence loop.
     */
    @Override
    public void connectToRoom(boolean joinByAudio, boolean joinByVideo, boolean micEnabled,
                              boolean cameraEnabled, boolean speakerEnabled, boolean screenEnabled,
                              Activity context, String videoDecodeVirtual, CiscoApiInterface.UpdateUIEvents callback,
                              CiscoApiInterface.VideoQuality videoQuality, boolean isUserGravity,
                              CiscoApiInterface.ConferenceInitFailCallback conferenceInitFailCallback) {
        if (internalUserInfo == null || conference == null) {
            if (conferenceInitFailCallback != null) {
                conferenceInitFailCallback.fail();
            }
            return;
        }

        if (callback == null) {
            if (conferenceInitFailCallback != null) {
                conferenceInitFailCallback.fail();
            }
            return;
        }

        // Static flag on the API interface, set each time a room starts; nothing in this class
        // clears it.
        CiscoApiInterface.flag = true;
        Log.i(TAG, "connectToRoom");
        conference.start(joinByAudio, joinByVideo, micEnabled, cameraEnabled, speakerEnabled,
                screenEnabled, context, internalUserInfo, callback, videoQuality, isUserGravity,
                conferenceInitFailCallback);
        // Set before the loop is created so its immediate first tick already sends presence.
        flag = true;
        // Stops a presence loop left by an earlier connectToRoom so repeated calls don't stack
        // loops.
        if (service2 != null && !service2.isShutdown()) {
            service2.shutdown();
        }
        service2 = Executors.newSingleThreadScheduledExecutor();
        final Runnable beeper = new Runnable() {
            public void run() {
                if (flag) {
                    // Reads the field into a local once, so an onCallHangUp nulling it between the
                    // check and the call cannot cause a NullPointerException.
                    Conference current = conference;
                    if (current != null) current.sendPresenceMessage();
                }
            }
        };
        // First tick at once, then every 10 seconds while flag stays true.
        service2.scheduleAtFixedRate(beeper, 0, KEEPALIVE / 1000, TimeUnit.SECONDS);
    }

    private void finishSendPresenceMessage() {
        if (service2 != null && !service2.isShutdown()) {
            service2.shutdown();
        }
    }

    /**
     * Default: no fail callback.
     */
    @Override
    public synchronized void connectToRoom(Activity context, CiscoApiInterface.UpdateUIEvents callback, CiscoApiInterface.VideoQuality videoQuality, boolean isUserGravity) {
        connectToRoom(context, callback, videoQuality, isUserGravity, null);
    }

    /**
     * Default: gravity-based orientation on.
     */
    @Override
    public synchronized void connectToRoom(Activity context, CiscoApiInterface.UpdateUIEvents callback, CiscoApiInterface.VideoQuality videoQuality) {
        connectToRoom(context, callback, videoQuality, true);
    }

    /**
     * Default: nHD360 video quality.
     */
    @Override
    public void connectToRoom(Activity context, CiscoApiInterface.UpdateUIEvents callback) {
        connectToRoom(context, callback, CiscoApiInterface.VideoQuality.nHD360);
    }

    /**
     * No-op without a room.
     */
    @Override
    public void selectVideoQuality(CiscoApiInterface.VideoQuality videoQuality) {
        if (conference == null) {
            return;
        }
        conference.selectVideoQuality(videoQuality);
    }

    @Override
    public void setIsMainScreen() {
        if (conference == null) {
            return;
        }
        conference.setIsMainScreen();
    }

    /**
     * Does nothing unless isConnect reports a live connection, so user info on a dropped
     * connection is not cleared here. It clears the listeners before dropping userAction and stops
     * the keep-alive, then disconnects XMPP on a new thread so the caller does not wait on network
     * teardown. The room is not left; onCallHangUp does that.
     */
    @Override
    public void disConnect() {
        if (!isConnect()) {
            return;
        }
        if (userAction != null) {
            userAction.setOnCallAnswerListener(null);
            userAction.setOnUserInviteListener(null);
            userAction.setOnUserReceiveListener(null);
            userAction.setOnUserUnavailableListener(null);
            userAction = null;
        }

        finishKeepAlive();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies the field to a local so the null check and the disconnect use the same
                // object.
                InternalUserInfo info = internalUserInfo;
                XmppConnection xmppConnection = info != null ? info.getXmppConnection() : null;
                if (xmppConnection != null) {
                    xmppConnection.disconnect();
                }
                if (internalUserInfo != null) {
                    internalUserInfo.setXmppConnection(null);
                }
                // Cleared on the background thread only after the disconnect, so getUserJid and
                // validateState can still see the old user briefly after disConnect returns.
                domain = null;
                internalUserInfo = null;
            }
        }).start();

    }

    /**
     * A missing link anywhere in user info, connection wrapper or connection throws
     * NullPointerException, which is caught and logged, so the result is false rather than an
     * exception.
     */
    @Override
    public boolean isConnect() {
        boolean result = false;
        try {
            result = internalUserInfo != null && internalUserInfo.getXmppConnection().getConnection().isConnected();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Unlike most room methods it throws when there is no room. It detaches the close listener,
     * stops presence by clearing flag and shutting down service2, exits the room and only then
     * nulls conference.
     */
    @Override
    public void onCallHangUp() {
        if (conference == null) {
            throw new NullPointerException("Conference is null");
        }
        setCloseConnectedListener(null);
        flag = false;
        finishSendPresenceMessage();
        conference.exitRoom();
        conference = null;
    }

    @Override
    public void onReconnection() {
        if (conference == null) {
            return;
        }
        conference.onMeetReconnection();
    }

    @Override
    public void onCameraSwitch() {
        if (conference == null) {
            return;
        }
        conference.switchCamera();
    }

    /**
     * With no room this and the other boolean toggles return true; otherwise they return the
     * conference's own result.
     */
    @Override
    public boolean onToggleMic() {
        if (conference == null) {
            return true;
        }
        return conference.onToggleMic();
    }

    @Override
    public void setMic(boolean micState) {
        if (conference == null) {
            return;
        }
        conference.setSpeakerEnabled(micState);
    }

    /**
     * Starts or stops the local video source; no-op without a room.
     */
    @Override
    public void setVideo(boolean enable) {
        if (conference == null) {
            return;
        }
        if (enable) {
            conference.startVideoSource();
        } else {
            conference.stopVideoSource();
        }
    }

    @Override
    public String getUserJid() {
        if (internalUserInfo == null) {
            return null;
        }
        return internalUserInfo.getJid();
    }

    /**
     * Returns the text after the first "/", e.g. "a@b/res" gives "res"; with no "/", indexOf
     * returns -1 and substring(0) returns the whole jid.
     */
    @Override
    public String getUserEndPoint() {
        if (internalUserInfo == null) {
            return null;
        }
        String jid = internalUserInfo.getJid();
        return jid.substring(jid.indexOf("/") + 1, jid.length());
    }

    @Override
    public boolean onHiddenView() {
        if (conference == null) {
            return true;
        }
        return conference.onHiddenView();
    }

    @Override
    public boolean speakerSwitch() {
        if (conference == null) {
            return true;
        }
        return conference.speakerSwitch();
    }

    @Override
    public boolean notSendVideoStream() {
        if (conference == null) {
            return true;
        }
        return conference.notSendVideoStream();
    }

    @Override
    public boolean startVideoStream() {
        if (conference == null) {
            return true;
        }
        return conference.startVideoStream();
    }

    /**
     * validateState throws unless there is user info with an XMPP connection wrapper and a room;
     * this form sends an empty appellation.
     */
    @Override
    public void sendImMessage(String imMobileOrAccount, String imMessage) {
        validateState();
        conference.sendGroupMessage(imMobileOrAccount, imMessage, "");
    }

    @Override
    public void sendImMessage(String imMobileOrAccount, String imMessage, String appellation) {
        validateState();
        conference.sendGroupMessage(imMobileOrAccount, imMessage, appellation);
    }

    /**
     * Passes a null callback; the full overload checks each callback call for null.
     */
    @Override
    public void grantAdmin(final String coverJid, String hostPass) {
        grantAdmin(coverJid, hostPass, null);
    }

    /**
     * Checks locally that this user is moderator before the HTTP call. On success it clears the
     * local moderator flag, since moderation passed to coverJid, announces the change in the room
     * and then calls back; it reads the conference field as it stands when the reply arrives.
     */
    @Override
    public void grantAdmin(final String coverJid, String hostPass, final CiscoApiInterface.GrantAdminCallback callback) {
        validateState();
        if (!conference.isModerator()) {
            throw new IllegalStateException("not moderator");
        }
        new AdminHttp(addressUrl).grantAdmin(coverJid, conference.getRoomnumber(), hostPass, new AdminHttp.AdminResultListener() {
            @Override
            public void success() {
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

    /**
     * The password is stored on the conference first, so the conference handed to ModeratorHttp
     * carries it; no result is reported here.
     */
    @Override
    public void getModerator(String moderatorPassword) {
        validateState();
        conference.setHostPass(moderatorPassword);
        new ModeratorHttp(addressUrl, this.internalUserInfo, conference).requestModerator(
                null);
    }

    /**
     * Same request, with the outcome reported through callback.
     */
    @Override
    public void getModerator(String moderatorPassword, ListenerCallback<Integer> callback) {
        validateState();
        conference.setHostPass(moderatorPassword);
        new ModeratorHttp(addressUrl, this.internalUserInfo, conference).requestModerator(
                callback);
    }

    /**
     * Removes a member by room message; needs validated state.
     */
    @Override
    public void killMemberByJid(String userJid) {
        validateState();
        conference.sendKillByMessage(userJid);
    }

    @Override
    public void hostMute(String jid, boolean enabled) {
        validateState();
        conference.sendMuteMessage(jid, enabled);
    }

    @Override
    public void hostVideoSet(String jid, boolean enabled) {
        validateState();
        conference.sendBannedVideo(jid, enabled);
    }

    /**
     * Asks the server for the room's resources to get a gateway. On success it stores the returned
     * gateway and dials; on failure it dials through the gateway already stored and gives up when
     * none is stored. conference is checked again because the room may have been left while the
     * request ran.
     */
    @Override
    public void callSip(final String sipNumber) {
        validateState();
        getConferenceResource(conference.getRoomnumber(), internalUserInfo.getJid(), new ConferenceResourceCallback() {
            @Override
            public void onConferenceResource(boolean result, String msg,
                                             ConferenceResource conferenceResource) {
                if (conference == null) {
                    return;
                }
                if (result) {
                    conference.setGartway(conferenceResource.getGw());
                    conference.callSip(sipNumber);
                } else {
                    if (conference == null || TextUtils.isEmpty(conference.getGartway())) {
                        return;
                    }
                    conference.setGartway(conference.getGartway());
                    conference.callSip(sipNumber);
                }
            }
        });

    }

    /**
     * Requests a SIP number for the phone in this room and on success dials it through callSip,
     * which repeats the state check and resource lookup. The user jid comes from the interface's
     * static app field, not from internalUserInfo.
     */
    @Override
    public void callPhone(final String phone) {
        validateState();
        CallPhoneHttp callPhoneHttp = new CallPhoneHttp(addressUrl);
        callPhoneHttp.callPhone(phone, conference.getRoomnumber(), CiscoApiInterface.app.getUserJid(), new HttpCallback<String>() {
            @Override
            public void onCallBack(boolean result, String msg, String sipNumber) {
                if (result) {
                    callSip(sipNumber);
                }
            }
        });

    }

    /**
     * Same as the other overload, but after any dial attempt it passes every HTTP result, success
     * or failure, on to httpCallback.
     */
    @Override
    public void callPhone(final String phone, final HttpCallback<String> httpCallback) {
        validateState();
        CallPhoneHttp callPhoneHttp = new CallPhoneHttp(addressUrl);
        callPhoneHttp.callPhone(phone, conference.getRoomnumber(), CiscoApiInterface.app.getUserJid(), new HttpCallback<String>() {
            @Override
            public void onCallBack(boolean result, String msg, String sipNumber) {
                if (result) {
                    callSip(sipNumber);
                }
                httpCallback.onCallBack(result, msg, sipNumber);

            }
        });
    }

    /**
     * No state check: throws NullPointerException when no room is set.
     */
    @Override
    public void cancelCall(String id, HttpCallback<String> iq) {
        conference.cancelCall(id, iq);
    }

    /**
     * Setting requires validated state, while removeGateWayListener is a quiet no-op without a
     * room.
     */
    @Override
    public void setGateWayListener(ListenerCallback<String> listenerCallback) {
        validateState();
        conference.setGateWayListener(listenerCallback);
    }

    @Override
    public void removeGateWayListener() {
        if (conference == null) {
            return;
        }
        conference.removeGateWayListener();
    }

    @Override
    public void inviteSip() {
        validateState();
        conference.sendInviteSipByIq();
    }

    @Override
    public void rejectSip() {
        validateState();
        conference.sendRejectSipByIq();
    }

    /**
     * Sends the call request through the room's connection; needs validated state.
     */
    @Override
    public void callFriend(String friendMobileOrAcc, String myJidOrNumber, String type) {
        validateState();
        conference.sendCallFriend(friendMobileOrAcc, myJidOrNumber, type);
    }

    /**
     * All four meeting-list queries use the same request: this one passes a null type filter,
     * while the next three each pass their own fixed type code.
     */
    @Override
    public void getMyMeeting(String userJidOrNumber, int page, int pageSize, String sort, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferenceHttp(addressUrl).getMyConferenceList(userJidOrNumber, page, pageSize, sort, null, conferenceRecordCallback);

    }

    @Override
    public void getInterimMeeting(String userJidOrNumber, int page, int pageSize, String sort, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferenceHttp(addressUrl).getMyConferenceList(userJidOrNumber, page, pageSize, sort, "CTOT", conferenceRecordCallback);

    }

    @Override
    public void getAppointmentMeeting(String userJidOrNumber, int page, int pageSize, String sort, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferenceHttp(addressUrl).getMyConferenceList(userJidOrNumber, page, pageSize, sort, "CTA0", conferenceRecordCallback);

    }

    @Override
    public void getRegularMeeting(String userJidOrNumber, int page, int pageSize, String sort, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferenceHttp(addressUrl).getMyConferenceList(userJidOrNumber, page, pageSize, sort, "CTF1", conferenceRecordCallback);

    }

    /**
     * Registers IM call events on the current room; needs validated state.
     */
    @Override
    public void onCallEvent(CiscoApiInterface.OnIMCallEvents onIMCallEvents) {
        validateState();
        conference.onIMCallEvents(onIMCallEvents);
    }

    /**
     * Updates the nickname, then resends presence so others see it; sendPresenceMessage is reached
     * only with a room set.
     */
    @Override
    public void changeNickName(String nickName) {
        if (conference == null) {
            return;
        }
        conference.setAfferentNickname(nickName);
        sendPresenceMessage();
    }

    /**
     * Precondition for room actions: user info with a non-null XMPP connection wrapper, whose
     * connected state is not checked, and then a room. Each missing piece throws
     * IllegalStateException with its own message.
     */
    private void validateState() {
        if (internalUserInfo == null
                || internalUserInfo.getXmppConnection() == null) {
            throw new IllegalStateException("Not yet logged in !");
        }
        if (conference == null) {
            throw new IllegalStateException("Not in the conference room !");
        }
    }

    /**
     * Passes an empty filter string and a null argument alongside the paging values.
     */
    @Override
    public void getConferencesList(int page, int pageSize, String sort, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferenceHttp(addressUrl).getConferenceList(page, pageSize, sort, "", null, conferenceRecordCallback);
    }

    /**
     * Variant limited by a start and end time.
     */
    @Override
    public void getConferencesList(int ps, int pp, String startTime, String endTime, String sort, ConferenceRecordCallback conferenceRecordCallback) {
        new ConferenceHttp(addressUrl).getConferenceList(ps, pp, startTime, endTime, sort, conferenceRecordCallback);
    }

    /**
     * Each reservation overload passes the domain captured at login, which is null before login or
     * after disconnect; passwords missing from the shorter forms are sent as null.
     */
    @Override
    public void reservationMeeting(String userJidOrNumber, MyCallback myCallback, String conferenceName, String startTime, String endTime,
                                   String Cycle, String CycleType, String endTime2, String endDate, String monthDate, String timeZone, String Attendees, String description) {
        ReservationHttp reservationHttp = new ReservationHttp(addressUrl);
        reservationHttp.reserveConference(userJidOrNumber, myCallback, conferenceName, startTime, endTime, Cycle, CycleType, endTime2, endDate, monthDate, timeZone, Attendees, description, domain, null, null);

    }

    @Override
    public void reservationMeeting(String userJidOrNumber, MyCallback myCallback, String conferenceName, String startTime, String endTime, String Cycle, String CycleType, String endTime2, String endDate, String monthDate, String timeZone, String Attendees, String description, String conferencePwd) {
        ReservationHttp reservationHttp = new ReservationHttp(addressUrl);
        reservationHttp.reserveConference(userJidOrNumber, myCallback, conferenceName, startTime, endTime, Cycle, CycleType, endTime2, endDate, monthDate, timeZone, Attendees, description, domain, conferencePwd, null);
    }

    @Override
    public void reservationMeeting(String userJidOrNumber, MyCallback myCallback, String conferenceName, String startTime, String endTime, String Cycle, String CycleType, String endTime2, String endDate, String monthDate, String timeZone, String Attendees, String description, String conferencePwd, String moderatorPwd) {
        ReservationHttp reservationHttp = new ReservationHttp(addressUrl);
        reservationHttp.reserveConference(userJidOrNumber, myCallback, conferenceName, startTime, endTime, Cycle, CycleType, endTime2, endDate, monthDate, timeZone, Attendees, description, domain, conferencePwd, moderatorPwd);
    }

    /**
     * HTTP requests from here on use only addressUrl and need no room.
     */
    @Override
    public void recordLengthen(String conferenceNumber, String userJidOrNumber, int duration, MyCallback myCallback) {
        ReservationHttp reservationHttp = new ReservationHttp(addressUrl);
        reservationHttp.lengthenRecord(conferenceNumber, userJidOrNumber, duration, myCallback);
    }

    @Override
    public void deleteMeeting(String conferenceLid, String userJidOrNumber, MyCallback myCallback) {
        new DeleteMeetingRequest(addressUrl).deleteMeeting(conferenceLid, userJidOrNumber, myCallback);
    }

    @Override
    public void closeMeeting(String conferenceLid, String userJidOrNumber, MyCallback myCallback) {
        new CloseConferenceHttp(addressUrl).closeConference(conferenceLid, userJidOrNumber, myCallback);
    }

    @Override
    public void closeMeeting2(String conferenceLid, String userJidOrNumber, MyCallback myCallback) {
        new CloseConferenceHttp(addressUrl).closeConference2(conferenceLid, userJidOrNumber, myCallback);
    }

    @Override
    public void searchMeeting(int page_size, int page_page, String name, ConferenceRecordCallback conferenceRecordCallback, String userJidOrNumber) {
        new SearchMeetingHttp(addressUrl).search(page_size, page_page, name, conferenceRecordCallback, userJidOrNumber);
    }

    /**
     * Passes null style and label, i.e. no filtering.
     */
    @Override
    public void getFriendsList(String userJidOrNumber, FriendsCallback friendsCallback) {
        getFriendsList(userJidOrNumber, null, null, friendsCallback);
    }

    @Override
    public void getFriendsList(String userJidOrNumber, String style, String lable, FriendsCallback friendsCallback) {
        new FriendsHttp(addressUrl).getFriends(userJidOrNumber, style, lable, friendsCallback);
    }

    @Override
    public void selectFriendsList(String userJidOrNumber, FriendsCallback friendsCallback, String name) {
        new FriendsHttp(addressUrl).searchFriends(userJidOrNumber, friendsCallback, name);

    }

    @Override
    public void addFriends(String userJidOrNumber, String friendMobileOrAcc, String remark, FriendsCallback friendsCallback) {
        new FriendsHttp(addressUrl).addFriend(userJidOrNumber, friendMobileOrAcc, remark, friendsCallback);
    }

    @Override
    public void deleteFriends(String userJidOrAccOrMobile, String jidOrAcc, FriendsCallback friendsCallback) {
        new FriendsHttp(addressUrl).deleteFriend(userJidOrAccOrMobile, jidOrAcc, friendsCallback);
    }

    /**
     * An empty or null target returns before validateState, so this case does not throw even
     * without a room.
     */
    @Override
    public void sendUpperScreen(String imMobileOrJidOrAccid) {
        if (TextUtils.isEmpty(imMobileOrJidOrAccid)) {
            return;
        }
        validateState();
        conference.sendUpperScreen(imMobileOrJidOrAccid);
    }

    /**
     * Screen layout and control go through HTTP with the given room number, not the current
     * conference.
     */
    @Override
    public void setUpperScreen(String conferenceRoomNumber, String userJid, String terminalMobile, boolean mainScreen, MyCallback myCallback) {
        new ScreenControlHttp(addressUrl).setMainScreen(conferenceRoomNumber, userJid, terminalMobile, mainScreen, myCallback);
    }

    @Override
    public void setSplitScreen(String conferenceRoomNumber, String userCount, boolean multiLevel, MyCallback myCallback) {
        new ScreenControlHttp(addressUrl).setSplitScreen(conferenceRoomNumber, userCount, multiLevel, myCallback);
    }

    @Override
    public void setConferenceCtrl(String conferenceRoomNumber, String option, CiscoApiInterface.ConferencesCtrl mode, boolean canSpace, MyCallback myCallback) {
        new ConferencesHttp(addressUrl).setConferenceCtrl(conferenceRoomNumber, option, mode, canSpace, myCallback);
    }

    /**
     * false without a room.
     */
    @Override
    public boolean isModerator() {
        if (conference == null) {
            return false;
        }
        return conference.isModerator();
    }

    /**
     * Unlike isModerator, this throws when no room is set.
     */
    @Override
    public String getHostPass() {
        if (conference == null) {
            throw new IllegalStateException("Not in the conference room !");
        }
        return conference.getHostPass();
    }

    /**
     * Checks login first and reports failure through myCallback. It then looks up the room's
     * recording resource and starts recording with it, sending a null or empty pwd as "". Inside
     * the reply it reads internalUserInfo again as it stands then.
     */
    @Override
    public void openRecording(final String conferenceNumber, final String pwd, final MyCallback myCallback) {
        if (internalUserInfo == null || internalUserInfo.getXmppConnection() == null) {
            myCallback.onFailed("Socket is not connected");
            return;
        }
        getConferenceResource(conferenceNumber, internalUserInfo.getJid(), new ConferenceResourceCallback() {
            @Override
            public void onConferenceResource(boolean result, String msg, ConferenceResource conferenceResource) {
                if (result) {
                    RecordingHttp recordingHttp = new RecordingHttp(addressUrl);
                    if (TextUtils.isEmpty(pwd)) {
                        recordingHttp.startRecording(conferenceNumber, conferenceResource.getRecord(), internalUserInfo.getmUserId(), internalUserInfo.getJid(), "", myCallback);
                    } else {
                        recordingHttp.startRecording(conferenceNumber, conferenceResource.getRecord(), internalUserInfo.getmUserId(), internalUserInfo.getJid(), pwd, myCallback);
                    }
                } else {
                    myCallback.onFailed(msg);
                }
            }
        });
    }

    /**
     * Same login check, then stops recording on the given endpoint.
     */
    @Override
    public void closeRecording(String conferenceNumber, String endpoint, MyCallback myCallback) {
        if (internalUserInfo == null || internalUserInfo.getXmppConnection() == null) {
            myCallback.onFailed("Socket is not connected");
            return;
        }
        RecordingHttp recordingHttp = new RecordingHttp(addressUrl);
        recordingHttp.stopRecording(conferenceNumber, endpoint, internalUserInfo.getmUserId(), internalUserInfo.getJid(), myCallback);
    }

    /**
     * Raise-hand requests are plain HTTP calls with the given room and jids.
     */
    @Override
    public void askForRaiseHand(String conferenceLid, String jid, String moderatorJid, MyCallback myCallback) {
        new HandsUpHttp(addressUrl).applyHandsUp(conferenceLid, jid, moderatorJid, myCallback);
    }

    @Override
    public void refuseRaiseHand(String conferenceLid, String moderatorJid, MyCallback myCallback) {
        new HandsUpHttp(addressUrl).refuseHandsUp(conferenceLid, moderatorJid, myCallback);
    }

    @Override
    public void agreeRaiseHand(String conferenceLid, String jid, MyCallback myCallback) {
        new HandsUpHttp(addressUrl).agreeHandsUp(conferenceLid, jid, myCallback);

    }

    /**
     * No-op without a room, as is openAllVideo.
     */
    @Override
    public void closeAllVideo() {
        if (conference != null) {
            conference.closeAllVideo();
        }
    }

    @Override
    public void openAllVideo() {
        if (conference != null) {
            conference.openAllVideo();
        }
    }

    /**
     * True from the moment a login or guest method builds the conference, even before
     * connectToRoom or after a failed join.
     */
    @Override
    public boolean isInConference() {
        return conference != null;
    }

    /**
     * With no connection a non-null listener is called at once, as if the connection had closed;
     * otherwise the listener goes to the connection after a cast to MSSConnection, which throws
     * ClassCastException for any other connection type.
     */
    @Override
    public void setCloseConnectedListener(MSSConnection.CloseConnectionListener closeConnectedListener) {
        if (internalUserInfo == null || internalUserInfo.getXmppConnection() == null
                || internalUserInfo.getXmppConnection().getConnection() == null) {
            if (closeConnectedListener != null) {
                closeConnectedListener.connectClose();
            }
        } else {
            ((MSSConnection) internalUserInfo.getXmppConnection().getConnection()).setCloseConnectionListener(closeConnectedListener);
        }
    }

    /**
     * Only asks the system for capture permission; the reply arrives in the Activity's
     * onActivityResult with this request code, and its Intent must then go to setShareScreenData.
     */
    @Override
    public void startShareScreen(Activity context, final int mediaProjectionRequestCode) {
        startScreenCapture(context, mediaProjectionRequestCode);
    }

    /**
     * Builds the capturer from the permission Intent before switching the room to sharing; no-op
     * without a room.
     */
    @Override
    public void setShareScreenData(Intent data, MediaProjection.Callback callback) {
        if (conference == null) {
            return;
        }
        conference.createScreenCapturer(data, callback);
        conference.setShareScreenData();
    }

    /**
     * null without a room.
     */
    @Override
    public Camera getCamera1() {
        if (conference == null) {
            return null;
        }
        return conference.getCamera();
    }

    /**
     * Passes both identifiers through unchanged; callSip and openRecording use the reply for the
     * gateway and recording resource.
     */
    @Override
    public void getConferenceResource(String JidOrAccOrMobile, String jidOrAcc, ConferenceResourceCallback conferenceResourceCallback) {
        new ConferenceHttp(addressUrl).getConferenceResource(JidOrAccOrMobile, jidOrAcc, conferenceResourceCallback);
    }

    /**
     * Takes the projection manager from the application context and launches the system consent
     * screen for the result with the caller's request code.
     */
    private void startScreenCapture(Activity context, final int mediaProjectionRequestCode) {
        MediaProjectionManager mediaProjectionManager =
                (MediaProjectionManager) context.getApplication().getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
        context.startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(), mediaProjectionRequestCode);
    }
}
