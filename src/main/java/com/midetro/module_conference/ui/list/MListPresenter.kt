/*
 * Loads a paged conference list for a view and runs the join check, cancel and delete requests
 * through RemoteRepository. setPageState must be called before refresh or loadMore, because the
 * lateinit state is sent with every page query. refresh restarts at page 1, and loadMore moves one
 * page ahead only while the computed page count allows it. Each successful page response
 * overwrites curPage and totalPage. The other actions show loading, enqueue one request and report
 * the outcome back to the view.
 */
package com.midetro.module_conference.ui.list

import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.MConListBean

class MListPresenter : BasePresenter<MListContract.View>(), MListContract.Presenter {

    lateinit var state: String
    private var curPage = 0   //当前页
    /**
     * Starting at -1 makes loadMore stop with the toast until a page has loaded, since -1 <=
     * curPage.
     */
    private var totalPage = -1  //总页数
    private val pageSize = 10 //每页条数

    override fun setPageState(state: String) {
        this.state = state
    }

    override fun refresh() {
        curPage = 1
        loadData()
    }

    override fun loadMore(): Boolean {
        // For example, with total 25 there are 3 pages, so on page 3 the check 3 <= 3 refuses to
        // load more.
        if (totalPage <= curPage) {
            getView()?.showToast("已没有更多")
            return false
        }
        curPage += 1
        loadData()
        return true
    }

    private fun loadData() {
        RemoteRepository.queryConferenceList(curPage.toString(), state, pageSize.toString())
                .enqueue(object : NetworkCallback<MConListBean> {
                    override fun onSuccess(result: MConListBean?) {
                        if (result == null) {
                            // A null body ends the view's loading state but leaves the list and
                            // both page counters unchanged.
                            view?.loadCompleted()
                            return
                        }
                        // The server's page number replaces the local counter, so the next
                        // loadMore continues from the page actually returned.
                        curPage = result.pageNum
                        val count = result.total
                        // Divides and rounds up: 25 items give 2 + 1 = 3 pages, 20 give 2, and 0
                        // give 0.
                        totalPage = (count / pageSize) + if (count % pageSize > 0) 1 else 0
                        view?.dataArrived(result.list)
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        // This undoes the increment from loadMore so a retry asks for the same
                        // page again, and page 1 is never lowered.
                        if (curPage > 1) curPage -= 1
                        view?.showToast(errorMsg)
                        view?.dismissLoading()
                        view?.loadCompleted()
                    }
                })

    }

    //进入会议前的校验
    override fun checkBeforeJoin(conNoServer: String) {
        view?.showLoading()
        RemoteRepository.checkBeforeJoin(conNoServer)
                .enqueue(object : NetworkCallback<ConferenceBean> {
                    override fun onSuccess(result: ConferenceBean?) {
                        view?.dismissLoading()
                        // A null body only hides loading, and no navigation happens.
                        if (result == null) {
                            return
                        }
                        // A null conCode is passed as an empty string, and the nickname is null
                        // when there is no current user.
                        Navigator.toMConMain(
                                true,
                                result.conference.conNo,
                                result.conference.conCode ?: "",
                                result.conference.conNoServer,
                                CurrentUser.getCurrentUser()?.nickName)

                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        view?.dismissLoading()
                        view?.showToast(errorMsg)
                    }
                })
    }

    override fun showConfirmCancelDialog(conNoServer: String, topic: String) {
        view?.showConfirmCancelDialog(conNoServer, topic)
    }

    override fun showConfirmDelDialog(conNoServer: String, position: Int) {
        // The row position is passed through so that a confirmed delete can remove that row.
        view?.showConfirmDelDialog(conNoServer, position)
    }

    override fun postCancelConference(conNoServer: String) {
        view?.showLoading()
        RemoteRepository.cancelConference(conNoServer)
                .enqueue(object : NetworkCallback<ConferenceBean> {
                    override fun onSuccess(result: ConferenceBean?) {
                        view?.cancelConSuccess()
                        view?.dismissLoading()
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        view?.showToast(errorMsg)
                        view?.dismissLoading()
                    }
                })
    }

    override fun delTheConference(conNoServer: String, position: Int) {
        view?.showLoading()
        RemoteRepository.delConference(conNoServer)
                .enqueue(object : NetworkCallback<ConferenceBean> {
                    override fun onSuccess(result: ConferenceBean?) {
                        view?.delConferenceSuccess(position)
                        view?.dismissLoading()
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        // A fixed message is shown here instead of the server's errorMsg.
                        view?.showToast("删除失败，请稍后重试")
                        view?.dismissLoading()
                    }
                })
    }


}
