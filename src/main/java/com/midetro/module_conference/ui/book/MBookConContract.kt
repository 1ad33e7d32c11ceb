/*
 * Defines the contract between the booking screen and its presenter. The presenter validates the
 * input and books the conference. It answers the view with a conflict dialog, a dialog listing
 * mobiles to cancel, or success. The same five booking inputs travel through every step.
 */
package com.midetro.module_conference.ui.book

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.garsavan.meeting.module_service.BookMemberBean
import com.midetro.module_conference.core.bean.ConferenceBean

class MBookConContract {
    interface View : IView {
        fun showLogoutDialog(result: ConferenceBean)
        fun showConflictDialog(topic: String, psd: String, beginTime: Long, conDuration: Int, bookMemberList: List<BookMemberBean>)
        fun bookSuccess(result: ConferenceBean)
    }

    interface Presenter : IPresenter<View> {
        fun checkUserInput(topic: String, psd: String, beginTime: Long, conDuration: Int, bookMemberList: List<BookMemberBean>)
        fun bookConference(topic: String, psd: String, beginTime: Long, conDuration: Int, bookMemberList: List<BookMemberBean>)
    }
}
