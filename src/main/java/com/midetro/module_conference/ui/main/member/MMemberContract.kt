/*
 * Declares the view and presenter pair for the member list, where the presenter supplies members
 * in display order.
 */
package com.midetro.module_conference.ui.main.member

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.midetro.module_conference.core.bean.MemberInfo

class MMemberContract {

    interface View : IView {

    }

    interface Presenter : IPresenter<View> {

        fun getOrderedMembers() : List<MemberInfo>?
    }

}
