/*
 * Declares the presenter and view pair for the member list screen; the view adds nothing beyond
 * IView.
 */
package com.garsavan.meeting_conference.ui.member

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.garsavan.meeting_conference.bean.MemberInfo

class ConferenceMemberContract {
    interface Presenter : IPresenter<View> {
        fun getOrderedList(): MutableList<MemberInfo>?
    }

    interface View : IView {}
}
