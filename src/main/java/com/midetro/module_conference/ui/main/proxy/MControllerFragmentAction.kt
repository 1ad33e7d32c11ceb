/*
 * Callbacks a controller fragment implements: chat input sync, keyboard padding, member join,
 * leave and update events, showing and hiding the shared screen, icon and member-view refreshes,
 * and left15Min.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo

interface MControllerFragmentAction {
    fun  getAndSyncInput()
    fun  syncInput(input  : String)
    fun  setKeyboardPadding(padding : Int)
    fun  memberLeaved(memberInfo : MemberInfo)
    /**
     * memberInfo may be null here, while memberLeaved and memberJoined always take a non-null
     * member.
     */
    fun  memberUpdated(memberInfo : MemberInfo? , state : MemberState)
    fun  memberJoined(memberInfo : MemberInfo)
    fun  showShareScreen()
    fun  hideShareScreen()
    fun  updateAudioIcon()
    fun  updateAllMembersView()
    fun  left15Min()
}
