/*
 * Holds the in-memory state of the active conference: its ID, its member list, the cached current
 * member and creator, and a timer for the five-minute warning. createConferenceInfo seeds that
 * state from a server bean and must run first, because most other methods return early while
 * curConferenceInfo is null. Stream and status events then find members by cubeId and change their
 * MemberInfo in place. Changes go to the single onMemberStateChange listener, and some are also
 * posted on EventBus. Members not known locally are fetched from the server asynchronously and
 * appended, and resetData clears everything, including the listener and the timer.
 */
package com.garsavan.meeting_conference.service

import android.os.CountDownTimer
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting_conference.RemoteRepository
import com.garsavan.meeting_conference.bean.ConferenceBean
import com.garsavan.meeting_conference.bean.ConferenceInfo
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.bean.ServerConferenceBean
import com.garsavan.meeting_conference.bean.VideoState
import cube.service.conference.model.Conference
import cube.service.conference.model.ConferenceControl
import cube.service.conference.model.ConferenceStream
import cube.service.conference.model.MemberStatus
import cube.service.user.model.User
import org.greenrobot.eventbus.EventBus

object ConferenceDataRepository : IConferenceData {
    private const val tag = "ConferenceDataRepository.kt >>"
    /**
     * Created only by startCountDown; cancelled and cleared only by resetData.
     */
    private var conferenceTimer: CountDownTimer? = null

    /**
     * A single listener slot: setting it replaces any earlier listener. Every call site uses ?.,
     * so events are dropped while it is null, and it must be set again after each resetData.
     */
    var onMemberStateChange: OnConferenceStateChange? = null

    /**
     * Each callback is invoked from the repository method that made the change, after the local
     * member list or MemberInfo has been updated.
     */
    interface OnConferenceStateChange {
        // 创建会议成功回调
        fun conferenceCreated(conferenceInfo: ConferenceInfo)

        // 成员加入
        fun memberJoin(memberInfo: MemberInfo)

        // 成员更新
        fun memberUpdated(memberInfo: MemberInfo)

        // 成员离开
        fun memberQuit(memberInfo: MemberInfo)

        //成员被踢
        fun memberKicked(kickedMember: MemberInfo)

        fun memberStateUpdated(state: MemberState)
    }

    //会议ID
    var conferenceId: String = ""
        /**
         * A blank value means no conference is loaded. Only createConferenceInfo and resetData
         * write it, and memberJoined compares it against each incoming stream's conferenceId.
         */
        private set

    //当前会议
    var curConferenceInfo: ConferenceInfo? = null
        /**
         * The setter only assigns the backing field, so writes stay inside this object and have no
         * side effects.
         */
        private set(conferenceInfo) {
            field = conferenceInfo
        }

    //创建者
    private var creator: MemberInfo? = null

    //当前成员
    private var curMember: MemberInfo? = null

    /**
     * Returns the repository to its empty state so the next createConferenceInfo is not skipped by
     * its early-return guard.
     */
    override fun resetData() {
        curConferenceInfo = null
        conferenceId = ""
        creator = null
        curMember = null
        onMemberStateChange = null

        // Cancelling here stops a pending five-minute warning from being posted after the
        // conference data has been cleared.
        conferenceTimer?.run {
            cancel()
            conferenceTimer = null
        }
    }

    /**
     * Throws IllegalStateException when the bean is null. It runs at most once per loaded
     * conference: later calls return early until resetData clears conferenceId or
     * curConferenceInfo.
     */
    fun createConferenceInfo(conferenceBean: ServerConferenceBean?) {
        checkNotNull(conferenceBean)

        if (conferenceId.isNotBlank() && curConferenceInfo != null)
            return

        // The countdown uses the bean's begin and end times and is started before the ID and info
        // are stored.
        startCountDown(conferenceBean.beginTime, conferenceBean.endTime)
        conferenceId = conferenceBean.conNo //获取传过来的Id
        // Each member is transformed with the conference ID. A null member list becomes an empty
        // mutable list, so later add and remove calls have a list to work on.
        curConferenceInfo = ConferenceInfo.transform(
            conferenceBean, conferenceBean.members?.map { member ->
                MemberInfo.transform(member, conferenceId)
            }?.toMutableList() ?: mutableListOf())
        // Non-null here, because curConferenceInfo was assigned on the previous statement.
        onMemberStateChange?.conferenceCreated(curConferenceInfo!!)
    }

