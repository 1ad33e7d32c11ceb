/*
 * Singleton that drives one Cube engine session: it configures, starts and logs in the engine,
 * creates, joins and leaves conferences, and turns engine conference callbacks into
 * ConferenceDataRepository updates and EventBus MsgEvent posts. The conference and media services
 * stay null until setConferenceService runs, and until then most calls return quietly or report
 * false. A cache of one stream per member cubeId lets stream callbacks tell a joining member from
 * an updated one. The cache and repository data are cleared together on quit or destroy.
 */
package com.garsavan.meeting_conference.service

import android.content.Context

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.Api
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting_conference.RemoteRepository
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.bean.ServerUserBean
import com.garsavan.meeting_conference.service.listener.ConferenceStateListener
import com.garsavan.meeting_conference.service.listener.CubeEngineStateListener
import com.garsavan.meeting_conference.service.listener.UserServiceListener

import cube.service.CubeEngine
import cube.service.common.model.CubeError
import cube.service.conference.ConferenceService
import cube.service.conference.model.Conference
import cube.service.conference.model.ConferenceControl
import cube.service.conference.model.ConferenceStream
import cube.service.media.MediaService
import cube.service.user.model.User

import org.greenrobot.eventbus.EventBus

object ConferenceManager : IConferenceService{

    private var tag = "ConferenceManager"

    /**
     * Created and registered with the conference service the first time setConferenceService runs.
     */
    var conferenceStateListener: ConferenceStateListener? = null

    private var cubeEngine: CubeEngine = CubeEngine.getInstance()

    private var mediaService: MediaService? = null

    /**
     * Passed to the engine config as its debug flag.
     */
    private val cubeDebug = true

    private var conferenceService: ConferenceService? = null

    /**
     * Holds at most one stream per cubeId, the first one seen, and is emptied in quitConference
     * and destroyConference.
     */
    private val streamCacheList: ArrayList<ConferenceStream> = arrayListOf()

    override fun configNdStartEngine(context: Context) {
        // Returns early on an engine that is already started, so the config and start builders run
        // only once per engine start.
        if (cubeEngine.isStarted()) {
            return
        }
        // Video is set to 640 wide by 480 high. Resources go to AppConstant.filePath.
        CubeManager.CubeConfigBuilder()
                .appId(Api.cubeAppId)
                .appKey(Api.cubeAppKey)
                .videoHeight(480)
                .videoWidth(640)
                .resourceDir(AppConstant.filePath)
                .licensePath(Api.engineLicense)
                .debug(cubeDebug)
                .build(cubeEngine)

        // The state listener gets the caller's context, while the engine start is given the
        // application context.
        CubeManager.CubeStartBuilder()
                .cubeEngineListener(CubeEngineStateListener(context))
                .build(cubeEngine, context.applicationContext)
    }

    override fun loginToEngine(cubeId: String, cubeToken: String) {
        checkNotNull(cubeId.trim())
        checkNotNull(cubeToken.trim())
        LogUtil.i(tag, "发送登录引擎请求")
        CubeManager.CubeLoginBuilder()
                .userListener(UserServiceListener())
                .cubeId(cubeId)
                .cubeToken(cubeToken)
                .build(cubeEngine)
    }

    override fun createConference() {
        // Returns before setConferenceService has supplied a service.
        conferenceService?: return
        // Only the current user's cubeId is passed in the list, and member and number limits are
        // both 9.
        CreateConferenceBuilder()
                .isMux(false)
                .force(false)
                .number("0")
                .maxMember(9)
                .startTime(0)
                .duration(0)
                .autoNotify(false)
                .maxNumber(9)
                .build(conferenceService!!, mutableListOf(CurrentUser.cubeId))
    }

    fun isInConference(): Boolean {
        // Either a non-blank conferenceId or a non-null conference info counts as being in a
        // conference.
        return !ConferenceDataRepository.conferenceId.isNullOrBlank() ||
                ConferenceDataRepository.curConferenceInfo != null
    }

    override fun joinConference(conferenceId: String, videoEnable: Boolean) {
        LogUtil.i("ConferenceStateListener","加入会议，是否是视频入会：$videoEnable")
        // Returns without joining before setConferenceService has run.
        conferenceService?: return
        conferenceService?.join(conferenceId, videoEnable)
    }

    override fun onNewStreamAdded(conferenceStream: ConferenceStream?) {
        LogUtil.i("ConferenceStateListener","   onNewStreamAdded  11111111")
        conferenceStream?: return
        LogUtil.i("ConferenceStateListener","   onNewStreamAdded  2222222")
        var cacheStream: ConferenceStream? = null
        // Linear search by cubeId, so a member's first stream marks a join and any later one is an
        // update.
        for (cs in streamCacheList) {
            if (cs.cubeId == conferenceStream.cubeId) {
                cacheStream = cs
                break
            }
        }

        //不存在，是新增流
        if (cacheStream == null) {
            // The first stream object stays cached. Later streams for the same cubeId are
            // forwarded but never replace it.
            streamCacheList.add(conferenceStream)
            LogUtil.i("ConferenceStateListener","   onNewStreamAdded  3333333")
            ConferenceDataRepository.memberJoined(conferenceStream)
            return
        } else {//存在，是旧流
            ConferenceDataRepository.streamUpdated(conferenceStream)
        }
    }

