/*
 * Receives conference events from the Cube engine's conference service and logs each one. It
 * forwards the state-changing ones to the ConferenceManager singleton: new streams, destruction,
 * failure, member exit and updates. Invitation, accept/reject, creation, join, stream removal and
 * audio/video callbacks only log. The class keeps no state besides its log tag.
 * onConferenceUpdated splits an update either into per-action calls or into a plain conference
 * refresh.
 */
package com.garsavan.meeting_conference.service.listener

import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting_conference.service.ConferenceManager

import cube.service.common.model.CubeError
import cube.service.conference.ConferenceListener
import cube.service.conference.model.Conference
import cube.service.conference.model.ConferenceStream
import cube.service.conference.model.ControlAction
import cube.service.user.model.User

/**
 * 引擎会议状态监听
 */
class ConferenceStateListener : ConferenceListener {

    private val TAG: String = "ConferenceStateListener"

    /**
     * 增加了流
     */
    override fun onConferenceAddStream(conferenceStream: ConferenceStream?) {
        // The !! asserts make a null stream throw NullPointerException here, so onNewStreamAdded
        // is never reached with null. toString() appends this listener instance's identity to the
        // log line.
        LogUtil.i(
            TAG, "onConferenceAddStream conferenceId: ${conferenceStream!!.conferenceId}, cubeId: ${conferenceStream!!.cubeId}, 视频状态：${conferenceStream!!.status?.videoEnabled}, ${toString()}"
        )
        ConferenceManager.onNewStreamAdded(conferenceStream)
    }


    /**
     * 会议被接受邀请
     */
    override fun onConferenceAcceptInvited(
        conference: Conference?,
        inviter: User?,
        acceptMember: User?
    ) {
        LogUtil.i(TAG, "onConferenceAcceptInvited")
    }

    /**
     * 创建会议成功
     */
    override fun onConferenceCreated(conference: Conference, conferenceCreator: User) {
        LogUtil.i(TAG, "创建会议成功，会议号：${conference.conferenceId}，创建者：${conferenceCreator.displayName}")
    }

    /**
     * 会议销毁
     */
    override fun onConferenceDestroyed(conference: Conference?, user: User?) {
        LogUtil.i(TAG, "onConferenceDestroyed")
        // Forwarded even when conference is null; the user who destroyed the conference is not
        // passed on.
        ConferenceManager.onConferenceDestroyed(conference)
    }

    /**
     * 会议失败
     */
    override fun onConferenceFailed(conference: Conference?, errorInfo: CubeError?) {
        LogUtil.i(
            TAG,
            "onConferenceFailed errorInfo: ${errorInfo?.code} <> ${errorInfo?.desc}"
        )
        // Only the error is forwarded and the conference argument is dropped; a null errorInfo is
        // passed through as null.
        ConferenceManager.onConferenceError(errorInfo)
    }

    /**
     * 邀请成功
     */
    override fun onConferenceInvited(
        conference: Conference?,
        inviter: User?,
        invitedList: MutableList<User>?
    ) {
        LogUtil.i(TAG, "onConferenceInvited")
    }

    /**
     * 加入成功
     */
    override fun onConferenceJoined(conference: Conference, joinedMember: User) {
        LogUtil.i(
            TAG, "onConferenceJoined join CubeId: ${joinedMember.cubeId}"
        )
    }

    /**
     * 成员退出
     */
    override fun onConferenceQuited(conference: Conference?, quitMember: User?) {
        LogUtil.i(TAG, "onConferenceQuited")
        // Passes the possibly-null quitting member; the conference it left is not passed.
        ConferenceManager.memberQuit(quitMember)
    }

    /**
     * 拒绝邀请
     */
    override fun onConferenceRejectInvited(
        conference: Conference?,
        inviter: User?,
        rejectMember: User?
    ) {
        LogUtil.i(TAG, "onConferenceRejectInvited")
    }

    /**
     * 移除流
     */
    override fun onConferenceRemoveStream(conferenceStream: ConferenceStream?) {
        LogUtil.i(TAG, "onConferenceRemoveStream")
    }

    /**
     * 会议更新
     */
    override fun onConferenceUpdated(conference: Conference?) {
        LogUtil.i(TAG, "onConferenceUpdated")
        if (conference == null) return
        // A null actions list skips this whole block, so in that case neither the per-action calls
        // nor conferenceUpdated run.
        conference.actions?.apply {
            forEach {
                // Each action is matched against KICK, MUTE and PRESENTER, and any other action
                // type is ignored. KICK and MUTE pass only the controlled member, while PRESENTER
                // passes the conference together with the whole action.
                if (it.action == ControlAction.KICK) {//被踢
                    ConferenceManager.conferenceKickMember(it.controlled)
                } else if (it.action == ControlAction.MUTE) {//禁言
                    ConferenceManager.conferenceMemberMute(it.controlled)
                } else if (it.action == ControlAction.PRESENTER) {//主持人转让
                    ConferenceManager.conferenceManagerChanged(
                        conference,
                        it
                    )
                }
            }

            // True only for an empty, non-null list, meaning an update that carries no control
            // actions. For example, actions = [MUTE] calls conferenceMemberMute once and skips
            // this branch, while actions = [] calls only conferenceUpdated.
            if (size <= 0) {//不处理其他操作，只是更新会议
                ConferenceManager.conferenceUpdated(conference)
            }
        }
    }

    /**
     * 音频状态更新
     */
    override fun onAudioEnabled(conference: Conference?, audioEnabled: Boolean) {
        LogUtil.i(TAG, "音频状态更新；会议号：${conference?.conferenceId}，音频状态：$audioEnabled")
    }

    /**
     * 视频状态更新
     */
    override fun onVideoEnabled(conference: Conference?, videoEnabled: Boolean) {
        LogUtil.i(TAG, "视频状态更新；会议号：${conference?.conferenceId}，视频状态：$videoEnabled")
    }
}
