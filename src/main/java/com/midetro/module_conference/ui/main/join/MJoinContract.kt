/*
 * Defines the join page's contract: checkBeforeJoin ends in toInputPsd, toConferenceMain or
 * showJoinFailedDialog, while getConferenceInfoByUrl fills in a scanned conference code through
 * writeConferenceCode.
 */
package com.midetro.module_conference.ui.main.join

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView

class MJoinContract {
    interface View : IView {
        fun showJoinFailedDialog(errorMsg: String)
        fun writeConferenceCode(conNo: String)
        fun toConferenceMain(sdkConNo :String,serverConNo :String)
        fun toInputPsd(joinName:String,conNoServer:String,conPsd :String)

    }

    interface Presenter : IPresenter<View> {
        fun checkBeforeJoin(conNoServer :String,joinName: String)
        fun getConferenceInfoByUrl(url: String)
    }
}
