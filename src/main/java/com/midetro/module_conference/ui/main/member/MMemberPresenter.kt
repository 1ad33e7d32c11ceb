/*
 * Produces the member list in display order by reading ConferenceData's members, copying them and
 * sorting the copy so the current member comes first and managers next.
 */
package com.midetro.module_conference.ui.main.member

import com.garsavan.meeting.lib_common.base.BasePresenter
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.bean.MemberInfo

/**
 *     与会人列表
 */
class MMemberPresenter : BasePresenter<MMemberContract.View>(), MMemberContract.Presenter {

    private val orderedMembers = mutableListOf<MemberInfo>()

    /**
     * Returns null when there are no members; otherwise the same orderedMembers instance is
     * cleared and refilled, so a list returned earlier changes on the next call.
     */
    override fun getOrderedMembers() : List<MemberInfo>? {
        val members = ConferenceData.getMembers()
        if (members.isNullOrEmpty()) return null
        if (members.isNullOrEmpty()) return null
        orderedMembers.clear()
        val sortedMembers = sortListByRules(members)
        orderedMembers.addAll(sortedMembers)
        return orderedMembers
    }

    private fun sortListByRules(list : List<MemberInfo>) : List<MemberInfo> {
        val sortList = mutableListOf<MemberInfo>()
        list.forEach {
            sortList.add(it)
        }
        // Ties return 0 and sortWith is stable, so other members keep their incoming order; for
        // example [A, manager M, current C] becomes [C, M, A].
        sortList.sortWith(Comparator { a, b ->
            var ret = if (a.isManager) -1 else if (b.isManager) 1 else 0
            if (a.sdkJid == ConferenceData.getCurMember()?.sdkJid){
                ret = -1
            }else if (b.sdkJid == ConferenceData.getCurMember()?.sdkJid){
                ret =1
            }
            return@Comparator ret
        })

        return sortList
    }
}
