/*
 * Builds the member list for the member screen by copying the current conference's members from
 * ConferenceDataRepository and sorting them: the current user first, then the creator, then
 * admins, with the others left in repository order by the stable sort.
 */
package com.garsavan.meeting_conference.ui.member

import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.service.ConferenceDataRepository

class ConferenceMemberPresenter : BasePresenter<ConferenceMemberContract.View>(), ConferenceMemberContract.Presenter {
    /**
     * Returns null when there is no current conference or it has no members. Otherwise it refills
     * orderedMembers and returns that same list, so a later call clears what an earlier caller
     * received.
     */
    override fun getOrderedList(): MutableList<MemberInfo>? {
        val info = ConferenceDataRepository.curConferenceInfo
        info?.let {
            val list = info.members
            if (list.isEmpty()) {
                return null
            }
            orderedMembers.clear()
            orderedMembers.addAll(sortListByRules(list))
            return orderedMembers
        }
        return null
    }

    val orderedMembers = mutableListOf<MemberInfo>()

    private fun sortListByRules(list: MutableList<MemberInfo>): MutableList<MemberInfo> {
        val memberList= mutableListOf<MemberInfo>()
        list.forEach {
            memberList.add(it)
        }
        // Later checks overwrite result, so they take priority. For example, with o1 an admin and
        // o2 the creator, the admin check gives -1, then the creator check sets 1, which puts the
        // creator ahead.
        memberList.sortWith(Comparator { o1, o2 ->
            var result = 0
            if (o1.isAdmin) {
                result = -1
            } else if (o2.isAdmin) {
                result = 1
            }
            if (o1.isCreator) {
                result = -1
            } else if (o2.isCreator) {
                result = 1
            }

            if (o1.cubeId == CurrentUser.cubeId) {
                result = -1
            } else if (o2.cubeId == CurrentUser.cubeId) {
                result = 1
            }
            result
        })
        return memberList
    }
}
