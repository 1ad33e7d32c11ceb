package com.garsavan.meeting_conference

import com.garsavan.meeting.lib_common.network.Common
import com.garsavan.meeting_conference.bean.ConferenceBean
import com.garsavan.meeting_conference.bean.EngineCubeTokenBean
import com.garsavan.meeting_conference.bean.JoinQueryConferenceInfo
import com.garsavan.meeting_conference.bean.LoginBean
import com.garsavan.meeting_conference.bean.NoData
import com.garsavan.meeting_conference.bean.ServerUserBean

import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 会议相关接口
 */
interface ConferenceRequester {

    /**
     * 立即创建会议
     */
    @FormUrlEncoded
    @POST("c20/conference/create/now")
    fun createConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /**
     * 加入会议
     */
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=utf-8")
    @FormUrlEncoded
    @POST("c20/conference/join")
    fun joinConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /**
     * 通过会议号查询会议
     */
    @FormUrlEncoded
    @POST("c20/conference/real/info/by_conNo")
    fun queryConferenceById(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /**
     * 主持人移除成员
     */
    @FormUrlEncoded
    @POST("c20/conference/member/remove")
    fun removeMember(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /**
     * 主持人转交
     */
    @FormUrlEncoded
    @POST("c20/conference/master")
    fun requestManager(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /**
     * 邀请成员
     */
    @FormUrlEncoded
    @POST("c20/conference/member/invitation")
    fun inviteMember(@FieldMap params: Map<String, String>): Call<NoData>

    /**
     * 主持人结束会议
     */
    @FormUrlEncoded
    @POST("/c20/conference/over")
    fun destroyConference(@FieldMap params: Map<String, String>): Call<Common<ServerUserBean>>

    /**
     * 成员退出会议
     */
    @FormUrlEncoded
    @POST("/c20/conference/member/quit")
    fun quitConference(@FieldMap params: Map<String, String>): Call<Common<ServerUserBean>>

    /**
     * cube登录
     */
    @FormUrlEncoded
    @POST("/c10/user/login")
    fun loginByCode(@FieldMap params: Map<String, String>): Call<Common<LoginBean>>

    /**
     * 获取验证码
     */
    @FormUrlEncoded
    @POST("/c10/common/login/send_code")
    fun getCheckCode(@FieldMap params: Map<String, String>): Call<Common<String>>

    /**
     * 根据cubeId获取用户信息
     */
    @FormUrlEncoded
    @POST("/c10/user/info/by_cube")
    fun getUserByCube(@FieldMap params: Map<String, String>): Call<Common<ServerUserBean>>

    /**
     * 获取引擎用户房间等相关信息
     */
    @FormUrlEncoded
    @POST("/c10/user/login/license")
    fun getEngineCubeToken(@FieldMap params: Map<String, String>): Call<Common<EngineCubeTokenBean>>

    /**
     * 根据分享的会议链接查询会议详情
     */
    @GET("{url}")
    fun getConferenceInfoByShareUrl(@Path("url") path: String,
                                    @Query("from") from: String,
                                    @Query("token") token: String): Call<Common<JoinQueryConferenceInfo>>

}
