/*
 * Groups the presenter and view interfaces for the conference main screen: the presenter creates
 * or joins a conference for a given Activity and join name, and the view shows content or an error
 * dialog.
 */
package com.midetro.module_conference.ui.main

import android.app.Activity

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView

class MConferenceMainContract {
    interface Presenter : IPresenter<View> {
        fun createConference(activity: Activity, joinName: String)
        fun joinConference(serverConNo: String, joinName: String, activity: Activity)
    }

    interface View : IView {
        fun showConferenceContent()
        fun showErrorDialog(title: String, content: String)
    }
}
