/*
 * Pairs the conference presenter and view: the presenter takes the parameters for joining or
 * creating a conference and runs two RxPermissions-based dialogs, while the view shows a
 * permission dialog and a forced-quit dialog built from a title and a message.
 */
package com.garsavan.meeting_conference.ui.conference

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.tbruyelle.rxpermissions.RxPermissions

class ConferenceContract {
    interface Presenter : IPresenter<View> {
        fun isCreate(isJoin: Boolean, videoEnable: Boolean, joinConNo: String, password: String, nickname: String)
        fun showSysPermissionsDialog(rxPermissions: RxPermissions)
        fun showAlertPermissionDialog(rxPermissions: RxPermissions)

    }

    interface View : IView {
        fun showPermissionDialog()
        fun showForceQuitDialog(title: String, msg: String)
    }
}
