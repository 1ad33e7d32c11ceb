/*
 * Declares the login screen's MVP pair. The view adds nothing to IView, and the presenter must
 * offer the code request and the code login.
 */
package com.garsavan.meeting_conference.ui.login

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView

class ConLoginContract {
    interface View:IView{

    }
    interface Presenter:IPresenter<View>{
        fun getCheckCode(mobile:String)
        fun loginByCode(mobile:String,checkCode:String)
    }
}
