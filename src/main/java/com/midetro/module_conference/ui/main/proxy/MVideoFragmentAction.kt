/*
 * Callbacks a video fragment implements: refresh, member state updates, showing a member and
 * member departure.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo

interface MVideoFragmentAction {
        fun  refresh()
        fun  memberUpdated(memberInfo : MemberInfo? , state : MemberState)
        fun  showMember(memberInfo : MemberInfo)
        fun  memberLeaved(memberInfo : MemberInfo)
}
