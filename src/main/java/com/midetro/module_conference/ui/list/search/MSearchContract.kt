/*
 * Defines the two-way contract for the search screen: the presenter receives a keyword and replies
 * to the view with matching conference items.
 */
package com.midetro.module_conference.ui.list.search

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.midetro.module_conference.core.bean.MConItemBean

class MSearchContract {
    interface View : IView {
        fun showResult(resultList: MutableList<MConItemBean>)
    }

    interface Presenter : IPresenter<View> {
        fun searchContent(keyword: String)
    }
}