    override fun memberQuit(quitMember: User?) {
        LogUtil.i("ConferenceStateListener","退出成员：${quitMember?.cubeId}，当前成员：${CurrentUser.cubeId}")
        quitMember?: return
        LogUtil.i("ConferenceStateListener","CM memberQuit111")
        // Quits are ignored unless both a conference id and conference info are present.
        if (ConferenceDataRepository.conferenceId.isEmpty()
                || ConferenceDataRepository.curConferenceInfo == null) {
            return
        }

        // Your own quit only posts MsgFlag.iQuitConference and leaves the cache alone. Cache clean-up happens in
        // quitConference or destroyConference.
        when (quitMember?.cubeId) {
            CurrentUser.cubeId -> {//自己退出
                postEventMsg(MsgFlag.iQuitConference)
                LogUtil.i("ConferenceStateListener","CM memberQuit 我自己")
            }
            else -> {//其他人退出
                // Drops the leaving member's cached stream so a later stream from the same cubeId
                // counts as a new join again.
                val cacheStream = streamCacheList.find { it.cubeId == quitMember.cubeId }
                cacheStream?.let { streamCacheList.remove(it) }
                LogUtil.i("ConferenceStateListener","CM memberQuit 其他人")
                ConferenceDataRepository.memberQuit(quitMember)
            }
        }
    }

    fun switchMicrophone(): Boolean? {
        mediaService?: return false
        // Reads the current state, sets its opposite, then re-reads, so the result is what the
        // engine reports after the change.
        val enable = microphoneEnable(CurrentUser.cubeId)
        mediaService?.setAudioEnabled(!enable!!)
        return microphoneEnable(CurrentUser.cubeId)
    }

    fun microphoneEnable(cubeId: String?): Boolean? {
        return mediaService?.isAudioEnabled(cubeId)
    }

    /**
     * Same read, flip, re-read pattern as switchMicrophone. Returns false when no media service
     * exists.
     */
    fun switchVideoState(): Boolean {
        mediaService?: return false
        val enable = videoEnabled(CurrentUser.cubeId)
        mediaService?.setVideoEnabled(!enable!!)
        return videoEnabled(CurrentUser.cubeId)!!
    }

    fun videoEnabled(cubeId: String?): Boolean? {
        return mediaService?.isVideoEnabled(cubeId)
    }

    /**
     * Flips the speaker state and returns the value the engine reports afterwards.
     */
    fun switchSpeaker(): Boolean {
        mediaService?: return false
        val enable = speakEnabled()
        mediaService?.setSpeakerEnabled(!enable!!)
        LogUtil.i(tag, "扬声器目前的状态是：${mediaService?.isSpeakerEnabled()}")
        return mediaService!!.isSpeakerEnabled()
    }

    fun speakEnabled(): Boolean? {
        return mediaService?.isSpeakerEnabled()
    }

    fun switchCamera() {
        mediaService?.switchCamera()
    }

    fun conferenceUpdated(conference: Conference) {

        // Updates for any conference other than the current one are dropped.
        if (conference.conferenceId != ConferenceDataRepository.conferenceId) {
            return
        }

        ConferenceDataRepository.updateConferenceInfo(conference)
    }


    /**
     * Does nothing without a conference id. With a service it sends the server-side quit with
     * results ignored, then leaves in the engine. Local data and the stream cache are cleared
     * whatever the server returns.
     */
    override fun quitConference(needShutdownEngine: Boolean) {
        LogUtil.i("ConferenceStateListener.kt","触发退出会议方法")
        if (ConferenceDataRepository.conferenceId.isEmpty()) {
            return
        }

        conferenceService?.run {
            RemoteRepository.quitConference().enqueue(object : NetworkCallback<ServerUserBean> {
                override fun onSuccess(result: ServerUserBean?) {

                }

                override fun onFailed(errorCode: Int, errorMsg: String) {

                }
            })
            // Leaves in the engine right after queuing the request, without waiting for the server
            // reply.
            quit(ConferenceDataRepository.conferenceId)
        }

        // Runs even when conferenceService is null, so local state is always reset once a
        // conference id existed.
        ConferenceDataRepository.resetData()

        streamCacheList.clear()

    }

    /**
     * Same flow as quitConference, but the server is sent a destroy request instead of a quit.
     */
    fun destroyConference() {
        LogUtil.i("ConferenceStateListener.kt","触发退出会议方法")
        if (ConferenceDataRepository.conferenceId.isEmpty()) {
            return
        }

        conferenceService?.run {
            RemoteRepository.destroyConference().enqueue(object : NetworkCallback<ServerUserBean> {
                override fun onSuccess(result: ServerUserBean?) {

                }

                override fun onFailed(errorCode: Int, errorMsg: String) {

                }
            })
            quit(ConferenceDataRepository.conferenceId)
        }

        ConferenceDataRepository.resetData()

        streamCacheList.clear()
    }

