/*
 * Forwards videoStateChanged, including a null memberInfo, unchanged to the action given at
 * construction.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo

class ScreenShareActivityProxy(private val action: ScreenShareActivityAction) : ScreenShareActivityAction {

    override fun videoStateChanged(memberInfo: MemberInfo?, state: MemberState) {
        action.videoStateChanged(memberInfo, state)
    }

}
