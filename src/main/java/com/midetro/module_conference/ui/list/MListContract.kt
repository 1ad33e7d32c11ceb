/*
 * Contract for one conference-list tab. The presenter pages data for a given state and runs
 * cancel, delete and pre-join requests. It calls the view back with data, load completion and
 * success results.
 */
package com.midetro.module_conference.ui.list

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.midetro.module_conference.core.bean.MConItemBean

class MListContract {
    interface View : IView {
        fun dataArrived(list: List<MConItemBean>)
        fun loadCompleted()
        fun showConfirmCancelDialog(conNoServer: String, topic: String)
        fun showConfirmDelDialog(conNoServer: String, position: Int)
        fun cancelConSuccess()
        fun delConferenceSuccess(position: Int)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Returns a Boolean, which MListFragment.loadMore ignores.
         */
        fun loadMore(): Boolean
        fun refresh()
        fun setPageState(state: String)
        fun showConfirmCancelDialog(conNoServer: String, topic: String)
        fun postCancelConference(conNoServer:String)
        fun showConfirmDelDialog(conNoServer: String, position: Int)
        /**
         * position is carried through so the view can remove that row on success.
         */
        fun delTheConference(conNoServer: String, position: Int)
        fun checkBeforeJoin(conNoServer:String)
    }
}
