/*
 * Keeps the state of the one conference in progress: its id and info, the member list, the chat
 * history, the local member and whoever is sharing a screen. `createConference` seeds the member
 * list with the local member, and each event handler later ignores or drops data while that list
 * is empty. SDK events arrive as video streams, participant snapshots, messages, departures and
 * kicks. Each one updates the matching `MemberInfo`, found by `sdkJid`, and then notifies every
 * registered listener or chat receiver. Server queries add avatars, server uids and manager
 * rights. `release` resets all of this.
 */
package com.midetro.module_conference.core

import android.os.CountDownTimer
import android.os.Handler
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.qualelia.core.entity.Participant
import com.qualelia.core.entity.SurfaceViewHolder
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.ConferenceInfo
import com.midetro.module_conference.core.bean.MChatItemBean
import com.midetro.module_conference.core.bean.MemberInfo
import com.midetro.module_conference.core.bean.ServerConferenceBean
import com.midetro.module_conference.core.bean.ServerMemberBean
import com.midetro.module_conference.core.behavior.IConferenceData

object ConferenceData : IConferenceData {
    
    override var conferenceId: String = ""
    
    override var conferenceInfo: ConferenceInfo? = null
    
    /**
     * Order of arrival is kept, and after `createConference` the local member is first. Every
     * lookup takes the first member whose `sdkJid` matches.
     */
    override var members: MutableList<MemberInfo> = mutableListOf()
    
    override var chatList: MutableList<MChatItemBean> = mutableListOf()
    
    override var curMember: MemberInfo? = null
    
    /**
     * A separate `MemberInfo` built from the sharing member and the screen holder. Only
     * `shareScreenOver` clears it, and only for a matching jid.
     */
    var shareScreenMember: MemberInfo? = null
    
    
    /**
     * Listeners are called in the order they were added. Only `release` removes them.
     */
    private val membersStateChangeList: MutableList<MemberStateChangeListener> = mutableListOf()
    
    var conferenceChatReceiverList: MutableList<ConferenceChatReceiver> = mutableListOf()
    
    /**
     * At most one countdown runs at a time, because `startCountDown` cancels the previous timer
     * before it creates a new one.
     */
    private var conferenceTimer: CountDownTimer? = null
    /**
     * A `Handler` built with no argument binds to the `Looper` of whichever thread first touches
     * this object.
     */
    val mainHandler = Handler()
    var showedMemberSize: Int = 0
    /**
     * These three caches are keyed by SDK jid. They hold server data and camera streams that
     * arrive before the participant is in `members`, and `createJoinMemberInfo` reads from them.
     * Entries stay until `release`.
     */
    private val cacheAvatar = HashMap<String, String>()
    private val cacheServerUid = HashMap<String, String>()
    private val cacheVideoStream = HashMap<String, SurfaceViewHolder>()
    /**
     * While this is true, the next screen share waits 10 seconds before its member is looked up.
     */
    var firstTimeScreenShareAdded: Boolean = true

    // The same values in the call form some callers use.
    @JvmName("curMemberValue") fun getCurMember() = curMember
    @JvmName("conferenceInfoValue") fun getConferenceInfo() = conferenceInfo
    @JvmName("membersValue") fun getMembers() = members
    @JvmName("firstTimeScreenShareAddedValue") fun setFirstTimeScreenShareAdded(added: Boolean) { firstTimeScreenShareAdded = added }
    
    /**
     * After this, `conferenceId` is empty, which `conferenceDissolved` treats as already having
     * left. The timer is cancelled so it cannot fire `left15Min` on a finished meeting.
     */
    override fun release() {
        conferenceId = ""
        conferenceInfo = null
        members.clear()
        chatList.clear()
        curMember = null
        conferenceTimer?.cancel()
        membersStateChangeList.clear()
        conferenceChatReceiverList.clear()
        showedMemberSize = 0
        cacheAvatar.clear()
        cacheServerUid.clear()
        cacheVideoStream.clear()
        ConferenceController.reset()
        ConferenceManager.conferenceStateChangeList.clear()
    }
    
