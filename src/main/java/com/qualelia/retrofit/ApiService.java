/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method maps to one request whose URL
 * is relative to the Retrofit base URL, and its annotations place the arguments into path
 * segments, query parameters, headers or a converted body. Every method returns an unexecuted
 * Call<String>, so nothing is sent until the caller runs execute() or enqueue(), and the Retrofit
 * instance needs a converter that can produce String. Every call except login, guestLogin,
 * getVerifyCode, lock and getDomainInfo carries the userJid and token headers.
 */
package com.qualelia.retrofit;

import com.qualelia.core.entity.NickName;
import com.qualelia.core.entity.SubscribeConference;
import com.qualelia.core.entity.UpdateUser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {

    //**********Auth Module**********
    //登录login
    @POST("clientApi/loginClient")
    Call<String> login(@Query("username") String username,
                       @Query("password") String password,
                       @Query("remark") String remark,
                       @Query("ticket") String ticket,
                       @Query("verifyCode") String verifyCode,
                       @Query("domain") String domain,
                       @Query("clientType") String clientType);

    //Anonymous方式登录
    @POST("clientApi/loginClientAnonymous")
    Call<String> guestLogin(@Query("nickname") String nickname,
                            @Query("clientType") String clientType,
                            @Query("remark") String remark);

    //keep Alive
    @POST("clientApi/keepAlive/{userId}/{endpoint}/{currentTimeMillis}")
    Call<String> keepAlive(@Header("userJid") String userJid,
                           @Header("token") String token,
                           @Path("userId") String userId,
                           @Path("endpoint") String endpoint,
                           @Path("currentTimeMillis") String currentTimeMillis);

    //获取verifyCode
    @GET("clientApi/verifyCode?")
    Call<String> getVerifyCode(@Query("domain") String domain,
                               @Query("ticket") String ticket);


    //**********Meeting Module**********

    @POST("conference/lock?")
    Call<String> lock(@Query("i") String userName,
                      @Query("r") String roomNumber,
                      @Query("l") boolean locked);

    //提交直接加入会议请求
    @POST("clientApi/createOrJoinConference")
    Call<String> createOrJoin(@Header("userJid") String userJid,
                              @Header("token") String token,
                              @Query("r") String r,
                              @Query("p") String p,
                              @Query("op") String op,
                              @Query("j") String j);

    //获取主持人信息
    @GET("user/getModerator?")
    Call<String> getModerator(@Header("userJid") String userJid,
                              @Header("token") String token,
                              @Query("j") String j,
                              @Query("r") String r,
                              @Query("p") String p);

    //授予管理员
    @GET("user/grantAdmin?")
    Call<String> grantAdmin(@Header("userJid") String userJid,
                            @Header("token") String token,
                            @Query("j") String j,
                            @Query("r") String r,
                            @Query("i") String i);

    /**
     * closeConference2 and closeConference are both GET calls with the same headers and path
     * parameters but different templates: clientApi/ctrl/{conferenceNum}/{userId} against
     * clientApi/conferences/ctrl/{conferenceId}/{userId}. Path values are URL-encoded by default,
     * so a value such as "123 456" becomes 123%20456 inside its segment.
     */
    @GET("clientApi/ctrl/{conferenceNum}/{userId}")
    Call<String> closeConference2(@Header("userJid") String userJid,
                                  @Header("token") String token,
                                  @Path("conferenceNum") String conferenceNum,
                                  @Path("userId") String userId);

    /**
     * This template minus the ctrl segment is deleteConference's DELETE on
     * clientApi/conferences/{conferenceId}/{userId}, so the HTTP method and that one segment are
     * all that separate closing from deleting. getMyConferenceList and reservation likewise share
     * clientApi/conferences/{userId}, split only by GET against POST with a SubscribeConference
     * body. searchConference and getConferenceList share clientApi/conferences, differing only by
     * status. Both put count before page, while getMyConferenceList takes page first; swapped int
     * arguments still compile.
     */
    @GET("clientApi/conferences/ctrl/{conferenceId}/{userId}")
    Call<String> closeConference(@Header("userJid") String userJid,
                                 @Header("token") String token,
                                 @Path("conferenceId") String conferenceId,
                                 @Path("userId") String userId);

    @GET("clientApi/conferenceCtrl/{roomNumber}?")
    Call<String> setConferenceCtrl(@Header("userJid") String userJid,
                                   @Header("token") String token,
                                   @Path("roomNumber") String roomNumber,
                                   @Query("ctrlType") String ctrlType,
                                   @Query("userJid") String joinedAccount,
                                   @Query("status") boolean state);

    //获取我的会议列表
    @GET("clientApi/conferences/{userId}?")
    Call<String> getMyConferenceList(@Header("userJid") String userJid,
                                     @Header("token") String token,
                                     @Path("userId") String userId,
                                     @Query("page") int page,
                                     @Query("count") int count,
                                     @Query("search") String search,
                                     @Query("type") String type);

    //预约会议
    @POST("clientApi/conferences/{userId}")
    Call<String> reservation(@Header("userJid") String userJid,
                             @Header("token") String token,
                             @Path("userId") String userId,
                             @Body SubscribeConference subscribeMeeting);

    //获取会议资源
    @GET("clientApi/conference/resources?")
    Call<String> getConferenceResource(@Header("userJid") String userJid,
                                       @Header("token") String token,
                                       @Query("roomNumber") String roomNumber,
                                       @Query("userJid") String userJid1);

    //举手申请
    @GET("clientApi/handsUp/apply/{roomNumber}?")
    Call<String> applyHandsUp(@Header("userJid") String userJid,
                              @Header("token") String token,
                              @Path("roomNumber") String roomNumber,
                              @Query("userJid") String userJid1,
                              @Query("nickname") String nickname);

    //拒绝举手申请
    @GET("clientApi/handsUp/refuse/{roomNumber}?")
    Call<String> refuseHandsUp(@Header("userJid") String userJid,
                               @Header("token") String token,
                               @Path("roomNumber") String roomNumber,
                               @Query("userJid") String userJid1);

    //同意举手申请
    @GET("clientApi/handsUp/agree/{roomNumber}?")
    Call<String> agreeHandsUp(@Header("userJid") String userJid,
                              @Header("token") String token,
                              @Path("roomNumber") String roomNumber,
                              @Query("userJid") String userJid1);

    //打开录制
    @GET("clientApi/record/call/{userId}/{conferenceNumber}?")
    Call<String> openRecord(@Header("userJid") String userJid,
                            @Header("token") String token,
                            @Path("userId") String userId,
                            @Path("conferenceNumber") String conferenceNumber,
                            @Query("record") String recordType,
                            @Query("userJid") String joinedAccount,
                            @Query("roomPassword") String roomPassword,
                            @Query("rule") String recordRule);

    //关闭录制
    @GET("clientApi/record/close/{userId}/{conferenceNumber}?")
    Call<String> closeRecord(@Header("userJid") String userJid,
                             @Header("token") String token,
                             @Path("userId") String userId,
                             @Path("conferenceNumber") String conferenceNumber,
                             @Query("recordJid") String recordJid,
                             @Query("userJid") String joinedAccount);

    //删除会议
    @DELETE("clientApi/conferences/{conferenceId}/{userId}")
    Call<String> deleteConference(@Header("userJid") String userJid,
                                  @Header("token") String token,
                                  @Path("conferenceId") String conferenceId,
                                  @Path("userId") String userId);

    //设置主界面
    @GET("clientApi/stage/{roomNumber}?")
    Call<String> setMainScreen(@Header("userJid") String userJid,
                               @Header("token") String token,
                               @Path("roomNumber") String roomNumber,
                               @Query("userJid") String joinedAccount,
                               @Query("stageJid") String remoteJid,
                               @Query("screen") boolean state);

    //设置分屏
    @GET("clientApi/splitScreen/{roomNumber}?")
    Call<String> setSplitScreen(@Header("userJid") String userJid,
                                @Header("token") String token,
                                @Path("roomNumber") String roomNumber,
                                @Query("userJid") String joinedAccount,
                                @Query("splitScreen") int num);


    //查询会议列表
    @GET("clientApi/conferences?")
    Call<String> searchConference(@Header("userJid") String userJid,
                                  @Header("token") String token,
                                  @Query("count") int count,
                                  @Query("page") int page,
                                  @Query("userId") String userId,
                                  @Query("search") String search);

    //获取会议列表
    @GET("clientApi/conferences?")
    Call<String> getConferenceList(@Header("userJid") String userJid,
                                   @Header("token") String token,
                                   @Query("count") int count,
                                   @Query("page") int page,
                                   @Query("userId") String userId,
                                   @Query("search") String search,
                                   @Query("status") String status);

    //电话呼入
    @GET("clientApi/phone/{phoneNumber}?")
    Call<String> callPhone(@Header("userJid") String userJid,
                           @Header("token") String token,
                           @Path("phoneNumber") String phoneNumber,
                           @Query("roomNumber") String roomNumber,
                           @Query("userJid") String joinedAccount);

    //**********Contact Module**********

    //获取好友列表
    @GET("clientApi/friends/{userId}")
    Call<String> getFriendsList(@Header("userJid") String userJid,
                                @Header("token") String token,
                                @Path("userId") String userId,
                                @Query("friendUserId") String friendUserId,
                                @Query("search") String search);

    //搜索好友
    @GET("clientApi/selectFriends/{userId}?")
    Call<String> searchFriendsList(@Header("userJid") String userJid,
                                   @Header("token") String token,
                                   @Path("userId") String userId,
                                   @Query("search") String search);

    //添加好友
    @POST("clientApi/friends/{userId}/{friendId}")
    Call<String> addFriend(@Header("userJid") String userJid,
                           @Header("token") String token,
                           @Path("userId") String userId,
                           @Path("friendId") String friendId,
                           @Body NickName nickName);

    //删除好友
    @DELETE("clientApi/friends/{userId}/{friendId}")
    Call<String> deleteFriend(@Header("userJid") String userJid,
                              @Header("token") String token,
                              @Path("userId") String userId,
                              @Path("friendId") String friendId);

    //**********Personal Module**********

    //查询用户信息
    @GET("clientApi/users/{userId}")
    Call<String> searchUserInfo(@Header("userJid") String userJid,
                                @Header("token") String token,
                                @Path("userId") String userId);

    //修改用户信息
    @PUT("clientApi/users/")
    Call<String> updateUser(@Header("userJid") String userJid,
                            @Header("token") String token,
                            @Body UpdateUser updateUser);

    //延时会议
    @PUT("clientApi/conferences/extend/{conferenceNum}?")
    Call<String> recordLengthen(@Header("userJid") String userJid,
                                @Header("token") String token,
                                @Path("conferenceNum") String conferenceNum,
                                @Query("userId") String userId,
                                @Query("lengthTime") int lengthTime);


    //service module
    @GET("clientApi/config?")
    Call<String> getDomainInfo(@Query("domain") String domain);


}
