/*
 * Builds each conference-server request as a flat string map and hands it to a Retrofit
 * ConferenceService proxy, returning the Call without running it so callers decide when to execute
 * it. Most builders fill a map and compute a signature over it through RequestSign. Only then do
 * they add that signature under the "sign" key, so the signature never covers itself. Session
 * state is read at call time: CurrentUser supplies the token and user id, and ConferenceData
 * supplies the current conference id and end time, so in-meeting calls expect those to be set
 * first.
 */
package com.midetro.module_conference.core

import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.network.Common
import com.garsavan.meeting.lib_common.network.RequestSign
import com.garsavan.meeting.lib_common.network.Requester
import com.midetro.module_conference.core.bean.CommonBean
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.LoginBean
import com.midetro.module_conference.core.bean.MConListBean
import com.midetro.module_conference.core.bean.MSearchResult
import com.midetro.module_conference.core.bean.QrQueryConferenceInfo
import com.midetro.module_conference.core.bean.QueryMemberBean
import com.midetro.module_conference.core.behavior.IRemoteRepository
import retrofit2.Call

//服务端接口请求的统一入口
object RemoteRepository : IRemoteRepository {

    /**
     * Created once, when the object is first used, from the shared Requester Retrofit instance;
     * every method except the share-url lookup goes through this proxy.
     */
    private val conferenceRequester = Requester.retrofit.create(ConferenceService::class.java)

    override fun createConferenceNow(): Call<Common<ConferenceBean>> {
        // The signature is computed over a map holding only the token, and the request then sends
        // that same token next to the sign in a new map.
        var bodyMap = mutableMapOf(
            "token" to CurrentUser.token
        )
        var sign = RequestSign.getSign(bodyMap)
        return conferenceRequester.createConference(
            mapOf(
                "token" to CurrentUser.token,
                "sign" to sign
            )
        )
    }

    override fun joinConference(
        conid: String,
        jid: String,
        sdkUserId: String,
        password: String,
        nickname: String
    ): Call<Common<ConferenceBean>> {
        // The sdkUserId sent is rebuilt from jid, not taken from the argument: "android" is put
        // back in front of the text after the first "android", so "xandroid42" yields "android42".
        // A jid without "android" splits into one piece, and indexing [1] throws
        // IndexOutOfBoundsException.
        var bodyMap = mutableMapOf(
            "uid" to CurrentUser.userId,
            "conNoServer" to conid,
            "userJid" to jid,
            "sdkUserId" to "android" + jid.split("android")[1],
            "nickname" to nickname
        )
        // This call passes a second argument to getSign, while the token-based builders such as
        // bookConference use the one-argument form.
        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.joinConference(
            bodyMap
        )
    }

    /**
     * Sent unsigned, with only the time range and the token.
     */
    fun checkBookTime(beginTime: String, endTime: String): Call<Common<ConferenceBean>> {
        return conferenceRequester.checkBookTime(
            mapOf<String, String>(
                "beginTime" to beginTime,
                "endTime" to endTime,
                "token" to CurrentUser.token
            )
        )
    }

    override fun bookConference(
        topic: String,
        conPsd: String,
        beginTime: String,
        endTime: String,
        contactsUids: String,
        emails: String,
        mobiles: String
    ): Call<Common<ConferenceBean>> {
        // contactsUids is sent under the "registerMobiles" key and conPsd under "conCode".
        var bodyMap = mutableMapOf(
            "topic" to topic,
            "beginTime" to beginTime,
            "endTime" to endTime,
            "conCode" to conPsd,
            "emails" to emails,
            "registerMobiles" to contactsUids,
            "mobiles" to mobiles,
            "token" to CurrentUser.token
        )

        bodyMap["sign"] = RequestSign.getSign(bodyMap)
        return conferenceRequester.bookConference(
            bodyMap
        )
    }

    override fun queryConferenceList(
        pageNum: String,
        state: String,
        pageSize: String,
        content: String //搜索会议
    ): Call<Common<MConListBean>> {
        // The timestamp and time-range keys go out as empty strings, yet they are still part of
        // the map that gets signed.
        var bodyMap = mutableMapOf(
            "token" to CurrentUser.token,
            "pageNum" to pageNum,
            "pageSize" to "10",
            "updateTimestamp" to "",//更新会议的时间戳
            "beginTime" to "",
            "endTime" to "",
            "content" to content,
            "state" to state
        )
        bodyMap["sign"] = RequestSign.getSign(bodyMap)
        return conferenceRequester.queryConferenceList(
            bodyMap
        )
    }

    override fun searchConference(content: String): Call<Common<MSearchResult>> {
        var bodyMap = mutableMapOf(
            "token" to CurrentUser.token,
            "content" to content
        )
        bodyMap["sign"] = RequestSign.getSign(bodyMap)
        return conferenceRequester.queryConferenceByKey(
            bodyMap
        )
    }

    /**
     * Like closeMeeting, this sends no "sign" field, only the conference number and the token.
     */
    override fun cancelConference(conNoServer: String): Call<Common<ConferenceBean>> {
        return conferenceRequester.cancelConference(
            mapOf(
                "conNoServer" to conNoServer,
                "token" to CurrentUser.token
            )
        )
    }

    override fun closeMeeting(conNoServer: String): Call<Common<ConferenceBean>> {
        return conferenceRequester.closeMeeting(
            mapOf(
                "token" to CurrentUser.token,
                "conNoServer" to conNoServer
            )
        )
    }