    /**
     * Returns without changing anything if either the server conference or the SDK user is
     * missing. Otherwise the local member becomes the first entry in `members`.
     */
    override fun createConference() {
        val serverConference = ConferenceManager.serverConference ?: return
        val userInfo = ConferenceManager.sdkUserInfo ?: return
        conferenceId = serverConference.conNoServer
        conferenceInfo = ConferenceInfo.transform(serverConference)
        curMember = MemberInfo.createMemberBySdkUser(userInfo)
        members.add(curMember!!)
    }
    
    /**
     * The countdown is set to end 15 minutes before `endTime`. For example, with a 10:00–11:00
     * meeting and the time now 10:20: the span is 60 minutes, so it passes the 5-minute check, and
     * the duration is 40 − 15 = 25 minutes, so `left15Min` fires at 10:45. If fewer than 15
     * minutes remain, the duration is negative, and Android's `CountDownTimer.start` then calls
     * `onFinish` at once.
     */
    internal fun startCountDown(startTime: Long?, endTime: Long?) {
        if (startTime == null || endTime == null) {
            return
        }
        // time span in minutes
        val timeSpan = TimeUtils.getTimeSpan(endTime, startTime, TimeConstants.MIN)
        if (timeSpan <= 5) {
            return
        }
        val millisUntilFifteenMinLeft = endTime - TimeUtils.getNowMills() - (1000 * 60 * 15)
        LogUtil.iWithoutTime(
            "mConference>>",
            "开始会议倒计时；时间信息，开始时间：${TimeUtils.millis2String(startTime)}；结束时间：${
                TimeUtils.millis2String(
                    endTime
                )
            }；timeSpan: $timeSpan；last5Min: $millisUntilFifteenMinLeft"
        )
        // Cancelling first makes sure a repeated call does not leave two timers, each firing
        // `left15Min`.
        conferenceTimer?.cancel()
        conferenceTimer =
            object : CountDownTimer(millisUntilFifteenMinLeft, 60000L) {
                override fun onFinish() {
                    ConferenceViewController.left15Min()
                }
                
