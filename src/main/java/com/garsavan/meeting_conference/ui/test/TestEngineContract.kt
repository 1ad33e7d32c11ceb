/*
 * Declares the view and presenter interfaces that pair TestEngineActivity with
 * TestEnginePresenter.
 */
package com.garsavan.meeting_conference.ui.test

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView

class TestEngineContract {
    interface View : IView {

    }

    interface Presenter : IPresenter<View> {
        fun getCubeToken(cubeId: String)
    }
}