    override fun memberJoined(conferenceStream: ConferenceStream?) {
        LogUtil.i("ConferenceStateListener", "memberJoined  4444444")
        checkNotNull(conferenceStream)
        LogUtil.i("ConferenceStateListener", "memberJoined  4444444")

        // Streams from another conference, or streams arriving before createConferenceInfo, are
        // ignored.
        if (conferenceId != conferenceStream.conferenceId || curConferenceInfo == null) {
            return
        }
        LogUtil.i("ConferenceStateListener", "memberJoined  777777")
        //查询会议中是否有该成员
        val member = curConferenceInfo?.members!!.find { it.cubeId == conferenceStream.cubeId }
        LogUtil.i("ConferenceStateListener", "memberJoined  8888888")

        // A stream from a cubeId not in the local list is resolved through a server query, and the
        // member is added later by createMember.
        if (member == null) {
            LogUtil.i("ConferenceStateListener", "9999999  4444444")
            queryMemberFromServer(conferenceStream)
            return
        }

        //将该成员的相关信息以及视频数据输入
        //已有视频流时不再重复设置
        if (member.videoStreamId.isNotBlank() && member.video != null) {
            return
        }
        // The skip above applies only when both the stream ID and the view are set. A member with
        // only one of them set is overwritten here.
        member.videoStreamId = conferenceStream.streamId
        member.video = conferenceStream.view
        // Unlike streamUpdated and createMember, a missing status here means video is disabled
        // with state Close, rather than enabled with state Loading.
        val status = conferenceStream.status
        member.videoEnabled = status?.videoEnabled ?: false
        member.videoState = when (status) {
            null -> VideoState.Close
            else -> when (status.videoEnabled) {
                true -> VideoState.Open
                else -> VideoState.Close
            }
        }
        LogUtil.i("add Stream", "t添加视频流信息")
        //当前用户加入时确保扬声器开启
        if (member.cubeId == CurrentUser.cubeId) {
            if (ConferenceManager.speakEnabled() != true) {
                ConferenceManager.switchSpeaker()
            }
        }
        // The button-state event is posted before the listener is told about the join.
        EventBus.getDefault().post(MsgEvent(MsgFlag.refreshConferenceBtnState))
        onMemberStateChange?.memberJoin(member)
    }

