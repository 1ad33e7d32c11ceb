/*
 * Holds one conference member's identity and media state in mutable fields, so callers can update
 * it in place. Three companion factories build instances. createMemberBySdkUser builds the current
 * user from the SDK user, the app's current user and the stored entry preferences. transform
 * builds a member from a server Participant. transformByMember copies an existing member with a
 * new video holder.
 */
package com.midetro.module_conference.core.bean

import com.qualelia.core.entity.Participant
import com.qualelia.core.entity.SurfaceViewHolder
import com.qualelia.core.entity.UserInfo
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.db.sp.SPManager

/**
 * @description 会议成员信息
 */
data class MemberInfo( var serverUid: String,
                       val sdkJid: String,
                       var mobile: String?,
                       var avatar: String,
                       var avatarTxt: String,//头像文本
                       var nickName: String,
                       var isManager: Boolean,
                       var audioEnabled: Boolean,
                       var videoEnabled: Boolean,
                       var speakerEnabled: Boolean,
                       var managerCanUnlockMute: Boolean, //是否允许管理员解除本方静音
                       var showVideo: Boolean,
                       var videoHolder: SurfaceViewHolder?) {
    companion object {
        /**
         * Returns a new instance that keeps every field of memberInfo except videoHolder, and
         * leaves the original unchanged.
         */
        fun transformByMember(memberInfo: MemberInfo, videoHolder: SurfaceViewHolder): MemberInfo {
            return memberInfo.run {
                MemberInfo(serverUid, sdkJid, mobile, avatar, avatarTxt, nickName, isManager,
                        audioEnabled, videoEnabled, speakerEnabled, managerCanUnlockMute, showVideo, videoHolder)
            }
        }

        /**
         * The avatar is empty, and avatarTxt and nickName both take the SDK user name. Audio and
         * video start from the stored entry preferences, with the speaker on, no manager role and
         * no video shown.
         */
        fun createMemberBySdkUser(sdkCurUser: UserInfo): MemberInfo {
            return MemberInfo(CurrentUser.userId,
                    sdkCurUser.jid,
                    CurrentUser.currentUser?.mobile,
                    "",
                    sdkCurUser.getmUserName(),
                    sdkCurUser.getmUserName(),
                    false,
                    SPManager.audioEnableWhenEntry(),
                    SPManager.videoEnableWhenEntry(),
                    true,
                    false,
                    false,
                    null)
        }

        /**
         * serverUid, mobile and avatar are empty. The mute flags are negated, so isGetMuteMic true
         * gives audioEnabled false.
         */
        fun transform(serverMember: Participant): MemberInfo {
            return MemberInfo("", serverMember.jid,
                    "", "", serverMember.nickname,
                    serverMember.nickname, serverMember.isHost,
                    !serverMember.isGetMuteMic, !serverMember.isGetVideoStatus,
                    true, false, false, null)
        }
    }
}
