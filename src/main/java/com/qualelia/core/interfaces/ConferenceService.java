/*
 * Declares the contract for a video-conferencing client: account and guest login, joining a room
 * with local media, in-call controls, contacts, meeting records and scheduling, and one-to-one
 * call signalling between JIDs. Almost every operation returns void and reports its outcome
 * through a callback or listener passed in, most of them nested in ManisApiInterface, so results
 * reach the caller through those objects rather than as return values. The few methods returning
 * boolean or a value, such as isConnect, the media toggles and the getters, answer directly.
 * ManisApiInterface holds the one shared implementation in a static field, and its init method
 * supplies the server address through setAddressUrl.
 */
package com.qualelia.core.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.projection.MediaProjection;

import com.qualelia.core.callback.ConferenceRecordCallback;
import com.qualelia.core.callback.ConferenceResourceCallback;
import com.qualelia.core.callback.FriendsCallback;
import com.qualelia.core.callback.HttpCallback;
import com.qualelia.core.callback.ListenerCallback;
import com.qualelia.core.callback.MyCallback;
import com.qualelia.core.entity.DomainInfo;
import com.qualelia.core.entity.UpdateUser;

import org.jivesoftware.smack.MSSConnection;

/**
 * Methods that take a room number or conferenceId together with a userJid name both the meeting
 * and the acting member explicitly, and many of these signatures are all Strings, so only position
 * keeps the arguments apart.
 */
public interface ConferenceService {
    /**
     * The code comes back as a Bitmap through the callback rather than as text, so the caller
     * shows it as an image.
     */
    void getVerificationCode(String telephone, String domain, ListenerCallback<Bitmap> callback);

    void getDomainInfo(String domain, ListenerCallback<DomainInfo> callback);

    /**
     * The outcome arrives in OnLoginEvents.loginResult as a success flag, an error message and a
     * UserInfo, not as a return value.
     */
    void login(String userName, String password, Context context, String domain, ManisApiInterface.OnLoginEvents onLoginEvents);

    /**
     * This overload takes the DeviceTag enum, ticket and verifyCode, while the one above sends the
     * SDK tag and empty ones. Both take the domain.
     */
    void login(String userName, String password, Context context, ManisApiInterface.DeviceTag deviceTag, String ticket, String verifyCode, String domain, final ManisApiInterface.OnLoginEvents onLoginEvents);

    /**
     * Both guestLogin overloads take the conference password. Only the second takes a device tag,
     * after the password; the first sends the SDK tag.
     */
    void guestLogin(String conferenceId, String guestName, Context context, String conferencePwd, final ManisApiInterface.OnGuestLoginToRoomEvents2 loginListener);

    void guestLogin(String conferenceId, String guestName, Context context, String conferencePwd, ManisApiInterface.DeviceTag deviceTag, final ManisApiInterface.OnGuestLoginToRoomEvents2 loginListener);

    /**
     * The three post-login room calls differ in listener: loginAfterJoinRoom and
     * loginAfterCreateRoom report a ConferenceInfo through OnLoginAfterJoinRoomEvents3, while the
     * nickname variant reports loose id, name and password strings.
     */
    void loginAfterJoinRoom(final String userName, final String conferenceId, final ManisApiInterface.OnLoginAfterJoinRoomEvents3 listener);

    /**
     * Here deviceTag is a raw String, not the DeviceTag enum; passing
     * DeviceTag.PAD.getDeviceTag(), for example, sends "0202".
     */
    void loginAfterJoinRoomByNickname(final String userName, final String conferenceId, final String deviceTag, final ManisApiInterface.OnLoginAfterJoinRoomEvents listener);

    void loginAfterCreateRoom(final String nickName, final String conferenceId, final ManisApiInterface.OnLoginAfterJoinRoomEvents3 listener);

    boolean isConnect();

    /**
     * The six connectToRoom overloads add options in steps: a crypto flag, a failure callback,
     * roomUrl, then four leading media booleans, then speaker and front-camera flags. Those
     * booleans are positional and share one type, so swapping enableAudio and enableVideo still
     * compiles.
     */
    void connectToRoom(final Activity activity,
                       final ManisApiInterface.UpdateUIEvents events,
                       final ManisApiInterface.VideoQuality videoQuality);

    void connectToRoom(final Activity activity,
                       final ManisApiInterface.UpdateUIEvents events,
                       final ManisApiInterface.VideoQuality videoQuality,
                       final boolean isEnableCrypto);

    void connectToRoom(final Activity activity,
                       final ManisApiInterface.UpdateUIEvents events,
                       final ManisApiInterface.VideoQuality videoQuality,
                       final boolean isEnableCrypto,
                       final ManisApiInterface.ConferenceInitFailCallback initFailCallback);

