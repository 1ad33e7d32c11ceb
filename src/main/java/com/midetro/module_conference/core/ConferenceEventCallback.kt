/*
 * Receives the conference SDK's event callbacks and forwards the ones the app acts on to
 * ConferenceData, ConferenceController and ConferenceManager. Each of these events is logged and
 * then posted as a task to ConferenceData.mainHandler. As a result, state changes and view updates
 * run on that handler's thread in the order they were posted, not on the calling thread. Host and
 * moderator commands arrive as integer codes and are routed by managerControl and operateOnMain;
 * codes they do not list are ignored. The remaining callbacks, such as whiteboard, recording,
 * stats and raise-hand events, only write a log line.
 */
package com.midetro.module_conference.core

import com.qualelia.core.entity.Participant
import com.qualelia.core.entity.Stats
import com.qualelia.core.entity.SurfaceViewHolder
import com.qualelia.core.entity.VideoStats
import com.qualelia.core.interfaces.ManisApiInterface
import com.garsavan.meeting.lib_common.log.LogUtil

/**
 * Des: 监听会议事件回调
 */
class ConferenceEventCallback : ManisApiInterface.UpdateUIEvents {

    companion object {
        /**
         * Log tag shared by this class and ConferenceController.
         */
        const val conferenceTag = "mConference>>"
    }

