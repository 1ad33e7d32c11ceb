package com.midetro.module_conference.core

import com.garsavan.meeting.lib_common.network.Common
import com.midetro.module_conference.core.bean.CommonBean
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.LoginBean
import com.midetro.module_conference.core.bean.MConListBean
import com.midetro.module_conference.core.bean.MSearchResult
import com.midetro.module_conference.core.bean.QrQueryConferenceInfo
import com.midetro.module_conference.core.bean.QueryMemberBean
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app server's meeting requests (form posts, each answered with the Common envelope).
 */
interface ConferenceService {

    /** Creates an instant meeting for the user. */
    @FormUrlEncoded
    @POST("c20/conference/create/now")
    fun createConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /** Registers the user's library identity as a member of the meeting. */
    @FormUrlEncoded
    @POST("c20/conference/join")
    fun joinConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /** Whether the user already has a meeting in the given time span. */
    @FormUrlEncoded
    @POST("c20/conference/book/check")
    fun checkBookTime(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    @FormUrlEncoded
    @POST("c20/conference/book")
    fun bookConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    @FormUrlEncoded
    @POST("c20/conference/cancel")
    fun cancelConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /** The host ends the meeting. */
    @FormUrlEncoded
    @POST("c20/conference/over")
    fun closeMeeting(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    @FormUrlEncoded
    @POST("c20/conference/real/info/by_conNo")
    fun queryConferenceByNo(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    @FormUrlEncoded
    @POST("c20/conference/info/by_conNo")
    fun queryConferenceDetailWithMembers(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    @FormUrlEncoded
    @POST("c10/common/send_code")
    fun sendCheckCode(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    @FormUrlEncoded
    @POST("c10/login/user/by_code")
    fun loginWithCode(@FieldMap params: Map<String, String>): Call<Common<LoginBean>>

    /** Whether the user may join the meeting (and whether it asks them for its password). */
    @FormUrlEncoded
    @POST("c20/conference/member/check")
    fun checkBeforeJoin(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /** A member the host removed reports it. */
    @FormUrlEncoded
    @POST("c20/conference/member/kicked")
    fun beKicked(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /** Removes the meeting from the user's list. */
    @FormUrlEncoded
    @POST("c20/conference/delete")
    fun delTheConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /** Moves the meeting's end time. */
    @FormUrlEncoded
    @POST("c20/conference/delay")
    fun delayConference(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    @FormUrlEncoded
    @POST("c20/conference/Invite")
    fun inviteContact(@FieldMap params: Map<String, String>): Call<Common<ConferenceBean>>

    /** One page of the user's meetings in one state. */
    @FormUrlEncoded
    @POST("c20/conference/list")
    fun queryConferenceList(@FieldMap params: Map<String, String>): Call<Common<MConListBean>>

    /** The user's meetings whose topic or number holds the text, by state. */
    @FormUrlEncoded
    @POST("c20/conference/search")
    fun queryConferenceByKey(@FieldMap params: Map<String, String>): Call<Common<MSearchResult>>

    /** The meeting's QR code address. */
    @FormUrlEncoded
    @POST("c20/conference/share/url")
    fun fetchConferenceShareUrl(@FieldMap params: Map<String, String>): Call<Common<CommonBean>>

    /** A member's new nickname in the meeting. */
    @FormUrlEncoded
    @POST("c20/conference/member/nickname")
    fun changeNickname(@FieldMap params: Map<String, String>): Call<Common<LoginBean>>

    /** A member of the meeting by library jid. */
    @FormUrlEncoded
    @POST("c20/conference/member/by_jid")
    fun queryUserByJid(@FieldMap params: Map<String, String>): Call<Common<QueryMemberBean>>

    /** The meeting a shared link names (the link itself, asked with from=SHIXIN). */
    @GET("{url}")
    fun getConferenceInfoByShareUrl(@Path("url") path: String, @Query("from") from: String): Call<Common<QrQueryConferenceInfo>>
}
