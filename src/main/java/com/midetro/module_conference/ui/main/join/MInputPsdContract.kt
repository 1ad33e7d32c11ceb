/*
 * Pairs the password page with its presenter: checkBeforeJoin answers through checkSuccess with
 * the conference number returned by the server.
 */
package com.midetro.module_conference.ui.main.join

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView

class MInputPsdContract {
    interface View : IView {
        fun checkSuccess(conNo: String)
    }

    interface Presenter : IPresenter<View> {
        fun checkBeforeJoin(conNoServer: String)
    }
}
