/*
 * Runs a conference search and flattens the grouped response into one list for the view.
 * searchContent enqueues the remote request. On success, catalogList walks the four status groups
 * in a fixed order, and integrateResult appends a header bean plus at most two conference rows for
 * each non-empty group.
 */
package com.midetro.module_conference.ui.list.search

import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.MConItemBean
import com.midetro.module_conference.core.bean.MSearchResult
import com.midetro.module_conference.core.bean.MSearchResultItem

class MSearchPresenter : BasePresenter<MSearchContract.View>(), MSearchContract.Presenter {
    override fun searchContent(keyword: String) {
        RemoteRepository.searchConference(keyword).enqueue(object : NetworkCallback<MSearchResult> {
            override fun onSuccess(result: MSearchResult?) {
                // A null result is ignored, and the view keeps whatever it showed before.
                result?.let { catalogList(it.list) }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                // 搜索失败时不做处理
            }
        })
    }

    /**
     * 整理会议搜索结果
     */
    private fun catalogList(list: MSearchResultItem) {
        val resultList = mutableListOf<MConItemBean>()
        // 未开始
        integrateResult(list.noStartList, resultList, "未开始")
        // 进行中
        integrateResult(list.conInList, resultList, "进行中")
        // 已结束
        integrateResult(list.overList, resultList, "已结束")
        // 已取消
        integrateResult(list.cancelList, resultList, "已取消")
        // If view is null when the response arrives, the built list is simply dropped.
        view?.showResult(resultList)
    }

    private fun integrateResult(
            sectionItems: List<MConItemBean>,
            resultList: MutableList<MConItemBean>,
            sectionTitle: String
    ) {
        // An empty group adds nothing, not even a header. With 5 items, the header gets the more
        // flag true and only the first 2 items follow. With 2 items, the flag is false and both
        // items follow.
        if (sectionItems.isNotEmpty()) {
            val bean = MConItemBean.create(sectionTitle, sectionItems.size > 2)
            resultList.add(bean)

            if (sectionItems.size > 2) {
                resultList.addAll(sectionItems.take(2))
            } else {
                resultList.addAll(sectionItems)
            }
        }
    }
}
