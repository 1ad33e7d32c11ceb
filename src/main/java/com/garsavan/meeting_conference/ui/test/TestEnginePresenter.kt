/*
 * Implements the test presenter, whose getCubeToken has an empty body and does nothing.
 */
package com.garsavan.meeting_conference.ui.test

import com.garsavan.meeting.lib_common.base.BasePresenter

class TestEnginePresenter : BasePresenter<TestEngineContract.View>(), TestEngineContract.Presenter {
    override fun getCubeToken(cubeId: String) {
    }
}
