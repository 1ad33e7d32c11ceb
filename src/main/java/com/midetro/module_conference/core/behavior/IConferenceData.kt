/*
 * Declares the state and operations of one live conference: the room id, the current member, the
 * conference info, the member list, a read-only manager and the chat list, plus calls for setup,
 * member changes, server-side events and teardown. Its own comments order setup as
 * createConference first and videoStreamJoin second.
 */
package com.midetro.module_conference.core.behavior

import com.qualelia.core.entity.Participant
import com.qualelia.core.entity.SurfaceViewHolder
import com.midetro.module_conference.core.bean.ConferenceInfo
import com.midetro.module_conference.core.bean.MChatItemBean
import com.midetro.module_conference.core.bean.MemberInfo
import com.midetro.module_conference.core.bean.ServerMemberBean

interface IConferenceData{


    //获取会议ID房间号
    var conferenceId: String

    //当前成员
    var curMember: MemberInfo?
    var conferenceInfo: ConferenceInfo?

    var members: MutableList<MemberInfo>
    //管理员
    val manager: MemberInfo?

    var chatList :MutableList<MChatItemBean>

    //1.1首先创建会议
    fun createConference()
    //1.2启动流
    fun videoStreamJoin(localViewHolder:SurfaceViewHolder?)

     fun release()

    fun queryAvatarFromServer()

    //更新当前成员头像
    fun updateCurMemberAvatar(serverMembers: List<ServerMemberBean>)

    // 专门处理服务器被kick出的情况
    fun beKicked()
    // 专门处理服务器结束会议的情况
    fun conferenceDissolved()

    /*数据操作部分*/
    fun receiveAMessage(message: String?, fromJid: String?)

    //切换本地成员视频状态
    fun switchLocalMemberVideoState()

    fun setMyselfManager()

    //处理参会人退网
    fun memberLeaved(endPoint: String?)

    //上线时处理可能漏掉的新人
    fun checkMemberState(memberList: List<Participant>)

    fun showBadNetworkHint()

    /**
     * Handles one Participant at a time, whereas checkMemberState takes a whole list of them.
     */
    fun createJoinMemberInfo(newParticipant: Participant)

    fun cancelTimer()

}