    /* 有视频路数增加 */
    override fun onAddStream(remoteView: SurfaceViewHolder?) {

        LogUtil.iWithoutTime(conferenceTag, "onAddStream")
        // Each added stream adds its view and then queries avatars from the server again.
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                ConferenceData.videoStreamJoin(remoteView)
                ConferenceData.queryAvatarFromServer()
            }
        })
    }

    /* 本地视频流添加成功的回调 */
    override fun onAddLocalStream(localViewHolder: SurfaceViewHolder?) {
        LogUtil.iWithoutTime(conferenceTag, "onAddLocalStream")
        // Runs as one posted task. The conference is created and reported to ConferenceManager
        // before the local view is added, then user binding and the invite check follow, in that
        // order, with no other queued task in between.
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                ConferenceData.createConference()
                ConferenceManager.conferenceCreated()
                ConferenceData.videoStreamJoin(localViewHolder)
                ConferenceManager.bindUserInfo()
                ConferenceManager.needInviteContact()
            }
        })
    }

    /* 参会设备状态更改回调 */
    override fun updatePartcipantList(memberList: List<Participant>?) {
        LogUtil.iWithoutTime(conferenceTag, "updatePartcipantList, >> $memberList")
        // A null list is dropped here, before any task is posted; a non-null list is handed to
        // checkMemberState later on the handler thread.
        memberList ?: return
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                ConferenceData.checkMemberState(memberList)
            }
        })
    }

    /* 收到会议操作
    *  tag - 操作类型（3：管理员静音；7：管理员权限变更）
    *  status - 开关状态
    * */
    override fun beMeetingSuperAdministratorControl(tag: Int, status: Boolean, info: String?) {
        LogUtil.i(conferenceTag, "beMeetingSuperAdministratorControl, tag: $tag, status: $status, info: $info")
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                managerControl(tag, status)
            }
        })
    }

    /**
     * Example: tag 3 with status true calls muteCurMember. Tag 3 with false calls
     * unlockCurMemberMute, which reopens the mic only when the user did not close it or is a
     * manager. Tag 7 passes status on as the current member's manager flag. Any other tag does
     * nothing.
     */
    private fun managerControl(tag: Int, status: Boolean) {
        when (tag) {
            //管理员集体闭麦 这里判断当前终端会变为闭麦
            3 -> {
                LogUtil.i(conferenceTag, "收到管理员静音操作》》 是否静音：$status")
                if (status)
                    ConferenceController.muteCurMember()
                else
                    ConferenceController.unlockCurMemberMute()
            }
            7 -> {
                ConferenceData.setCurMemberManager(status)
            }
        }
    }

    /* 收到主持人或管理员的操作
    * operate - 操作（true：禁音、强制参会者退出、改变管理员；false解除禁音、结束会议
    * type - 操作类型（1：禁音；3：强制退出（true）/结束会议（false）；4：成为管理员）
    * nickname - 操作者昵称（无用）
    * */
    override fun beHostToOperate(operate: Boolean, type: Int, nickname: String?) {
        LogUtil.iWithoutTime(conferenceTag, "beHostToOperate；operate: $operate，type: $type，nickname：$nickname")
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                operateOnMain(operate, type)
            }
        })
    }



    /**
     * Type 1 with false goes through the same unlock rule as a mute-all release. Type 4 acts only
     * on true, so a false value changes nothing. Unlisted types are ignored.
     */
    private fun operateOnMain(operate: Boolean, type: Int) {
        when (type) {
            //当前和禁音条件一致
            1 -> {
                if (operate)
                    ConferenceController.curMemberBeMute(operate)
                else
                    ConferenceController.unlockCurMemberMute()
            }
            //被移除会议或会议结束
            3 -> {
                if (operate)
                    ConferenceData.beKicked()
                else
                    ConferenceData.conferenceDissolved()
            }
            //转交管理
            4 -> {
                if (operate) {
                    ConferenceData.setMyselfManager()
                }
            }
        }
    }

    /* 会议聊天消息回调 */
    override fun iMMessageRecever(content: String?, nick: String?, toJid: String?, fromJid: String?) {
        // Read before the post, on the thread that delivered the callback, so the log shows which
        // thread that was.
        val thread = Thread.currentThread()
        LogUtil.iWithoutTime(
            conferenceTag,
            "iMMessageRecever message: $content; name: $nick; toJid: $toJid; fromJid: $fromJid; <<>> ${thread.name}"
        )
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                // fromJid is used as the sender; null content or a null jid is passed on
                // unchanged.
                ConferenceData.receiveAMessage(content, fromJid)
            }
        })
    }

    /* 参与方离开会议 */
    override fun memberLeave(endPoint: String?) {
        LogUtil.iWithoutTime(conferenceTag, "memberLeave >>>> endPoint: $endPoint")
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                // endPoint is passed on even when it is null.
                ConferenceData.memberLeaved(endPoint)
            }
        })
    }

    /* 有视频路数减少 */
    override fun onRemoveStream(removedView: SurfaceViewHolder?) {
        LogUtil.iWithoutTime(conferenceTag, "onRemoveStream")
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                // Only screen-share streams are handled; other removed views are logged and
                // otherwise ignored.
                removedView?.let {
                    if (it.isScreen) {
                        ConferenceData.shareScreenOver(removedView)
                    }
                }
            }
        })
    }

    /* 上下行质量检测回调 */
    override fun onIceFailed() {
        LogUtil.iWithoutTime(conferenceTag, "onIceFailed")
        ConferenceData.mainHandler.post(object : Runnable {
            override fun run() {
                // An ICE failure only shows a bad-network hint; nothing else is done here.
                ConferenceData.showBadNetworkHint()
            }
        })
    }

    /**
     * Logs only; conference setup happens in onAddLocalStream, not here.
     */
    override fun callConnected() {
        LogUtil.iWithoutTime(conferenceTag, "callConnected")
    }

    /**
     * This callback and the ones below only log the event name; their arguments are not used.
     */
    override fun onVideoDrawingBoard(action: String?, url: String?) {
        LogUtil.iWithoutTime(conferenceTag, "onVideoDrawingBoard")
    }

    override fun onWhiteBoard(action: String?, url: String?) {
        LogUtil.iWithoutTime(conferenceTag, "onWhiteBoard")
    }

    override fun onStatsInformation(stats: Stats?) {
        LogUtil.iWithoutTime(conferenceTag, "onStatsInformation")
    }

    override fun onVideoPosition(isSplitScreen: Boolean, jids: MutableList<String>?) {
        LogUtil.iWithoutTime(conferenceTag, "onVideoPosition")
    }

    override fun onRecordStart(recordJid: String?) {
        LogUtil.iWithoutTime(conferenceTag, "onRecordStart")
    }

    override fun onRecordFinish() {
        LogUtil.iWithoutTime(conferenceTag, "onRecordFinish")
    }

    override fun raiseHand(
        raiseHandType: ManisApiInterface.RaiseHandType?, nickname: String?, fromJid: String?,
        toJid: String?
    ) {
        LogUtil.iWithoutTime(conferenceTag, "raiseHand")
    }

    override fun onVideoStatsInfo(videoStats: VideoStats?) {
        LogUtil.iWithoutTime(conferenceTag, "onVideoStatsInfo")
    }
}