    fun setConferenceService(conferenceService: ConferenceService) {
        this.conferenceService = conferenceService
        // The check stops repeat calls from registering a second listener.
        if (conferenceStateListener == null) {
            conferenceStateListener = ConferenceStateListener()
            conferenceService.addConferenceListener(conferenceStateListener)
        }
        // The media service is fetched here, so the microphone, camera, video and speaker switches
        // act only after this call.
        mediaService = cubeEngine.getMediaService()
    }

    override fun kickOutTheMember(cubeId: String) {
        conferenceService?.kickMember(ConferenceDataRepository.conferenceId, cubeId)
    }

    fun onConferenceError(error: CubeError?) {
        // A null error, or a code in neither branch, posts nothing.
        when(error?.code) {
            714, 715, 720, 1501, 1503, 1504, 1506, 1508, 1510, 1520, 703 -> {
                // The listed codes are posted as MsgFlag.forceQuitConference with the error attached. Code 801 posts
                // MsgFlag.beKickOut without it.
                EventBus.getDefault().post(MsgEvent(MsgFlag.forceQuitConference, error))
            }
            801 -> {
                postEventMsg(MsgFlag.beKickOut)
            }
        }
    }

    fun getOrReleaseManager() {
        // A manager who is not the creator sends "false" to give up the role.
        if (ConferenceDataRepository.curMemberIsManagerButCreator()) {
            ConferenceDataRepository.requestGetOrReleaseManager("false")
        }

        // When nobody is manager and the current member is not the creator, "true" is sent to
        // claim the role.
        if (!ConferenceDataRepository.conferenceHasManager() &&
                !ConferenceDataRepository.curMemberIsCreator()) {
            ConferenceDataRepository.requestGetOrReleaseManager("true")
        }
    }

    /**
     * 设置哑音
     * @param cubeId 为空，是全体哑音
     * @param canSpeak true：能发言，false：哑音
     */
    fun setMute(cubeId: String, canSpeak: Boolean) {
        if (cubeId.isNotEmpty()) {//单个人
            conferenceService?.setMemberMute(ConferenceDataRepository.conferenceId, cubeId, canSpeak)
        } else {//全体人
            // The all-members case sends one mute call per member in the current conference info,
            // and sends none when that info is null.
            ConferenceDataRepository.curConferenceInfo?.let {
                it.members.forEach {
                    conferenceService?.setMemberMute(ConferenceDataRepository.conferenceId, it.cubeId, canSpeak)
                }
            }
        }
    }

    fun conferenceKickMember(kickedUser: User?) {
        kickedUser?: return
        // Another member's kick only updates the repository.
        if (kickedUser.cubeId != CurrentUser.cubeId) {
            ConferenceDataRepository.kickMember(kickedUser.cubeId)
        } else {
            // Being kicked yourself posts the same MsgFlag.beKickOut event as error code 801.
            postEventMsg(MsgFlag.beKickOut)
        }
    }

    fun conferenceMemberMute(mutedUser: User) {
        ConferenceDataRepository.memberMute(mutedUser.cubeId)
    }

    fun conferenceManagerChanged(conference: Conference?, action: ConferenceControl) {
        // The repository is updated before the event is posted, so subscribers read the new
        // manager state.
        ConferenceDataRepository.managerChanged(conference, action)
        postEventMsg(MsgFlag.conferenceManagerChanged)
    }

    fun logoutCurConferenceFromOuter() {
        // Relies on quitConference's default argument.
        quitConference()
    }

    /**
     * Ignores null or empty ids and conferences other than the current one. It only posts
     * MsgFlag.conferenceDestroy and leaves local data for subscribers to clear.
     */
    fun onConferenceDestroyed(conference: Conference?) {
        conference?: return
        if (conference.conferenceId.isNullOrEmpty()) {
            return
        }

        if (conference.conferenceId != ConferenceDataRepository.conferenceId) {
            return
        }

        conferenceStateListener?.let {

        }
        postEventMsg(MsgFlag.conferenceDestroy)
    }

    fun canShowEntryToast(memberInfo: MemberInfo): Boolean {
        // With no current member known, the toast is always allowed.
        return if (ConferenceDataRepository.getCurrentMember() == null) {
            true
        } else {
            val span = TimeUtils.getTimeSpan(ConferenceDataRepository.getCurrentMember()!!.joinTime, memberInfo.joinTime, TimeConstants.SEC)
            span < 0
        }
    }


    /**
     * Posts a flag-only MsgEvent on the default EventBus.
     */
    private fun postEventMsg(msgFlag: Int) {
        EventBus.getDefault().post(MsgEvent(msgFlag))
    }

}
