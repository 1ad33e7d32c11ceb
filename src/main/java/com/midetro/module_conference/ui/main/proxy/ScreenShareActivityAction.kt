/*
 * Single callback a screen-share screen implements for a member's video state changes.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo

interface ScreenShareActivityAction {
    fun videoStateChanged(memberInfo: MemberInfo?, state: MemberState)
}
