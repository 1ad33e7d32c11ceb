/*
 * Holds one conference participant's identity, role flags and live media state, with a view slot
 * for rendering their video. Companion factories build instances from server records or as empty
 * placeholders. updateMember then refreshes selected mutable flags in place, so an existing
 * instance and its attached view can be kept across server updates.
 */
package com.garsavan.meeting_conference.bean

import android.view.LayoutInflater
import android.view.View

import com.garsavan.meeting_conference.R

data class MemberInfo(
    val cubeId: String,
    val nickName: String,
    val conferenceId: String,
    val conferenceName: String,
    val joinTime: Long, //加入时间
    val avatar: String,
    var isAdmin: Boolean, //是否是管理员
    val isCreator: Boolean, //是否是主持人
    val uid: String,
    var canSpeak: Boolean,//是否禁言 true 可以说话 false 禁言
    var audioEnabled: Boolean,  //麦克风
    var video: View?,
    var videoStreamId: String,
    var videoEnabled: Boolean, //camera

    var videoState: VideoState,
    var cacheVideoState: VideoState
) {

    companion object {
        /**
         * Server flags are string codes: isAdmin and isMaster become true only for "1", and
         * canSpeak only for "2", so null or any other value yields false. Missing text fields
         * become "" and a missing joinTime becomes 0, while audio and video start enabled in the
         * Loading state.
         */
        fun transform(serverMemberBean: ServerMemberBean, conNo: String): MemberInfo {
            return MemberInfo(
                cubeId = serverMemberBean.memberCube ?: "",
                nickName = serverMemberBean.uname ?: "",
                conferenceId = conNo,
                conferenceName = serverMemberBean.uname ?: "",
                joinTime = serverMemberBean.joinTime ?: 0,
                avatar = serverMemberBean.headShot ?: "",
                isAdmin = serverMemberBean.isAdmin == "1",
                isCreator = serverMemberBean.isMaster == "1",
                uid = serverMemberBean.uid,
                canSpeak = serverMemberBean.silenced == "2",

                audioEnabled = true,
                video = null,
                videoStreamId = "",
                videoEnabled = true,
                videoState = VideoState.Loading,
                cacheVideoState = VideoState.Loading,
            )
        }

        /**
         * Placeholder for a known cubeId without profile data: speaking is off, video is disabled
         * and both video states are Empty.
         */
        fun emptyMember(cubeId: String, isAdmin: Boolean, isCreator: Boolean): MemberInfo {
            return MemberInfo(
                cubeId = cubeId,
                nickName = "",
                conferenceId = "",
                conferenceName = "",
                joinTime = 0,
                avatar = "",
                isAdmin = isAdmin,
                isCreator = isCreator,
                uid = "",
                canSpeak = false,
                audioEnabled = true,
                video = null,
                videoStreamId = "",
                videoEnabled = false,
                videoState = VideoState.Empty,
                cacheVideoState = VideoState.Empty,
            )
        }

        //带占位view的空成员
        fun emptyMember(layoutInflater: LayoutInflater): MemberInfo {
            // The holder layout is inflated with a null parent, so the view is not attached yet
            // and can be added to any container.
            return MemberInfo(
                cubeId = "",
                nickName = "",
                conferenceId = "",
                conferenceName = "",
                joinTime = 0,
                avatar = "",
                isAdmin = false,
                isCreator = false,
                uid = "",
                canSpeak = false,
                audioEnabled = true,
                video = layoutInflater.inflate(R.layout.layout_member_holder, null),
                videoStreamId = "",
                videoEnabled = false,
                videoState = VideoState.Empty,
                cacheVideoState = VideoState.Empty,
            )
        }
    }

    /**
     * Only isAdmin, canSpeak and videoEnabled are copied, so this instance keeps its view, stream
     * id, audio flag and video states.
     */
    fun updateMember(member: MemberInfo) {
        this.isAdmin = member.isAdmin
        this.canSpeak = member.canSpeak
        this.videoEnabled = member.videoEnabled
    }
}
