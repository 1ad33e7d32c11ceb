/*
 * Presenter for the detail screen; it adds nothing beyond BasePresenter.
 */
package com.garsavan.meeting_conference.ui.conference.detail

import com.garsavan.meeting.lib_common.base.BasePresenter

class DetailPresenter : BasePresenter<DetailContract.View>(), DetailContract.Presenter {
}
