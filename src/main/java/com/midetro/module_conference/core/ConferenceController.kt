/*
 * Singleton that turns the meeting's user and moderator actions into calls on the conference SDK
 * service and keeps the matching local state in ConferenceData and its own flags. For mic,
 * speaker, video and nickname changes, the SDK call is made first and then the cached member field
 * is flipped or set, so the cache follows the request rather than a confirmed result. Host mute
 * and unmute events arrive through muteCurMember, curMemberBeMute and unlockCurMemberMute, which
 * all lead into muteMyself; the hasMuteByMyself flag decides whether a host unmute may reopen the
 * mic. Those three handlers throw when there is no current member, while the other
 * member-dependent methods simply skip their work.
 */
package com.midetro.module_conference.core

import com.qualelia.core.callback.MyCallback
import com.qualelia.core.interfaces.ConferenceService
import com.qualelia.core.interfaces.ManisApiInterface
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.behavior.IConferenceController

/**
 * Des: 会议中各项操作的处理
 */
object ConferenceController : IConferenceController {

    private val manisApp: ConferenceService = ManisApiInterface.app

    /**
     * Set by operateMuteAll before the request goes out, so AllMuteCallBack reads the requested
     * state when it picks its toast.
     */
    var muted = false //全员静音标记

    /**
     * Starts true when the entry setting has audio off, so a later host unmute does not reopen
     * that mic unless the member is a manager.
     */
    private var hasMuteByMyself: Boolean = !SPManager.audioEnableWhenEntry() //标记是否被自己静音

    var videoEnable = SPManager.videoEnableWhenEntry() //标记开始或关闭视频

    /**
     * Restores only the video flag from the entry setting; muted and hasMuteByMyself are left
     * unchanged.
     */
    override fun reset() {
        videoEnable = SPManager.videoEnableWhenEntry()
    }

    /**
     * Toggles the mic through the SDK and then inverts the cached audioEnabled. Calls made on the
     * host's behalf pass false, which leaves the self-mute flag as it was. Does nothing when there
     * is no current member.
     */
    override fun muteMyself(operateByMyself: Boolean) {
        // 自己开麦表示解除非自己被禁音
        val me = ConferenceData.curMember
        me?.let {
            if (operateByMyself) {
                hasMuteByMyself = it.audioEnabled
                // 如果是自己闭麦 会被置为true 如果解禁则为false
            }
            manisApp.onToggleMic()
            it.audioEnabled = !it.audioEnabled
            ConferenceViewController.muteMyself()
        }
    }

    override fun managerMute(jid: String, isMute: Boolean) {
        manisApp.hostMute(jid, isMute)
    }

    /**
     * Mutes only when the mic is open; the operate argument is not read. Throws
     * NullPointerException when there is no current member.
     */
    override fun curMemberBeMute(operate: Boolean) {
        ConferenceData.curMember?.let {
            if (!it.audioEnabled)
                return
            muteMyself(false)
            ConferenceViewController.muteMyself()
        } ?: throw NullPointerException()
    }

    /**
     * Host unmute. Returns if the mic is already open. Otherwise it reopens the mic when the user
     * did not close it themselves or when the user is a manager, and leaves it closed in every
     * other case. Example: the user closed the mic (hasMuteByMyself true) and is not a manager, so
     * the mic stays muted.
     */
    override fun unlockCurMemberMute() {
        ConferenceData.curMember?.let {
            if (it.audioEnabled)
                return
            when {
                !hasMuteByMyself -> { // 能解除 但并未主动闭麦 立刻解除
                    muteMyself(false)
                    ConferenceViewController.muteMyself()
                }
                it.isManager -> { // 能解除 否则就是暂时不能解除 等权限变更
                    muteMyself(false)
                    ConferenceViewController.muteMyself()
                }
                else -> {
                }
            }
        } ?: throw NullPointerException()
    }

    /**
     * An already closed mic is left alone, because muteMyself only toggles and would otherwise
     * reopen it. Throws NullPointerException when there is no current member.
     */
    override fun muteCurMember() {
        ConferenceData.curMember?.let {
            if (!it.audioEnabled)
                return
            // 一旦被禁音则直接置为闭麦状态
            muteMyself(false)
            ConferenceViewController.muteMyself()
        } ?: throw NullPointerException()
    }

