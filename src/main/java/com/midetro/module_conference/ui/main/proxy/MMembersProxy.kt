/*
 * Forwards each MMembersAction call unchanged to membersAction, with no state or logic of its own.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.bean.MemberInfo

class MMembersProxy(private val membersAction : MMembersAction)  : MMembersAction{

    override fun updateMembersList() {
        membersAction.updateMembersList()
    }

    override fun memberLeaved(memberInfo: MemberInfo) {
        membersAction.memberLeaved(memberInfo)
    }

    override fun backToConference() {
        membersAction.backToConference()
    }

    override fun hideLoading() {
        // Forwarded like the others; this package has no show counterpart.
        membersAction.hideLoading()
    }

}
