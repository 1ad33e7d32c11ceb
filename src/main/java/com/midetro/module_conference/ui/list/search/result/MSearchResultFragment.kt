/*
 * Shows a paged list of conference search results inside a pull-to-refresh page. On setup it reads
 * state and search key from its arguments, gives them to the presenter and starts an automatic
 * refresh. A pull refresh empties the list before the presenter reloads page 1, and each arriving
 * page is appended and highlighted by keyword. postAnotherSearch lets the host screen rerun the
 * search with new text.
 */
package com.midetro.module_conference.ui.list.search.result

import android.view.View
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.base.PageFragment
import com.garsavan.meeting.lib_common.MsgFlag
import com.midetro.module_conference.core.bean.MConItemBean
import com.midetro.module_conference.ui.list.search.MSearchResultAdapter2

class MSearchResultFragment : PageFragment<MSearchResultContract.View, MSearchResultContract.Presenter>(),MSearchResultContract.View{

    override var presenter: MSearchResultContract.Presenter = MListPresenter()

    lateinit var adapter: MSearchResultAdapter2
    var state: String = ""
    var searchKey:String = ""

    private val conList: MutableList<MConItemBean> = mutableListOf()

    override fun initRecyclerView() {

        adapter = MSearchResultAdapter2(activity!!, conList)
        recyclerView.adapter = adapter
        state = arguments?.getString("state") ?: "1"
        searchKey = arguments?.getString("searchKey")?:"1"
        // A static field of the footer class, so this text applies beyond this list.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多搜索结果"
        presenter.setPageState(state,searchKey)
        refresh!!.autoRefresh()
    }

    override fun isShowCommonBg() = false

    override fun pullRefresh() {
        // Clearing here keeps the old results from mixing with the new first page that dataArrived
        // appends.
        conList.clear()
        adapter.notifyDataSetChanged()
        presenter.refresh()
    }

    override fun loadMore() {
        // The presenter made no request, so no callback will close the footer.
        if (!presenter.loadMore()) {
            loadCompleted()
        }
    }

    override fun dataArrived(list: List<MConItemBean>) {
        // An empty page shows the empty view but keeps any items already listed.
        if (list.isEmpty()) {
            setEmptyVisible(View.VISIBLE)
        } else {
            conList.addAll(list)
            adapter.changeKeyword(searchKey)
            adapter.notifyDataSetChanged()
            setEmptyVisible(View.GONE)
        }
        loadCompleted()
    }

    fun postAnotherSearch(keyword: String) {
        // Blank text keeps the current search and results.
        if (keyword.isBlank()) return
        searchKey = keyword
        presenter.setPageState(state,searchKey)
        pullRefresh()
    }

    override fun onMessageEvent(event: MsgEvent) {
        when (event.flag) {
            MsgFlag.mRefreshConList -> refresh?.autoRefresh()
        }
    }
}
