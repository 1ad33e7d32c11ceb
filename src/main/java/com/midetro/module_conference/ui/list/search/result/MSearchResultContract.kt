/*
 * Couples the search result view and its presenter: the presenter pushes each fetched page through
 * dataArrived and ends a load that brings no data with loadCompleted.
 */
package com.midetro.module_conference.ui.list.search.result

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.midetro.module_conference.core.bean.MConItemBean

class MSearchResultContract {
    interface View : IView {
        fun dataArrived(list: List<MConItemBean>)
        fun loadCompleted()
    }

    interface Presenter : IPresenter<View> {
        fun refresh()
        /**
         * False means nothing was requested, so the caller has to end the load itself.
         */
        fun loadMore(): Boolean
        fun setPageState(state: String, key: String)
    }
}
