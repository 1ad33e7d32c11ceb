/*
 * Declares the HTTP endpoints the client uses for login and keep-alive, conference listing,
 * creation and control, recording, and friend management. Retrofit builds the implementation from
 * the annotations. It resolves each relative path against the base URL given when the Retrofit
 * instance is built, fills each {name} segment from the matching @Path argument, and appends
 * @Query arguments to the query string in parameter order. Every method returns an unexecuted
 * Call<String>, so nothing is sent until the caller runs execute() or enqueue().
 */
package com.cisco.retrofit;

import com.cisco.core.entity.NickName;
import com.cisco.core.entity.SubscribeConference;
import com.cisco.core.entity.UpdateUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    /**
     * Sends its three arguments unchanged under the query keys j, r and i; Retrofit appends them
     * after the trailing ? of the path.
     */
    @GET("user/grantAdmin?")
    Call<String> grantAdmin(@Query("j") String j, @Query("r") String r, @Query("i") String i);

    /**
     * Follows the same pattern as grantAdmin with the keys j, r and p; as a GET, it carries no
     * body.
     */
    @GET("user/getModerator?")
    Call<String> getModerator(@Query("j") String j, @Query("r") String r, @Query("p") String p);

    /**
     * Retrofit percent-encodes path values, so a / inside either value stays within its own
     * segment. This route has no conferences segment, unlike closeConference.
     */
    @GET("clientApi/ctrl/{conferenceNum}/{userId}")
    Call<String> closeConference2(@Path("conferenceNum") String conferenceNum, @Path("userId") String userId);

    /**
     * Takes the same two path values as closeConference, in the same order, but as a DELETE with
     * no body.
     */
    @DELETE("clientApi/conferences/{conferenceId}/{userId}")
    Call<String> deleteConference(@Path("conferenceId") String conferenceId, @Path("userId") String userId);

    /**
     * Sends a GET to the conferences/ctrl route, taking the conference id first and then the user
     * id.
     */
    @GET("clientApi/conferences/ctrl/{conferenceId}/{userId}")
    Call<String> closeConference(@Path("conferenceId") String conferenceId, @Path("userId") String userId);
    /**
     * 会议室控制
     *
     * @param roomNumber 会议室号码
     * @param type 控制类型
     * @param userJid 当前用户JID
     * @param ctrlType 控制状态
     */
    @GET("clientApi/conferenceCtrl/{roomNumber}?")
    Call<String> setConferenceCtrl(@Path("roomNumber") String roomNumber,
                                   @Query("ctrlType") String type,
                                   @Query("userJid") String userJid,
                                   @Query("status") boolean ctrlType
    );

    /**
     * 分屏布局
     *
     * @param roomNumber 会议室号码
     * @param userJid 当前用户JID
     * @param splitScreen 分屏布局
     */
    @GET("clientApi/splitScreen/{roomNumber}?")
    Call<String> setSplitScreen(@Path("roomNumber") String roomNumber,
                              @Query("userJid") String userJid,
                              @Query("splitScreen") int splitScreen);

    /**
     * 上主屏或上分屏
     *
     * @param roomNumber 会议室号码
     * @param userJid 当前用户JID
     * @param stageJid 演讲者或者与会者的JID
     * @param screen 是否是主屏，true：上主屏，false：取消主屏（上分屏）
     */
    @GET("clientApi/stage/{roomNumber}?")
    Call<String> setMainScreen(@Path("roomNumber") String roomNumber,
                               @Query("userJid") String userJid,
                               @Query("stageJid") String stageJid,
                               @Query("screen") boolean screen);


    /**
     * 举手
     *
     * @param roomNumber 会议室号码
     * @param userJid 当前用户JID
     * @param nickname 当前用户昵称
     */
    @GET("clientApi/handsUp/apply/{roomNumber}?")
    Call<String> applyHandsUp(@Path("roomNumber") String roomNumber,
                               @Query("userJid") String userJid,
                               @Query("nickname") String nickname);

    /**
     *  允许举手
     *
     * @param roomNumber 会议室号码
     * @param userJid 当前用户JID
     */
    @GET("clientApi/handsUp/agree/{roomNumber}?")
    Call<String> agreeHandsUp(@Path("roomNumber") String roomNumber,
                              @Query("userJid") String userJid
    );

    /**
     *  拒绝举手
     *
     * @param roomNumber 会议室号码
     * @param userJid 当前用户JID
     */
    @GET("clientApi/handsUp/refuse/{roomNumber}?")
    Call<String> refuseHandsUp(@Path("roomNumber") String roomNumber,
                              @Query("userJid") String userJid
    );

    /**
     * 获取会议资料
     *
     * @param roomNumber 会议室号码
     * @param userJid 当前用户JID
     */
    @GET("clientApi/conference/resources?")
    Call<String> getConferenceResource(@Query("roomNumber") String roomNumber,
                               @Query("userJid") String userJid
    );

    /**
     * 延长会议时长
     *
     * @param conferenceNumber 会议室号码
     * @param userId 当前用户的userId
     * @param lengthTime 延长时长
     */
    @PUT("clientApi/conferences/extend/{conferenceNum}?")
    Call<String> recordLengthen(@Path("conferenceNum") String conferenceNumber,
                               @Query("userId") String userId,
                               @Query("lengthTime") int lengthTime
    );

    /**
     * 开启自动录制
     *
     * @param userId 当前用户的userId
     * @param conferenceNumber 会议室号码
     * @param record 是否录制，true录制，false不录制
     * @param userJid 当前用户的JID
     * @param roomPwd 会议室密码(主持人密码)
     * @param rule 加密
     */
    @GET("clientApi/record/call/{userId}/{conferenceNumber}?")
    Call<String> openRecord(@Path("userId") String userId,
                            @Path("conferenceNumber") String conferenceNumber,
                            @Query("record") String record,
                            @Query("userJid") String userJid,
                            @Query("roomPassword") String roomPwd,
                            @Query("rule") String rule
    );

    /**
     * 关闭自动录制
     *
     * @param userId 当前用户的userId
     * @param conferenceNumber 会议室号码
     * @param record 录制的JID
     * @param userJid 当前用户的JID
     */
    @GET("clientApi/record/close/{userId}/{conferenceNumber}?")
    Call<String> closeRecord(@Path("userId") String userId,
                             @Path("conferenceNumber") String conferenceNumber,
                             @Query("recordJid") String record,
                             @Query("userJid") String userJid
    );

    /**
     * 呼叫第三方电话加入会议室
     *
     * @param phoneNumber 电话号码
     * @param roomNumber 会议室号码
     * @param userJid 当前用户JID
     */
    @GET("clientApi/phone/{phoneNumber}?")
    Call<String> callPhone(@Path("phoneNumber") String phoneNumber,
                           @Query("roomNumber") String roomNumber,
                           @Query("userJid") String userJid
    );

    /**
     * The UpdateUser body is serialized by the converter registered on the Retrofit instance; if
     * none can handle the type, Retrofit throws when it sets up this method.
     */
    @PUT("clientApi/users/")
    Call<String> updateUser(@Body UpdateUser user);

    @POST("clientApi/loginClientAnonymous")
    Call<String> guestLogin(
            @Query("nickname") String nickname,
            @Query("clientType") String type
    );

    /**
     * The parameter order is page then count, the reverse of getConferenceList, and since both are
     * int a swap compiles silently. For example, getMyConferenceList("7", 1, 20, null, null)
     * requests clientApi/conferences/7?page=1&count=20.
     */
    @GET("clientApi/conferences/{userId}?")
    Call<String> getMyConferenceList(@Path("userId") String userId,
                                     @Query("page") int page,
                                     @Query("count") int count,
                                     @Query("search") String search,
                                     @Query("type") String type
    );

    /**
     * The order here is count then page. For example, getConferenceList(20, 1, "7", null, null)
     * requests clientApi/conferences?count=20&page=1&userId=7, and the null search and status are
     * dropped.
     */
    @GET("clientApi/conferences?")
    Call<String> getConferenceList(
            @Query("count") int count,
            @Query("page") int page,
            @Query("userId") String userId,
            @Query("search") String search,
            @Query("status") String status
    );

    /**
     * The arguments roomNum, roomPwd, operation and userJid are sent, in that order, under the
     * query keys r, p, op and j, with an empty request body.
     */
    @POST("clientApi/createOrJoinConference")
    Call<String> createOrJoin(
            @Query("r") String roomNum,
            @Query("p") String roomPwd,
            @Query("op") String operation,
            @Query("j") String userJid
    );

    /**
     * Uses the same path as getMyConferenceList but as a POST, with the SubscribeConference object
     * converted into the request body.
     */
    @POST("clientApi/conferences/{userId}")
    Call<String> reservation(@Path("userId") String userId, @Body SubscribeConference conference);

    /**
     * All four values go in the query string, and the type argument is sent under the key
     * clientType; the request body is empty.
     */
    @POST("clientApi/loginClient")
    Call<String> login(
            @Query("username") String username,
            @Query("password") String password,
            @Query("domain") String domain,
            @Query("clientType") String type
    );

    /**
     * Each value fills a path segment, so the caller must turn the timestamp into a String first.
     * For example, keepAlive("7", "a", "12345") posts to clientApi/keepAlive/7/a/12345, and a null
     * in any of the three values throws.
     */
    @POST("clientApi/keepAlive/{userId}/{endpoint}/{currentTimeMillis}")
    Call<String> keepAlive(
            @Path("userId") String userId,
            @Path("endpoint") String endpoint,
            @Path("currentTimeMillis") String currentTimeMillis
    );
    //查询会议信息
    @GET("clientApi/conferences?")
    Call<String> searchConference(
            @Query("count") int count,
            @Query("page") int page,
            @Query("userId") String userId,
            @Query("search") String count1
    );
    //根据用户ID获取用户信息
    @GET("clientApi/users/{userId}")
    Call<String> searchUserInfo(@Path("userId") String userId);


    //搜索好友列表
    @GET("clientApi/selectFriends/{userId}?")
    Call<String> searchFriendsList(@Path("userId") String userId, @Query("search") String username);


    //根据用户ID获取好友列表
    @GET("clientApi/friends/{userId}")
    Call<String> getFriendsList(@Path("userId") String userId, @Query("friendUserId") String friendUserId, @Query("search") String search);

    //添加好友
    @POST("clientApi/friends/{userId}/{friendId}")
    Call<String> addFriend(@Path("userId") String userId, @Path("friendId") String friendId, @Body NickName nickName);

    //删除好友
    @DELETE("clientApi/friends/{userId}/{friendId}")
    Call<String> deleteFriend(@Path("userId") String userId, @Path("friendId") String friendId);
}
