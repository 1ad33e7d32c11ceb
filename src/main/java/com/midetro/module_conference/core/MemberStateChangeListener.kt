/*
 * Callbacks through which a member data source reports joins, leaves, state changes and a kick.
 */
package com.midetro.module_conference.core

import com.midetro.module_conference.core.bean.MemberInfo

interface MemberStateChangeListener {

    fun onMemberJoined(memberInfo: MemberInfo)

    fun onMemberLeaved(memberInfo: MemberInfo)

    fun onMemberStateUpdated(memberInfo: MemberInfo?, state: MemberState)

    fun beKicked()
}