    void connectToRoom(final Activity activity,
                       final String roomUrl,
                       final ManisApiInterface.UpdateUIEvents events,
                       final ManisApiInterface.VideoQuality videoQuality,
                       final boolean isEnableCrypto,
                       final ManisApiInterface.ConferenceInitFailCallback initFailCallback);

    void connectToRoom(boolean enableAudio, boolean enableVideo, final boolean addStayModel, boolean enableSurface,
                       final Activity activity, final String roomUrl,
                       final ManisApiInterface.UpdateUIEvents events,
                       final ManisApiInterface.VideoQuality videoQuality,
                       final boolean isEnableCrypto,
                       final ManisApiInterface.ConferenceInitFailCallback initFailCallback);

    void connectToRoom(boolean enableAudio, boolean enableVideo, final boolean addStayModel, boolean enableSurface,
                       boolean enableSpeaker, boolean useFrontCamera,
                       final Activity activity, final String roomUrl,
                       final ManisApiInterface.UpdateUIEvents events,
                       final ManisApiInterface.VideoQuality videoQuality,
                       final boolean isEnableCrypto,
                       final ManisApiInterface.ConferenceInitFailCallback initFailCallback);

    void onCameraSwitch();

    boolean onToggleMic();

    boolean startVideoStream();

    boolean notSendVideoStream();

    boolean onHiddenView();

    /**
     * controltype picks the target by its status string, so ConferencesCtrl.ALLVIDEO gives
     * "allVideo" and AllAudio gives "allAudio".
     */
    void setConferenceCtrl(String roomNumber, String userJid, final ManisApiInterface.ConferencesCtrl controltype, boolean value,final MyCallback callback);

    void removeGateWayListener();

    /**
     * Despite its name the argument is the listener itself, a ListenerCallback typed over String;
     * removeGateWayListener takes no argument.
     */
    void setGateWayListener(ListenerCallback<String> conferenceId);

    void setIsMainScreen();

    void addFriends(String userName, String nickName, String groupName,final FriendsCallback callback);

    void getFriendsList(String userName,final FriendsCallback callback);

    /**
     * The four-argument form narrows by groupId and keyword; selectFriendsList takes the same
     * filters but puts keyword after the callback, an order searchMeeting repeats.
     */
    void getFriendsList(String userName, String groupId, String keyword, final FriendsCallback callback);

    void selectFriendsList(String groupId, final FriendsCallback callback, String keyword);

    void deleteFriends(String userJid, String groupId,final  FriendsCallback callback);

    void searchUserInfo(String userJid, final ManisApiInterface.OnUserInfoListen listener);

    void updateUserInfo(UpdateUser updateUser,final ManisApiInterface.OnUpdateUserListen listen);

    /**
     * Paging arguments are two adjacent ints here and in the other list calls, and their order
     * varies: pageNum then pageCount here, pageCount then pageCurrent in getAppointmentMeeting,
     * count then page in getMyMeeting.
     */
    void getConferencesList(int pageNum, int pageCount, String nickname,final ConferenceRecordCallback callback);

    void getConferencesList(int pageNum, int pageCount, String nickname, String starttime, String endtime, final ConferenceRecordCallback callback);

    void searchMeeting(int pageNum, int pageCount, String nickname, final ConferenceRecordCallback callback, String keyword);

    void selectVideoQuality(ManisApiInterface.VideoQuality quality);

    boolean speakerSwitch();

    void onCallHangUp();

    void setJoinMeetingListen(final ManisApiInterface.OnCallAnswerEvents listen);

    void setOnUserInviteListen(final ManisApiInterface.OnUserInviteEvents listen);

    void setOnUserReceiveListen(final ManisApiInterface.OnUserReceiveEvents listen);

    void setOnUserUnavailableEvents(final ManisApiInterface.OnUserUnavailable events);

    void sendPresenceMessage();

    /**
     * Outgoing call signalling carries less at each step: a call sends room number and nickname,
     * accept sends the room number, reject and busy send only the two JIDs. OnUserReceiveEvents
     * has matching accept, refuse and busy methods for replies.
     */
    void sendCallUser(String fromJid, String toJid, String roomNumber, String nickName);

    void sendAcceptUser(String fromJid, String toJid, String roomNumber);

    void sendRejectUser(String fromJid, String toJid);

    void sendBusyUser(String fromJid, String toJid);

    void sendOtherDeviceCloseCall();

    void sendJoinMeeting(String fromJid, String toJid, String roomId);

    void sendCallClose(String meetingId);

    /**
     * Only the second overload reports the outcome, through an HttpCallback; cancelCall takes the
     * same phone number and callback type.
     */
    void callPhone(final String phoneNumber);

