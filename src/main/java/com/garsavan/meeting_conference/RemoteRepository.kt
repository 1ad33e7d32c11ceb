/*
 * Builds the parameter maps for the conference, login, engine-token and user endpoints, and
 * returns Retrofit Calls that the caller must still enqueue or execute. Most methods read shared
 * state at the moment they are called: CurrentUser.token, AppConstant.engineTag and, for member
 * and teardown calls, ConferenceDataRepository.conferenceId. So login and conference setup must
 * finish before those calls are built. All requests go through one shared ConferenceRequester
 * proxy, except the share-URL lookup, which makes its own Retrofit instance for the given domain.
 */
package com.garsavan.meeting_conference

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.network.Common
import com.garsavan.meeting.lib_common.network.RequestSign
import com.garsavan.meeting.lib_common.network.Requester
import com.garsavan.meeting_conference.bean.ConferenceBean
import com.garsavan.meeting_conference.bean.EngineCubeTokenBean
import com.garsavan.meeting_conference.bean.JoinQueryConferenceInfo
import com.garsavan.meeting_conference.bean.LoginBean
import com.garsavan.meeting_conference.bean.ServerUserBean
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import retrofit2.Call

object RemoteRepository {

    private val TAG = javaClass.simpleName + ".kt >>"

    /**
     * Created from Requester.retrofit the first time the object is accessed, then reused by every
     * method except getConferenceInfoByShareUrl.
     */
    val conferenceRequester: ConferenceRequester = Requester.retrofit.create(ConferenceRequester::class.java)

    /**
     * Unlike the other conference calls, token and tag come from the caller rather than
     * CurrentUser and AppConstant.
     */
    fun createConference(token: String, tag: String): Call<Common<ConferenceBean>> {
        return conferenceRequester.createConference(mapOf(
                "token" to token,
                "tag" to tag,
                "type" to "sfu-video-call"
        ))
    }

    fun joinConference(conNo: String, password: String, nickName: String): Call<Common<ConferenceBean>> {
        // The map is mutable because the sign entry has to be added after the other six entries
        // are in place.
        val map = mutableMapOf("token" to CurrentUser.token,
                "tag" to AppConstant.engineTag,
                "password" to password,
                "conNo" to conNo,
                "nickname" to nickName,
                "type" to "sfu-video-call")

        // The sign is computed from the map before it holds a sign key. Any parameter added after
        // this line is not part of what getSign received.
        map.put("sign", RequestSign.getSign(map))

        return conferenceRequester.joinConference(map)
    }

    /**
     * isAdmin is passed through as a String without checking. The request goes to the
     * requestManager endpoint.
     */
    fun requestMaster(conNo: String, isAdmin: String): Call<Common<ConferenceBean>> {
        val map = mapOf("token" to CurrentUser.token,
                "tag" to AppConstant.engineTag,
                "conNo" to conNo,
                "isAdmin" to isAdmin)
        return conferenceRequester.requestManager(map)
    }

    fun queryConferenceById(meetingNo: String): Call<Common<ConferenceBean>> {
        val map = mapOf("token" to CurrentUser.token,
                "conNo" to meetingNo)
        return conferenceRequester.queryConferenceById(map)
    }

    /**
     * Sends no token, so it can be called before login.
     */
    fun getCheckCode(mobile: String): Call<Common<String>> {
        val map = mapOf("mobile" to mobile)
        return conferenceRequester.getCheckCode(map)
    }

    /**
     * Sends no token, since this is the call that logs in. The app version name and Android ID are
     * sent along with the code.
     */
    fun loginByCode(mobile: String, checkCode: String): Call<Common<LoginBean>> {
        val map = mapOf("mobile" to mobile,
                "code" to checkCode,
                "appVersion" to AppUtils.getAppVersionName(),
                "osName" to "android",
                "deviceId" to DeviceUtils.getAndroidID())
        return conferenceRequester.loginByCode(map)
    }

    /**
     * The target conference is whatever ConferenceDataRepository.conferenceId holds when this is
     * called, not a parameter.
     */
    fun removeMember(uid: String): Call<Common<ConferenceBean>> {
        val map = mapOf("token" to CurrentUser.token,
                "conNo" to ConferenceDataRepository.conferenceId,
                "uid" to uid,
                "tag" to AppConstant.engineTag)
        return conferenceRequester.removeMember(map)
    }

    fun getEngineToken(): Call<Common<EngineCubeTokenBean>> {
        val map = mapOf("token" to CurrentUser.token,
                "cubeVersion" to "3.0")
        return conferenceRequester.getEngineCubeToken(map)
    }

    fun getUserByCube(): Call<Common<ServerUserBean>> {
        val map = mapOf("cube" to CurrentUser.cubeId,
                "token" to CurrentUser.token)
        return conferenceRequester.getUserByCube(map)
    }

    fun getConferenceInfoByShareUrl(url: String): Call<Common<JoinQueryConferenceInfo>> {
        val baseUrl = if (!url.endsWith("/")) "$url/" else url
        // A new Retrofit instance and proxy are built on every call, because the domain comes from
        // the share URL.
        return Requester.retrofitWithDomain(baseUrl)
                .create(ConferenceRequester::class.java)
                .getConferenceInfoByShareUrl("", "ExampleCo", CurrentUser.token)
    }

    /**
     * Unlike destroyConference, this also sends the user's cube id.
     */
    fun quitConference(): Call<Common<ServerUserBean>> {
        val map = mapOf("token" to CurrentUser.token,
                "conNo" to ConferenceDataRepository.conferenceId,
                "cube" to CurrentUser.cubeId,
                "tag" to AppConstant.engineTag)

        return conferenceRequester.quitConference(map)
    }

    fun destroyConference(): Call<Common<ServerUserBean>> {
        val map = mapOf("token" to CurrentUser.token,
                "conNo" to ConferenceDataRepository.conferenceId,
                "tag" to AppConstant.engineTag)

        return conferenceRequester.destroyConference(map)
    }

}