    /**
     * Asynchronous: the stream is captured for the callback. A failure is only logged, so the
     * member stays absent until another memberJoined for that stream triggers a new query.
     */
    private fun queryMemberFromServer(conferenceStream: ConferenceStream) {
        RemoteRepository.queryConferenceById(conferenceId).enqueue(object :
            NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                createMember(result, conferenceStream)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.i(tag, "从服务端查询成员失败")
            }
        })
    }

    //流更新
    fun streamUpdated(conferenceStream: ConferenceStream) {
        // Unknown cubeIds are ignored here and no server query is made. Known members have their
        // stream fields overwritten unconditionally, unlike in memberJoined.
        if (curConferenceInfo == null)
            return
        val members = curConferenceInfo?.members
        if (members.isNullOrEmpty()) {
            return
        }
        val member = members.find { it.cubeId == conferenceStream.cubeId }

        if (member != null) {
            //更新成员中的相关信息状态
            member.videoStreamId = conferenceStream.streamId
            member.video = conferenceStream.view
            val status = conferenceStream.status
            // A missing status means enabled with state Loading. For example, a null status gives
            // videoEnabled = true and videoState = Loading.
            member.videoEnabled = status?.videoEnabled ?: true
            member.videoState = when (status) {
                null -> VideoState.Loading
                else -> when (status.videoEnabled) {
                    true -> VideoState.Open
                    else -> VideoState.Close
                }
            }
            onMemberStateChange?.memberUpdated(member)
        }
    }

    //创建成员
    private fun createMember(
        conferenceBean: ConferenceBean?,
        conferenceStream: ConferenceStream
    ) {
        // The server member is matched by memberCube against the stream's cubeId. If the server
        // result does not contain that member, nothing is added and no callback fires.
        val conference = conferenceBean?.conference
        val member = conference?.members?.find { it.memberCube == conferenceStream.cubeId }
        if (member != null) {
            val memberInfo = MemberInfo.transform(member, conferenceId)
            memberInfo.videoStreamId = conferenceStream.streamId
            memberInfo.video = conferenceStream.view
            val status = conferenceStream.status
            memberInfo.videoEnabled = status?.videoEnabled ?: true
            memberInfo.videoState = when (status) {
                null -> VideoState.Loading
                else -> when (status.videoEnabled) {
                    true -> VideoState.Open
                    else -> VideoState.Close
                }
            }
            // The check is made after the response arrives, because the same member may have been
            // added while the query was in flight. This keeps each cubeId in the list once.
            val existingMember =
                curConferenceInfo?.members?.find { it.cubeId == memberInfo.cubeId }

            when (curConferenceInfo?.members) {
                // If the conference has no list yet, a new one is created holding just this
                // member.
                null -> curConferenceInfo?.members = mutableListOf(memberInfo)
                else -> {
                    if (existingMember != null) {
                        LogUtil.i(tag, "会议池中已有该成员")
                        return
                    }

                    curConferenceInfo?.members?.add(memberInfo)
                }
            }
            onMemberStateChange?.memberJoin(memberInfo)
        }
    }

    //成员退出
    override fun memberQuit(quitMember: User?) {
        LogUtil.i("ConferenceStateListener", "CDR memberQuit")
        if (curConferenceInfo?.members.isNullOrEmpty().not()) {
            LogUtil.i("ConferenceStateListener", "CDR memberQuit 111")
            val leftMember = curConferenceInfo?.members?.find { queryUser ->
                queryUser.cubeId == quitMember?.cubeId
            }
            LogUtil.i("ConferenceStateListener", "CDR memberQuit 222")
            if (leftMember != null) {
                curConferenceInfo?.members?.remove(leftMember)
                onMemberStateChange?.memberQuit(leftMember)
                LogUtil.i(
                    tag,
                    "会议数据仓库移除成员 ${leftMember.cubeId}, 移除后还有 ${curConferenceInfo?.members?.size} 名成员"
                )
            } else {
                LogUtil.i(tag, "未发现移除流的成员")
            }
        }
    }

    //获取当前成员
    fun getCurrentMember(): MemberInfo? {
        // The result is cached until resetData. A null lookup is not kept as a result, so the list
        // is searched again on the next call.
        if (curMember != null) {
            return curMember
        }

        val memberInfo = curConferenceInfo?.members?.find { member ->
            member.cubeId == CurrentUser.cubeId
        }
        curMember = memberInfo
        return curMember
    }

    //当前成员是否是管理员
    fun curMemberIsManagerButCreator(): Boolean {
        // True only for an admin who is not the creator. It is false when the current user is not
        // in the list.
        val memberInfo = getCurrentMember() ?: return false
        return !memberInfo.isCreator && memberInfo.isAdmin
    }

    //当前成员是否是创建者
    fun curMemberIsCreator(): Boolean {
        val memberInfo = getCurrentMember() ?: return false
        return memberInfo.isCreator
    }

    /**
     * 会议中是否包含管理员
     */
    fun conferenceHasManager(): Boolean {
        // Uses the same rule as curMemberIsManagerButCreator: the creator does not count as a
        // manager even if isAdmin is set.
        val members = curConferenceInfo?.members ?: return false
        val listManager = ArrayList<MemberInfo>()
        members.forEach { member ->
            if (!member.isCreator && member.isAdmin) {
                listManager.add(member)
            }
        }
        return listManager.isNotEmpty()
    }

    /**
     * 当前会议是否包含指定用户
     */
    private fun conferenceHasThisCubeId(cubeId: String): Boolean {
        return findMemberByCubeId(cubeId) != null
    }

    /**
     * Returns the first member with that cubeId. It returns null when there is no match, no
     * conference or no member list.
     */
    fun findMemberByCubeId(cubeId: String): MemberInfo? {
        return curConferenceInfo?.members?.find { it.cubeId == cubeId }
    }

    /**
     * 当前会议是否包含指定视频流
     */
    fun curConferenceHasTheStream(conferenceStream: ConferenceStream): Boolean {
        // Matches on videoStreamId. It returns false when there is no conference or no member
        // list.
        val streamMembers = curConferenceInfo?.members?.filter {
            it.videoStreamId == conferenceStream.streamId
        }
        return streamMembers?.isNotEmpty() ?: return false
    }

    //设置会议中当前时间
    fun setConferenceDuring(curConferenceDuring: Long) {
        // Does nothing while no conference is loaded.
        curConferenceInfo?.curDuration = curConferenceDuring
    }

    //获取当前会议时间
    fun getConferenceDuring(): Long {
        // Returns 0 when there is no conference or no duration is stored.
        curConferenceInfo ?: return 0
        return curConferenceInfo?.curDuration ?: 0
    }

    //会议创建者
    fun getConferenceCreator(): MemberInfo? {
        // Cached like curMember. If no member has isCreator set, null is returned and the search
        // repeats on the next call.
        if (creator != null) {
            return creator
        }

        curConferenceInfo?.members?.find { member -> member.isCreator }?.run {
            creator = this
            return creator
        }

        return null
    }

    //更新会议信息（会议中有成员发生转变）
    fun updateConferenceInfo(conference: Conference) {
        // Returns without posting conferenceUpdated when the status map or the local member list
        // is empty.
        if (curConferenceInfo != null) {
            val memberNewStatus = conference.status
            val oldMembers = curConferenceInfo!!.members

            if (memberNewStatus.isNullOrEmpty()) {
                return
            }

            if (oldMembers.isNullOrEmpty()) {
                return
            }

            // Every member whose status differs is updated and announced, in list order. Event
            // MsgFlag.conferenceUpdated is posted whether or not anything changed.
            for (localMemberInfo in oldMembers) {
                // 粗暴的替换
                updateMemberInfoByCubeId(localMemberInfo, memberNewStatus)
            }
            EventBus.getDefault().post(MsgEvent(MsgFlag.conferenceUpdated))
        }
    }

    /**
     * Returns true when the member changed. When either audio or video differs, both are copied
     * from the status. For example, local canSpeak=true and videoEnabled=false with a status of
     * audio=true and video=true skips the audio branch. The video branch then sets
     * videoEnabled=true and videoState=Open.
     */
    private fun updateMemberInfoByCubeId(
        localMemberInfo: MemberInfo,
        memberNewStatus: HashMap<String, MemberStatus>
    ): Boolean {
        val cubeId = localMemberInfo.cubeId
        if (memberNewStatus.containsKey(cubeId)) {
            // A key that maps to a null status is treated as no change.
            val cubeStatus = memberNewStatus[cubeId] ?: return false
            //先判断音频状态，再判断视频状态
            when {
                // If audio and video both differ, this first branch copies both values, so the
                // listener gets one memberUpdated call rather than two.
                cubeStatus.audioEnabled != localMemberInfo.canSpeak -> { //音频状态发生变化
                    localMemberInfo.apply {
                        canSpeak = cubeStatus.audioEnabled
                        videoEnabled = cubeStatus.videoEnabled
                        videoState = when (cubeStatus.videoEnabled) {
                            true -> VideoState.Open
                            else -> VideoState.Close
                        }
                    }
                    onMemberStateChange?.memberUpdated(localMemberInfo)
                    return true
                }
                cubeStatus.videoEnabled != localMemberInfo.videoEnabled -> { //视频状态发生变化
                    localMemberInfo.apply {
                        canSpeak = cubeStatus.audioEnabled
                        videoEnabled = cubeStatus.videoEnabled
                        videoState = when (cubeStatus.videoEnabled) {
                            true -> VideoState.Open
                            else -> VideoState.Close
                        }
                    }
                    onMemberStateChange?.memberUpdated(localMemberInfo)
                    return true
                }

            }
            return false
        } else {
            return false
        }
    }

    // 踢出会议中的成员
    override fun kickMember(kickMemberId: String) {
        // Removes the member, then notifies the listener, then posts the kick event carrying the
        // member, then queries the server. An unknown cubeId changes nothing.
        curConferenceInfo ?: return
        val member = curConferenceInfo?.members?.find { it.cubeId == kickMemberId }
        if (member != null) {
            curConferenceInfo!!.members?.remove(member)
            onMemberStateChange?.memberKicked(member)
            EventBus.getDefault().post(MsgEvent(MsgFlag.conferenceKickMember, member))
            updateConferenceInfoByServer()
        }
    }

    // 从服务端查询会议信息
    private fun updateConferenceInfoByServer() {
        // A failure is only logged, and local state is not rolled back.
        RemoteRepository.queryConferenceById(conferenceId).enqueue(object :
            NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {

            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.i(tag, "从服务端查询成员失败")
            }
        })
    }

    // 申请或释放管理员
    fun requestGetOrReleaseManager(isAdmin: String) {
        // The isAdmin string is passed to the server unchanged. A failure is logged with its code
        // and message.
        RemoteRepository.requestMaster(conferenceId, isAdmin).enqueue(object :
            NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {

            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.i(tag, "申请或释放管理员失败: $errorCode $errorMsg")
            }
        })
    }

    // 静音或解除静音
    override fun memberMute(cubeId: String?) {
        // Toggles canSpeak locally rather than reading a status. Two calls for the same member
        // restore the original value.
        if (curConferenceInfo == null) {
            return
        }

        val members = curConferenceInfo!!.members
        if (members.isNullOrEmpty()) {
            return
        }
        var mutedMember: MemberInfo? = null
        for (m in members) {
            if (m.cubeId == cubeId) {
                mutedMember = m
                break
            }
        }
        if (mutedMember != null) {
            // For example, a member with canSpeak=true becomes false, and the list-refresh event
            // is posted before the listener hears of it.
            mutedMember.canSpeak = !mutedMember.canSpeak

            EventBus.getDefault().post(MsgEvent(MsgFlag.conferenceUpdated))//刷新成员列表
            //更新状态
            onMemberStateChange?.memberUpdated(mutedMember)
        }
    }

    //设置成员（管理员转换）
    fun managerChanged(conference: Conference?, action: ConferenceControl) {
        // isAdmin becomes true when the controlled member appears in conference.masters and false
        // when it does not.
        if (conference == null) {
            return
        }

        val controlledUser = action.controlled
        if (controlledUser != null) {
            val members = curConferenceInfo?.members
            val memberGrantManager = members?.find {
                it.cubeId == controlledUser.cubeId
            }

            if (memberGrantManager != null) {
                val masters = conference.masters
                // A null masters list leaves isAdmin unchanged.
                if (masters != null) {
                    val conferenceManager =
                        masters.find { it.cubeId == memberGrantManager.cubeId }

                    memberGrantManager.isAdmin = conferenceManager != null
                }
            }
        }
    }

    //会议五分钟倒计时
    private fun startCountDown(startTime: Long?, endTime: Long?) {
        // No timer is started without both times, or for meetings of five minutes or less.
        if (startTime == null || endTime == null) {
            return
        }

        // Gives the span between end and start in minutes. For example, 10:00 to 11:00 gives 60,
        // which passes the check below.
        val meetingMinutes = TimeUtils.getTimeSpan(endTime, startTime, TimeConstants.MIN)

        if (meetingMinutes <= 5) {
            return
        }

        // Milliseconds from now until five minutes before the end. With an end of 11:00 and a
        // current time of 10:30, this is 1,800,000 − 300,000 = 1,500,000 ms, or 25 minutes.
        val lastMinute = (endTime - TimeUtils.getNowMills()) - 300000

        LogUtil.i(
            "ConferenceStateListener",
            "开始会议倒计时；" +
                    "时间信息，开始时间：${TimeUtils.millis2String(startTime)}；结束时间：${TimeUtils.millis2String(endTime)}；" +
                    "timeSpan: $meetingMinutes；" +
                    "last5Min: $lastMinute"
        )

        // The timer ticks every minute, but ticks only log. Event MsgFlag.conferenceCountDown5MIN is posted once, when the
        // 5-minute mark is reached.
        conferenceTimer = object : CountDownTimer(lastMinute, 60000L) {
            override fun onFinish() {
                //倒计时结束
                LogUtil.i(
                    "ConferenceStateListener",
                    "倒计时结束"
                )
                EventBus.getDefault().post(MsgEvent(MsgFlag.conferenceCountDown5MIN))
            }

            // The logged value is the initial countdown length, not the time remaining.
            override fun onTick(millisUntilFinished: Long) {
                LogUtil.i(
                    "ConferenceStateListener",
                    "onTick 会议过了一分钟，》》$lastMinute"
                )
            }
        }.apply {
            // Starts immediately. The reference stays in conferenceTimer so that resetData can
            // cancel it.
            start()
        }
    }
}
