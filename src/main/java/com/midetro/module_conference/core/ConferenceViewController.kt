/*
 * Routes conference and member events to whichever UI handlers are currently registered, fanning
 * one event out to several screens. The handler fields are nullable and set by UI code, and every
 * dispatch uses a safe call, so an unset handler is skipped without error. initListener subscribes
 * this singleton to ConferenceManager and ConferenceData, and the override methods get nothing
 * from them until it runs. The other methods are called directly to relay actions between screens,
 * and some choose a target by page position.
 */
package com.midetro.module_conference.core

import com.midetro.module_conference.core.bean.MemberInfo
import com.midetro.module_conference.ui.main.proxy.MChatFragmentAction
import com.midetro.module_conference.ui.main.proxy.MConferenceActivityAction
import com.midetro.module_conference.ui.main.proxy.MControllerFragmentAction
import com.midetro.module_conference.ui.main.proxy.MMembersAction
import com.midetro.module_conference.ui.main.proxy.MVideoFragmentAction
import com.midetro.module_conference.ui.main.proxy.ScreenShareActivityAction

object ConferenceViewController : ConferenceStateChangeListener, MemberStateChangeListener {
    /**
     * Each handler stays null until assigned, and assigning null detaches that screen, after which
     * its events are dropped.
     */
    var conferenceActivityAction: MConferenceActivityAction? = null
    var controllerAction: MControllerFragmentAction? = null
    var videoAction: MVideoFragmentAction? = null
    var screenShareAction: ScreenShareActivityAction? = null
    var membersAction: MMembersAction? = null
    var chatAction: MChatFragmentAction? = null

    // The same setters in the call form some callers use.
    @JvmName("conferenceActivityActionValue") fun setConferenceActivityAction(action: MConferenceActivityAction?) { conferenceActivityAction = action }
    /**
     * The JvmName gives this function its own JVM name so it does not clash with the property's
     * generated setter of the same signature.
     */
    @JvmName("controllerActionValue") fun setControllerAction(action: MControllerFragmentAction?) { controllerAction = action }
    @JvmName("videoActionValue") fun setVideoAction(action: MVideoFragmentAction?) { videoAction = action }
    @JvmName("chatActionValue") fun setChatAction(action: MChatFragmentAction?) { chatAction = action }


    /**
     * Adds this object to both event sources, and without this call the overrides below are never
     * invoked by them.
     */
    fun initListener() {
        ConferenceManager.addOnConferenceChangeListener(this)
        ConferenceData.addMemberStateChangeListener(this)
    }

    override fun onConferenceCreated(created: Boolean, msg: String) {
        if (created) {
            conferenceActivityAction?.showConferenceContent()
        } else {
            conferenceActivityAction?.showCreateFailedDialog("创建失败", msg)
        }
    }

    override fun onConferenceJoined(join: Boolean, msg: String) {
        // Only a failed join reaches the UI, and a successful join makes no call here.
        if (!join) {
            conferenceActivityAction?.showJoinFailedDialog("加入失败", msg)
        }
    }

    override fun onConferenceDissolved() {
        conferenceActivityAction?.showDissolvedDialog()
    }

    override fun onMemberJoined(memberInfo: MemberInfo) {
        controllerAction?.memberJoined(memberInfo)
    }

    fun showShareScreen(isShowShare: Boolean) {
        // The manager's video tile gets an Audio update whichever way sharing is toggled.
        videoAction?.memberUpdated(ConferenceData.manager, MemberState.Audio)
        if (isShowShare) {
            controllerAction?.showShareScreen()
            conferenceActivityAction?.showShareScreen()
        } else {
            controllerAction?.hideShareScreen()
            conferenceActivityAction?.hideShareScreen()
        }
    }

    fun showMemberInVideoView(memberInfo: MemberInfo) {
        videoAction?.showMember(memberInfo)
    }

    override fun onMemberLeaved(memberInfo: MemberInfo) {
        controllerAction?.memberLeaved(memberInfo)
        videoAction?.memberLeaved(memberInfo)
        membersAction?.memberLeaved(memberInfo)
    }

    /**
     * memberInfo can be null and is passed through as is, so each handler must accept null, while
     * the members list is rebuilt as a whole rather than for one member.
     */
    override fun onMemberStateUpdated(memberInfo: MemberInfo?, state: MemberState) {
        videoAction?.memberUpdated(memberInfo, state)
        controllerAction?.memberUpdated(memberInfo, state)
        screenShareAction?.videoStateChanged(memberInfo, state)
        membersAction?.updateMembersList()
    }

    override fun beKicked() {
        // The members screen is sent back first, then the activity handles the kick.
        membersAction?.backToConference()
        conferenceActivityAction?.beKicked()
    }

    //键盘的处理
    fun setKeyboardPadding(pagePosition: Int, padding: Int) {
        // Page 0 is chat and page 1 the controller, and any other position is ignored.
        if (pagePosition == 0) {
            chatAction?.setKeyboardPadding(padding)
        } else if (pagePosition == 1) {
            controllerAction?.setKeyboardPadding(padding)
        }
    }

    fun conferenceShowPage(position: Int) {
        conferenceActivityAction?.setPageTo(position)
    }

    fun muteMyself() {
        controllerAction?.updateAudioIcon()
        membersAction?.updateMembersList()
        // Sends the current member an Audio change so the video view redraws that member's audio
        // state.
        videoAction?.memberUpdated(ConferenceData.curMember, MemberState.Audio)
    }

    fun changeNickname() {
        controllerAction?.updateAllMembersView()
        membersAction?.updateMembersList()
    }

    fun allMute() {
        membersAction?.hideLoading()
    }

    fun left15Min() {
        controllerAction?.left15Min()
    }

    fun syncInput(input: String, position: Int) {
        // Only 0 selects chat, and every other position, not just 1, goes to the controller,
        // unlike setKeyboardPadding.
        if (position == 0) {
            chatAction?.syncInput(input)
        } else {
            controllerAction?.syncInput(input)
        }
    }

    fun getInput(position: Int) {
        if (position == 0) {
            chatAction?.getAndSyncInput()
        } else {
            controllerAction?.getAndSyncInput()
        }
    }

    fun showBadNetworkDialog() {
        conferenceActivityAction?.showBadNetWorkDialog()
    }

    fun refreshVideoFragment() {
        videoAction?.refresh()
    }

    fun forceOut() {
        conferenceActivityAction?.forceOut()
    }

}