                override fun onTick(millisUntilFinished: Long) {
                    LogUtil.iWithoutTime(
                        "mConference>>",
                        "onTick 会议过了一分钟，》》$millisUntilFifteenMinLeft"
                    )
                }
            }
        conferenceTimer?.start()
    }
    
    override fun cancelTimer() {
        conferenceTimer?.cancel()
    }
    
    /**
     * Screen-share holders go down a separate path. A camera holder is attached to its member and
     * reported as a Video change. If no member has that jid yet, the holder is cached so that
     * `createJoinMemberInfo` can attach it when the participant appears. Before
     * `createConference`, holders are dropped without being cached.
     */
    override fun videoStreamJoin(localViewHolder: SurfaceViewHolder?) {
        localViewHolder ?: return
        if (members.isEmpty()) {
            return
        }
        LogUtil.i(
            "mConference>>",
            "加入视频流的id:${localViewHolder.jid}, 是否是屏幕分享: ${localViewHolder.isScreen}"
        )
        if (localViewHolder.isScreen) {
            fetchScreenShare(localViewHolder)
            return
        }
        val info = members.firstOrNull { it.sdkJid == localViewHolder.jid }
        if (info != null) {
            LogUtil.i("mConference>>", "找到视频流对应的成员")
            info.videoHolder = localViewHolder
            membersStateChangeList.forEach {
                it.onMemberStateUpdated(info, MemberState.Video)
            }
        } else {
            cacheVideoStream[localViewHolder.jid] = localViewHolder
            return
        }
    }
    
    /**
     * Only the first share waits, because the flag is cleared right away, whether or not the
     * delayed lookup later succeeds. `setFirstTimeScreenShareAdded(true)` brings the delay back.
     */
    private fun fetchScreenShare(localViewHolder: SurfaceViewHolder) {
        if (firstTimeScreenShareAdded) {
            Handler().postDelayed({
                fetchScreenStream(localViewHolder)
            }, 10000)
        } else {
            fetchScreenStream(localViewHolder)
        }
        firstTimeScreenShareAdded = false
    }
    
    /**
     * Does nothing if no member has the holder's jid when it runs. For a delayed first share, that
     * jid is checked 10 seconds later.
     */
    private fun fetchScreenStream(shareViewHolder: SurfaceViewHolder) {
        getMemberByJid(shareViewHolder.jid)?.also {
            shareScreenMember = MemberInfo.transformByMember(it, shareViewHolder)
            ConferenceViewController.showShareScreen(true)
        }
    }
    
    /**
     * A removed holder ends the share only if its jid equals the `sdkJid` stored in
     * `shareScreenMember`. Any other removed holder is ignored.
     */
    fun shareScreenOver(removedView: SurfaceViewHolder) {
        shareScreenMember?.also {
            if (it.sdkJid == removedView.jid) {
                ConferenceViewController.showShareScreen(false)
                shareScreenMember = null
            }
        }
    }
    
    fun getMemberByJid(jid: String): MemberInfo? {
        return members.firstOrNull { it.sdkJid == jid }
    }
    
    /**
     * Does nothing without `conferenceInfo`. Each failure retries after one second. Since every
     * retry checks `conferenceInfo` again, the retries stop once `release` has cleared it.
     */
    override fun queryAvatarFromServer() {
        conferenceInfo?.also { conference ->
            val service =
                RemoteRepository.queryConferenceDetailWithMembers(conference.serverConNo)
            service.enqueue(object : NetworkCallback<ConferenceBean> {
                override fun onSuccess(result: ConferenceBean?) {
                    result ?: return
                    filterAvatar(result.conference)
                }
                
                override fun onFailed(errorCode: Int, errorMsg: String) {
                    Handler().postDelayed({
                        queryAvatarFromServer()
                    }, 1000)
                }
            })
        }
    }
    
    /**
     * A server list shorter than the local one means the server has not yet registered everyone.
     * For example, with 4 local members and 3 from the server, the query is repeated after one
     * second. When the list is complete, avatar, uid and mobile are copied onto the matching
     * members. A single Avatar update with a null member is then sent for the whole list.
     */
    private fun filterAvatar(conference: ServerConferenceBean) {
        val memberList = conference.members
        if (memberList.isNullOrEmpty() || memberList.size < members.size) {
            LogUtil.iWithoutTime("mConference>>", "1秒后重新获取头像")
            Handler().postDelayed({
                queryAvatarFromServer()
            }, 1000)
            return
            
        }
        memberList.forEach { memberBean ->
            val info = members.firstOrNull { it.sdkJid == memberBean.userJid }
            if (info != null) {
                info.avatar = memberBean.headShot ?: ""
                info.serverUid = memberBean.uid ?: ""
                info.mobile = memberBean.mobile
            }
        }
        membersStateChangeList.forEach {
            it.onMemberStateUpdated(null, MemberState.Avatar)
        }
    }
    
    /**
     * Sets the local member's avatar, and sets its manager flag from `isAdmin == "1"`. A manager
     * triggers the booked-meeting countdown and asks for manager privileges. If no server member
     * is an admin, a local member who is master (`isMaster == "1"`) takes the manager role the
     * same way. An admin local member is itself the admin found, so the second branch does not run
     * for it.
     */
    override fun updateCurMemberAvatar(serverMembers: List<ServerMemberBean>) {
        val curM = curMember ?: return
        serverMembers.firstOrNull { it.userJid == curM.sdkJid }?.also {
            curMember?.avatar = it.headShot ?: ""
            curMember?.isManager = it.isAdmin == "1"
            if (curMember!!.isManager) {
                needCountDown()
                ConferenceController.getManagerPrivilege()
            }
            //没有管理员且自己是主持人时，设为管理员
            serverMembers.firstOrNull { member -> member.isAdmin == "1" }?.also {
            } ?: run {
                if (it.isMaster == "1") {
                    curMember?.isManager = true
                    needCountDown()
                    ConferenceController.getManagerPrivilege()
                }
            }
            membersStateChangeList.forEach { listener ->
                listener.onMemberStateUpdated(curMember, MemberState.Avatar)
            }
        }
        // The caches are filled for every server member, even when the local member is not found
        // in the list.
        serverMembers.forEach {
            cacheAvatar[it.userJid ?: ""] = it.headShot ?: ""
            cacheServerUid[it.userJid ?: ""] = it.uid ?: ""
        }
    }
    
    /**
     * A message from a jid not in `members` is dropped: it is not stored and no receiver hears of
     * it. The last three flags mark a message from the local member, from the current manager, and
     * from the master, where the master is matched by server uid.
     */
    override fun receiveAMessage(message: String?, fromJid: String?) {
        if (members.isEmpty()) {
            return
        }
        members.firstOrNull { it.sdkJid == fromJid }?.also {
            val mChatItemBean = MChatItemBean(
                it.avatar,
                it.nickName,
                message ?: "",
                curMember?.sdkJid == fromJid,
                manager?.sdkJid == it.sdkJid,
                conferenceInfo?.masterUid == it.serverUid
            )
            chatList.add(mChatItemBean)
            conferenceChatReceiverList.forEach { chatReceiver ->
                chatReceiver.onChatReceived(mChatItemBean)
            }
        }
    }
    
    
    /**
     * `checkManagerState` clears every flag before it sets one, so that path leaves at most one
     * manager.
     */
    override val manager: MemberInfo?
        get() = members.firstOrNull { it.isManager }
    
    fun hasManager(): Boolean {
        return manager != null
    }
    
    /**
     * With no manager, this is false while a local member exists. It is true only when `curMember`
     * is also null.
     */
    fun curMemberIsManager(): Boolean {
        return manager?.sdkJid == curMember?.sdkJid
    }
    
    override fun memberLeaved(endPoint: String?) {
        LogUtil.i("mConference>>", "有成员离开，endPoint>> $endPoint")
        endPoint ?: return
        // The match is on a substring, so the first jid that contains `endPoint` is removed, not
        // only an exact match.
        val info = members.firstOrNull { it.sdkJid.contains(endPoint) }
        LogUtil.i("mConference>>", "成员离开前有${members.size}个成员")
        info?.also {
            members.remove(it)
            LogUtil.i("mConference>>", "成员离开后有${members.size}个成员")
            membersStateChangeList.forEach { listener ->
                listener.onMemberLeaved(it)
            }
        }
    }
    
    /**
     * 检测成员信息是否改变
     */
    override fun checkMemberState(memberList: List<Participant>) {
        //信令返回的成员们，比较每个成员的状态信息
        memberList.forEach {
            val info = members.firstOrNull { member ->
                member.sdkJid == it.jid
            }
            if (info != null) {
                checkAudioState(it, info)
                checkVideoState(it, info)
                checkNameState(it, info)
                checkManagerState(it, info)
            } else {
                //不存在的话添加一个
                LogUtil.iWithoutTime("mConference>>", "${it.nickname} 加入会议，创建他的会议信息")
                createJoinMemberInfo(it)
            }
        }
    }
    
    /**
     * 创建新加入的参会成员信息
     */
    override fun createJoinMemberInfo(newParticipant: Participant) {
        LogUtil.iWithoutTime(
            "mConference>>",
            "本地参会成员有：${members} <<>> 新加入的参会成员jid: ${newParticipant.jid}"
        )
        val info = members.firstOrNull { it.sdkJid == newParticipant.jid }
        if (info == null) {
            val joinedInfo = MemberInfo.transform(newParticipant)
            joinedInfo.avatar = cacheAvatar[joinedInfo.sdkJid] ?: ""
            joinedInfo.serverUid = cacheServerUid[joinedInfo.sdkJid] ?: ""
            cacheVideoStream[joinedInfo.sdkJid]?.also { localViewHolder ->
                joinedInfo.videoHolder = localViewHolder
            }
            members.add(joinedInfo)
            membersStateChangeList.forEach { listener ->
                listener.onMemberJoined(joinedInfo)
            }
        }
    }
    
    /**
     * Each change to the local member's flag, whether gained or lost, calls `needCountDown`. A
     * change to anyone else's flag cancels the countdown.
     */
    private fun checkManagerState(newState: Participant, localMember: MemberInfo) {
        val isManager = newState.isHost
        if (isManager != localMember.isManager) {
            //先清空所有的，再赋值
            members.forEach {
                it.isManager = false
            }
            localMember.isManager = isManager
            membersStateChangeList.forEach { listener ->
                listener.onMemberStateUpdated(localMember, MemberState.Manager)
            }
            if (localMember.sdkJid == curMember?.sdkJid) {
                needCountDown()
            } else {
                conferenceTimer?.cancel()
            }
        }
    }
    
    private fun checkNameState(newState: Participant, localMember: MemberInfo) {
        val nickname = newState.nickname
        if (nickname != localMember.nickName) {
            localMember.nickName = nickname
            membersStateChangeList.forEach { listener ->
                listener.onMemberStateUpdated(localMember, MemberState.Name)
            }
        }
    }
    
    /**
     * `isGetMuteMic` being true means muted. The toggle runs only when the two values differ, so
     * it amounts to assigning the new value.
     */
    private fun checkAudioState(newState: Participant, localMember: MemberInfo) {
        val audioEnabled = !newState.isGetMuteMic
        if (audioEnabled != localMember.audioEnabled) {
            localMember.audioEnabled = !localMember.audioEnabled
            membersStateChangeList.forEach { listener ->
                listener.onMemberStateUpdated(localMember, MemberState.Audio)
            }
        }
    }
    
    private fun checkVideoState(newState: Participant, localMember: MemberInfo) {
        // `isGetVideoStatus` being true means camera off, and it is handled the same way as audio.
        val videoEnabled = !newState.isGetVideoStatus
        if (videoEnabled != localMember.videoEnabled) {
            localMember.videoEnabled = !localMember.videoEnabled
            membersStateChangeList.forEach { listener ->
                listener.onMemberStateUpdated(localMember, MemberState.Video)
            }
        }
    }
    
    /**
     * Listeners are notified even when `curMember` is null, and they then get a null member.
     */
    override fun switchLocalMemberVideoState() {
        curMember?.also {
            curMember?.videoEnabled = !(curMember?.videoEnabled ?: false)
        }
        membersStateChangeList.forEach { listener ->
            listener.onMemberStateUpdated(curMember, MemberState.Video)
        }
    }
    
    /**
     * Only booked conferences get the 15-minute warning.
     */
    private fun needCountDown() {
        if (conferenceInfo?.isBook == true) {
            //预约会议，倒计时
            LogUtil.iWithoutTime("mConference>>", "预约会议开始倒计时")
            queryDelayed(conferenceId)
        }
    }
    
    /**
     * The fetched details decide only `canDelay`. The countdown then uses the begin and end times
     * already stored in `conferenceInfo`. A failure is logged and not retried.
     */
    private fun queryDelayed(conferenceNo: String) {
        val service =
            RemoteRepository.queryConferenceDetailByNo(conferenceNo)
        service.enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                if (result != null) {
                    LogUtil.i(result.toString())
                    val conferenceInfo: ConferenceInfo =
                        ConferenceInfo.transform(result.conference)
                    if (!conferenceInfo.canDelay) {
                        LogUtil.i("重新获取会议信息，canDelay应该为false::::" + conferenceInfo.canDelay)
                    } else {
                        LogUtil.i("重新获取会议信息，canDelay应该为true::::" + conferenceInfo.canDelay)
                        startCountDown(
                            ConferenceData.conferenceInfo?.beginTime,
                            ConferenceData.conferenceInfo?.endTime
                        )
                    }
                }
            }
            
            override fun onFailed(errorCode: Int, errorMsg: String) {
                LogUtil.i("重新获取会议信息,$errorMsg")
            }
        })
    }
    
    /**
     * Adding the same listener twice makes it receive every event twice.
     */
    fun addMemberStateChangeListener(memberStateChangeListener: MemberStateChangeListener) {
        membersStateChangeList.add(memberStateChangeListener)
    }
    
    /**
     * Listeners hear of the kick before `exitMeeting` runs.
     */
    override fun beKicked() {
        ConferenceManager.beKicked()
        membersStateChangeList.forEach { listener ->
            listener.beKicked()
        }
        ConferenceController.exitMeeting()
    }
    
    override fun conferenceDissolved() {
        // A host who ended the meeting has left it already when the dissolution reaches them.
        if (conferenceId.isEmpty()) return
        ConferenceManager.conferenceDissolved()
        ConferenceController.exitMeeting()
    }
    
    override fun showBadNetworkHint() {
        ConferenceViewController.showBadNetworkDialog()
    }
    
    /**
     * The flag is set after 300 ms. Unlike `checkManagerState`, this does not clear other members'
     * flags, so `manager` returns whichever flagged member comes first in the list.
     */
    fun setCurMemberManager(status: Boolean) {
        Handler().postDelayed({
            curMember?.isManager = status
            membersStateChangeList.forEach { listener ->
                listener.onMemberStateUpdated(curMember, MemberState.Manager)
            }
        }, 300)
    }
    
    override fun setMyselfManager() {
    }
    
}
