/*
 * One conference-list tab backed by MListPresenter. initRecyclerView reads the state argument,
 * passes it to the presenter and starts a refresh. The presenter feeds pages into conList through
 * dataArrived, and the adapter shares that same list. Event-bus messages refresh or prune the
 * list, and dialogs confirm cancel and delete before calling the presenter.
 */
package com.midetro.module_conference.ui.list

import android.os.Handler
import android.view.View
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.base.PageFragment
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.garsavan.meeting.lib_common.MsgFlag
import com.midetro.module_conference.core.bean.MConItemBean
import com.midetro.module_conference.ui.list.search.MConListAdapter2

class MListFragment : PageFragment<MListContract.View, MListContract.Presenter>(), MListContract.View {

    lateinit var state: String
    override var presenter: MListContract.Presenter = MListPresenter()

    private val conList = mutableListOf<MConItemBean>()

    override fun initRecyclerView() {
        val adapter = MConListAdapter2(activity!!, conList, getPresenter())
        this.recyclerView.adapter = adapter

        // Defaults to "1" when no argument is set; onMessageEvent compares against this value.
        state = arguments?.getString("args") ?: "1"
        presenter.setPageState(state)

        refresh.autoRefresh()
    }

    override fun onMessageEvent(event: MsgEvent) {
        when (event.flag) {
            MsgFlag.mConferenceCancel -> {//刷新列表
                if (state == "1" || state == "4") {
                    // Only tabs with state "1" or "4" react, reloading after one second.
                    Handler().postDelayed({pullRefresh()},1000)
                }
            }

            MsgFlag.mRefreshConList -> {//删除条目
                // msgData must have the form "conNoServer:state" with a colon, or split[1] is out
                // of range. Only the tab whose state matches drops the first item with that
                // conference number.
                val split = (event.msgData as String).split(":")
                if (state == split[1]) {
                    conList.firstOrNull { it.conNoServer == split[0] }?.let { conList.remove(it) }
                    recyclerView.adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    override fun isShowCommonBg(): Boolean {
        return false
    }

    override fun pullRefresh() {
        // Clearing first means the reply in dataArrived appends to an empty list rather than to
        // stale rows.
        conList.clear()
        recyclerView.adapter?.notifyDataSetChanged()
        presenter.refresh()
    }

    override fun loadMore() {
        presenter.loadMore()
        // The footer is finished right away, whatever loadMore returns.
        loadCompleted()
    }

    override fun dataArrived(list: List<MConItemBean>) {
        // An empty page clears every loaded row and shows the empty view, even during load-more.
        if (list.isEmpty()) {
            setEmptyVisible(View.VISIBLE)
            conList.clear()
            recyclerView.adapter?.notifyDataSetChanged()
        } else {
            setEmptyVisible(View.GONE)
            conList.addAll(list)
            recyclerView.adapter?.notifyDataSetChanged()
        }
        loadCompleted()
    }

    override fun showConfirmCancelDialog(conNoServer: String, topic: String) {
        IOSAlertDialog(activity).init()
                .setTitle("取消会议?")
                .setMsg("是否取消$topic?")
                .setCancelable(false)
                .setNegativeButton("取消", {})
                .setPositiveButton("确定") {
                    presenter.postCancelConference(conNoServer)
                }
                .show()
    }

    override fun showConfirmDelDialog(conNoServer: String, position: Int) {
        IOSAlertDialog(activity).init()
                .setMsg("删除此会议？")
                .setCancelable(false)
                .setNegativeButton("取消", {})
                .setPositiveButton("确定") {
                    presenter.delTheConference(conNoServer, position)
                }
                .show()
    }

    override fun cancelConSuccess() {
        showToast("取消成功")
        refresh.autoRefresh()
    }

    override fun delConferenceSuccess(position: Int) {
        showToast("删除成功")
        // position must still match conList. The range change after the removal rebinds later rows
        // so their positions stay correct.
        conList.removeAt(position)
        recyclerView.adapter?.notifyItemRemoved(position)
        recyclerView.adapter?.notifyItemRangeChanged(position, conList.size - position)
    }
}
