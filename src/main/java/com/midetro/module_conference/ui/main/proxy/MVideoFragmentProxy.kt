/*
 * Forwards all four MVideoFragmentAction calls with unchanged arguments to videoAction, which is
 * fixed at construction.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MemberInfo

class MVideoFragmentProxy(private val videoAction : MVideoFragmentAction)  : MVideoFragmentAction{

    override fun refresh() {
        videoAction.refresh()
    }
    override fun memberUpdated(memberInfo: MemberInfo?, state: MemberState) {
        // A null memberInfo is passed through as is, together with its MemberState.
        videoAction.memberUpdated(memberInfo, state)
    }
    override fun showMember(memberInfo: MemberInfo) {
        videoAction.showMember(memberInfo)
    }
    override fun memberLeaved(memberInfo: MemberInfo) {
        videoAction.memberLeaved(memberInfo)
    }

}
