/*
 * Pairs DetailActivity with DetailPresenter through view and presenter interfaces that add nothing
 * to their bases.
 */
package com.garsavan.meeting_conference.ui.conference.detail

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView

class DetailContract {

    interface View : IView {
    }

    interface Presenter : IPresenter<View> {

    }
}