    void callPhone(final String phoneNumber,final HttpCallback<String> callback);

    void cancelCall(final String phoneNumber, final HttpCallback<String> callback);

    void callSip(final String sipNumber);

    /**
     * The two sendImMessage overloads are all Strings and are told apart only by argument count.
     * Both take the message body first. Only the second takes a recipient JID; without one the
     * message goes to the whole room.
     */
    void sendImMessage(String message, String nickName);

    void sendImMessage(String message, String nickName, String toJid);

    /**
     * Only the second overload returns a result, an Integer delivered to the callback.
     */
    void getModerator(String hostPass);

    void getModerator(String hostPass,final ListenerCallback<Integer> callback);

    void closeAllVideo();

    void openAllVideo();

    /**
     * closeMeeting, closeMeeting2 and deleteMeeting have identical parameter lists, so the method
     * name alone decides which request is made.
     */
    void closeMeeting(String conferenceId,String userJid,final MyCallback callback);

    void closeMeeting2(String conferenceId, String userJid, final MyCallback callback);

    void deleteMeeting(String conferenceId,String userJid,final MyCallback callback);

    void setMic(boolean isOn);

    void setVideo(boolean isVideo);

    void getConferenceResource(String roomNumber, String userJid,final ConferenceResourceCallback callback);

    /**
     * The appointment, regular and interim queries share one shape: a String selector, then
     * pageCount before pageCurrent, then a url, with results delivered through
     * ConferenceRecordCallback.
     */
    void getAppointmentMeeting(String privateConference, int pageCount, int pageCurrent, String url,final ConferenceRecordCallback callback);

    void getRegularMeeting(String periodConference, int pageCount, int pageCurrent, String url,final ConferenceRecordCallback callback);

    void getMyMeeting(String userId, int count, int page, String search,final ConferenceRecordCallback callback);

    /**
     * Thirteen String arguments follow the callback in fixed order. Any two can be swapped without
     * a compile error.
     */
    void reservationMeeting(String userId,final MyCallback callback,String title, String startTime, String lengthTime, String number, String meetPassword, String ownerPassword, String cycle, String cycleDmy, String cycleStartPre, String cycleStart, String cycleEndDay, String conferenceId, String videoNum);

    void getInterimMeeting(String extemporaryConference, int pageCount, int pageCurrent, String url,final ConferenceRecordCallback callback);

    void changeNickName(final String nickName);

    void sendChangeUserName(String conferenceId, String nickName);

    void disConnect();

    void setCameraOrientation(boolean isLand, int orientation);

    /**
     * hostMute and hostVideoSet act on one member by JID, while closeAllVideo and openAllVideo
     * take no target.
     */
    void hostMute(String userJid, boolean isMute);

    void hostVideoSet(String userJid, boolean isVideo);

    void killMemberByJid(String memberJid);

    void grantAdmin(String jid, String userId);

    /**
     * Only this overload reports back, through GrantAdminCallback's success and fail.
     */
    void grantAdmin(String jid, String userId, final ManisApiInterface.GrantAdminCallback callback);

    void setLockConferenceState(String conferenceId, boolean lock, final ListenerCallback callback);

    /**
     * mainJid and stageJid are both Strings and can be swapped without a compile error.
     */
    void setUpperScreen(String roomId, String mainJid, String stageJid, boolean isUp,final MyCallback callback);

    void setSplitScreen(String userJid, String roomNumber, boolean isSplitScreen, final MyCallback callback );

    void closeRecording(String userJid, String conferenceId,final MyCallback callback);

    void openRecording(String userJid, String conferenceId,final MyCallback callback);

    void recordLengthen(String conferenceNum,String userId,int extendTime, final MyCallback callback);

    Camera getCamera1();

    void setShareScreenData(Intent data, MediaProjection.Callback callback);

    String getUserJid();

    String getHostPass();

    String getUserEndPoint();

    void setAddressUrl(String url);

    boolean isModerator();

    void setCloseConnectedListener(MSSConnection.CloseConnectionListener closeConnectedListener);

    /**
     * The request code lets the caller's onActivityResult recognise the screen-capture reply; the
     * Intent from that reply is the data setShareScreenData accepts.
     */
    void startShareScreen(Activity activity, int mediaProjectionRequestCode);

    void sendUpperScreen(String mainMemberStream);

    /**
     * The three raise-hand calls share the order roomNumber, userJid, callback. Only the request
     * adds nickName.
     */
    void askForRaiseHand(String roomNumber, String userJid, String nickName, MyCallback callback);

    void refuseRaiseHand(String roomNumber, String userJid, MyCallback callback);

    void agreeRaiseHand(String roomNumber, String userJid, MyCallback callback);
}