    /**
     * Signs just the conference number and sends no token.
     */
    override fun queryConferenceDetailByNo(conNoServer: String): Call<Common<ConferenceBean>> {
        var bodyMap = mutableMapOf("conNoServer" to conNoServer)
        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.queryConferenceByNo(
            bodyMap
        )
    }

    /**
     * Adds the token to the signed map, unlike queryConferenceDetailByNo.
     */
    override fun queryConferenceDetailWithMembers(conNoServer: String): Call<Common<ConferenceBean>> {
        var bodyMap = mutableMapOf(
            "conNoServer" to conNoServer,
            "token" to CurrentUser.token
        )
        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.queryConferenceDetailWithMembers(
            bodyMap
        )

    }

    /**
     * The request is unsigned and always sends "scene" as "1".
     */
    fun getCheckCode(mobile: String): Call<Common<ConferenceBean>> {
        return conferenceRequester.sendCheckCode(
            mapOf(
                "mobile" to mobile,
                "scene" to "1"
            )
        )
    }

    /**
     * Pairs the mobile with the code obtained through getCheckCode, and reports a fixed app
     * version and OS name.
     */
    fun loginByCode(mobile: String, checkCode: String): Call<Common<LoginBean>> {
        return conferenceRequester.loginWithCode(
            mapOf(
                "mobile" to mobile,
                "code" to checkCode,
                "appVersion" to "1.0",
                "osName" to "android"
            )
        )
    }

    override fun fetchConferenceShareUrl(conNoServer: String): Call<Common<CommonBean>> {
        var bodyMap = mutableMapOf("conNoServer" to conNoServer)
        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.fetchConferenceShareUrl(
            bodyMap
        )
    }

    /**
     * The conference id comes from ConferenceData, not from a parameter, so this targets whichever
     * conference is current when it is called.
     */
    fun changeNickname(nickname: String, jid: String): Call<Common<LoginBean>> {
        var bodyMap = mutableMapOf(
            "conNoServer" to ConferenceData.conferenceId,
            "userJid" to jid,
            "nickname" to nickname
        )

        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.changeNickname(
            bodyMap
        )
    }

    /**
     * Same conference-id source as changeNickname; the jid picks which member is looked up.
     */
    fun queryUserByJid(jid: String): Call<Common<QueryMemberBean>> {
        var bodyMap = mutableMapOf(
            "conNoServer" to ConferenceData.conferenceId,
            "userJid" to jid
        )
        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.queryUserByJid(
            bodyMap
        )
    }

    /**
     * The conference number comes in as an argument and is paired with the current user id.
     */
    fun checkBeforeJoin(conNoServer: String): Call<Common<ConferenceBean>> {
        var bodyMap = mutableMapOf(
            "conNoServer" to conNoServer,
            "uid" to CurrentUser.userId
        )
        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.checkBeforeJoin(
            bodyMap
        )

    }

    fun beKicked(userJid: String): Call<Common<ConferenceBean>> {
        var bodyMap = mutableMapOf(
            "conNoServer" to ConferenceData.conferenceId,
            "userJid" to userJid
        )
        bodyMap["sign"] = RequestSign.getSign(bodyMap, "SIGN_SECRET_PLACEHOLDER")
        return conferenceRequester.beKicked(
            bodyMap
        )

    }

    fun getConferenceInfoByShareUrl(url: String): Call<Common<QrQueryConferenceInfo>> {
        // Retrofit needs a base URL ending in "/", so "host/share" becomes "host/share/" and
        // "host/share/" stays as it is.
        val realUrl = if (url.endsWith("/")) url else "${url}/"
        // A new Retrofit instance and service are built on every call, because the base URL comes
        // from the share url.
        val conferenceService =
            Requester.retrofitWithDomain(realUrl).create(ConferenceService::class.java)
        return conferenceService.getConferenceInfoByShareUrl("", "SHIXIN")

    }


    //删除会议
    fun delConference(conNoServer: String): Call<Common<ConferenceBean>> {
        // Unsigned; like cancelConference, it sends just the number and the token.
        return conferenceRequester.delTheConference(
            mapOf("conNoServer" to conNoServer, "token" to CurrentUser.token)
        )
    }

    //延时
    fun delayConference(delay: Int): Call<Common<ConferenceBean>> {
        // Without loaded conference info there is no end time to extend, so the method throws
        // NullPointerException before any request is built.
        var oldTime = ConferenceData.conferenceInfo?.endTime
        if (oldTime == null) {
            throw NullPointerException()
        }
        // The delay is in minutes and is turned into milliseconds: a delay of 15 adds 15 * 60 *
        // 1000 = 900000 to the stored end time, which is sent as a string. The product is computed
        // as an Int, so it stays exact only up to about 35791 minutes.
        val newTime = oldTime + delay * 60 * 1000
        return conferenceRequester.delayConference(
            mapOf(
                "conNoServer" to ConferenceData.conferenceId,
                "endTime" to newTime.toString(),
                "token" to CurrentUser.token
            )
        )
    }

    fun inviteContact(mobile: String): Call<Common<ConferenceBean>> {
        // registerMobiles is a JSON array string with one element, so mobile "555" is sent as
        // ["555"]; emails and mobiles go empty.
        var bodyMap = mutableMapOf(
            "conNoServer" to ConferenceData.conferenceId,
            "emails" to "",
            "mobiles" to "",
            "registerMobiles" to "[\"" + mobile + "\"]",
            "token" to CurrentUser.token
        )
        // Signed with AppConstant.ticket as the second getSign argument instead of a fixed string.
        bodyMap["sign"] = RequestSign.getSign(bodyMap, AppConstant.ticket)

        return conferenceRequester.inviteContact(bodyMap)
    }

}
