/*
 * Forwards each of the eleven MControllerFragmentAction calls to controllerAction with unchanged
 * arguments, adding no logic, checks or state. Member events and view refreshes therefore reach
 * the wrapped implementation exactly as the caller sends them, in the same order.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo

/**
 * The target is fixed at construction and cannot be swapped later.
 */
class MControllerFragmentProxy(private val controllerAction : MControllerFragmentAction)  : MControllerFragmentAction{

    override fun getAndSyncInput() {
        controllerAction.getAndSyncInput()
    }

    override fun syncInput(input: String) {
        controllerAction.syncInput(input)
    }

    override fun setKeyboardPadding(padding: Int) {
        controllerAction.setKeyboardPadding(padding)
    }

    override fun memberLeaved(memberInfo: MemberInfo) {
        controllerAction.memberLeaved(memberInfo)
    }

    override fun memberUpdated(memberInfo: MemberInfo?, state: MemberState) {
        // The nullable memberInfo is passed on as is; handling null is left to the wrapped
        // implementation.
        controllerAction.memberUpdated(memberInfo, state)
    }

    override fun memberJoined(memberInfo: MemberInfo) {
        controllerAction.memberJoined(memberInfo)
    }

    override fun showShareScreen() {
        controllerAction.showShareScreen()
    }

    override fun hideShareScreen() {
        controllerAction.hideShareScreen()
    }

    override fun updateAudioIcon() {
        controllerAction.updateAudioIcon()
    }

    override fun updateAllMembersView() {
        controllerAction.updateAllMembersView()
    }

    override fun left15Min() {
        controllerAction.left15Min()
    }
}
