/*
 * Pages a remote conference search for the view. refresh restarts at page 1 and loadMore moves one
 * page forward while pages remain; both then call loadData, which queries the repository with the
 * page, state, page size and search key. Each request takes a sequence number, so only the newest
 * successful response updates paging and reaches the view. setPageState must run before the first
 * load, because state and searchKey are lateinit.
 */
package com.midetro.module_conference.ui.list.search.result

import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.MConListBean

class MListPresenter : BasePresenter<MSearchResultContract.View>(), MSearchResultContract.Presenter {

    private var curPage = 0
    private val pageSize = 10
    /**
     * Stays -1 until a response arrives, so loadMore before then sees curPage >= totalPage and
     * refuses.
     */
    private var totalPage = -1
    private var lastRequest = 0
    lateinit var state: String
    lateinit var searchKey: String

    override fun refresh() {
        curPage = 1
        loadData()
    }

    override fun loadMore(): Boolean {
        if (curPage >= totalPage) {
            view?.showToast("已没有更多")
            return false
        } else {
            curPage += 1
        }
        loadData()
        return true
    }

    private fun loadData() {
        val request = ++lastRequest
        RemoteRepository.queryConferenceList(curPage.toString(), state, pageSize.toString(), searchKey).enqueue(object : NetworkCallback<MConListBean> {
            override fun onSuccess(result: MConListBean?) {
                // A response to a request that a later search or page replaced is dropped.
                if (request != lastRequest) return
                if (result == null) {
                    view?.loadCompleted()
                    return
                }
                // The page number the server reports replaces the requested one.
                curPage = result.pageNum
                val total = result.total
                // Rounds up, e.g. total 23 gives 2 + 1 = 3 pages; total 0 gives 0, so the next
                // loadMore stops.
                totalPage = total / pageSize + (if (total % pageSize > 0) 1 else 0)
                view?.dataArrived(result.list)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                // Steps back so the next loadMore asks for the failed page again; page 1 is never
                // lowered.
                if (curPage > 1) curPage -= 1
                view?.showToast(errorMsg)
                view?.loadCompleted()
            }
        })
    }

    override fun setPageState(state: String, key: String){
        this.state = state
        searchKey = key
    }
}
