/*
 * Declares the view and presenter interfaces for the conference detail screen. The presenter
 * operations take the server conference number, or the conference for the QR request, and the View
 * has matching callbacks for the detail, the members, the join check, cancel, delete and sharing
 * results.
 */
package com.midetro.module_conference.ui.list.detail

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.midetro.module_conference.core.bean.ServerConferenceBean
import com.midetro.module_conference.core.bean.ServerMemberBean

class MConDetailContract {
    interface View : IView {
        fun showConferenceDetail(conference: ServerConferenceBean)
        /**
         * The member list may be null.
         */
        fun showConferenceMember(members: List<ServerMemberBean>?)
        fun showConferenceUI()
        fun checkSuccess(conference: ServerConferenceBean)
        fun cancelConSuccess()
        fun delConferenceSuccess()
        /**
         * The conference password may be null.
         */
        fun showShareDialog(qrUrl: String, url: String, conNoServer: String, conPsd: String?)
    }

    interface Presenter : IPresenter<View> {
        fun getConferenceDetail(conNoServer: String)
        fun checkBeforeJoin(conNoServer: String)
        fun destroyMeeting(conNoServer: String)
        fun postCancelConference(conNoServer: String)
        fun delTheConference(conNoServer: String)
        fun getConferenceQr(conference: ServerConferenceBean)
    }
}
