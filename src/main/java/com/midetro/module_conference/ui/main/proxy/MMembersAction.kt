/*
 * Callbacks a member list screen implements: refresh, member left, return, hide loading.
 */
package com.midetro.module_conference.ui.main.proxy

import com.midetro.module_conference.core.bean.MemberInfo

interface MMembersAction {
    fun  updateMembersList()
    fun  memberLeaved(memberInfo : MemberInfo)
    fun  backToConference()
    fun  hideLoading()
}