    override fun switchCamera() {
        manisApp.onCameraSwitch()
    }

    /**
     * Hands the SDK the flag's current value before inverting it. With videoEnable true,
     * setVideo(true) is called and the flag becomes false.
     */
    override fun switchCameraAndAudio() {
        LogUtil.iWithoutTime(ConferenceEventCallback.conferenceTag, "视频参数>> ${videoEnable}")
        manisApp.setVideo(videoEnable)
        videoEnable = !videoEnable
        ConferenceData.switchLocalMemberVideoState()
    }

    override fun switchSpeaker() {
        manisApp.speakerSwitch()
        ConferenceData.curMember?.run {
            speakerEnabled = !speakerEnabled
        }
    }

    override fun getManagerPrivilege() {
        ConferenceData.conferenceInfo?.let {
            manisApp.getModerator(it.managerPsd)
        }
    }

    /**
     * The name sent is the part of the jid before the first @, so abc@host gives abc; a jid
     * without @ is used whole.
     */
    override fun transferManager(jid: String) {
        val name = jid.split("@")[0]
        manisApp.grantAdmin(jid, name)
    }


    override fun changeUsername(username: String) {
        manisApp.changeNickName(username)
        ConferenceData.curMember?.run {
            nickName = username
        }
    }

    override fun kickMember(jid: String) {
        manisApp.killMemberByJid(jid)
    }

    override fun exitMeeting() {
        manisApp.onCallHangUp()
        ConferenceData.release()
    }

    /**
     * Asks the server to close the meeting by its server number. Returns without a request when
     * there is no conference info, and the response is not acted on.
     */
    override fun destroyMeeting(isEnd: Boolean) {
        val serverConNo = ConferenceData.conferenceInfo?.serverConNo ?: return
        RemoteRepository.closeMeeting(serverConNo).enqueue(object : NetworkCallback<ConferenceBean?> {
            override fun onSuccess(result: ConferenceBean?) {
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
            }
        })
    }


    /**
     * Adds the message to the local chat, with the current member as sender, before sending it
     * through the SDK. Nothing happens when there is no current member.
     */
    override fun postMessage(message: String) {
        ConferenceData.curMember?.run {
            ConferenceData.receiveAMessage(message, sdkJid)
            manisApp.sendImMessage(message, sdkJid)
        }
    }


    /**
     * Stores the requested state in muted first, so AllMuteCallBack can read it. It then records
     * in each member's managerCanUnlockMute whether that member's mic was open at this moment.
     * Returns without a request when there is no current member or no conference info.
     */
    override fun operateMuteAll(mute: Boolean) {
        ConferenceData.curMember?.run {
            val conferenceInfo = ConferenceData.conferenceInfo ?: return
            muted = mute
            manisApp.setConferenceCtrl(
                conferenceInfo.sdkConNo, sdkJid, ManisApiInterface.ConferencesCtrl.AllAudio, mute, AllMuteCallBack()
            )
            ConferenceData.members.forEach {
                it.managerCanUnlockMute = it.audioEnabled
            }
        }
    }

    /**
     * Sends the part of the current member's jid before the first @ together with the extra
     * minutes. On success, ConferenceManager receives the same minutes. Returns without a request
     * when there is no current member or jid.
     */
    override fun delay(min: Int) {
        val curMember = ConferenceData.curMember
        val jid = curMember?.sdkJid
        val ids = jid?.split("@") ?: return

        manisApp.recordLengthen(
            ConferenceData.conferenceInfo?.sdkConNo,
            ids[0],
            min,
            object : MyCallback {
                override fun onSucess(msg: String?) {
                    CommonToast.show("延时成功")
                    ConferenceManager.delayConference(min)
                }

                override fun onFailed(msg: String?) {
                    CommonToast.show(msg.toString())
                    LogUtil.iWithoutTime(ConferenceEventCallback.conferenceTag, "延时失败")
                }
            })
    }


    /**
     * Dials the given SIP address through the SDK after logging it.
     */
    fun call(sip: String) {
        LogUtil.iWithoutTime(ConferenceEventCallback.conferenceTag, "呼叫终端  $sip")
        manisApp.callSip(sip)
    }
}
