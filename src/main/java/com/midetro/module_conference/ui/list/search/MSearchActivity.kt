/*
 * Runs the conference search screen: each non-blank edit of et_content sends the text to
 * presenter.searchContent, and the presenter answers through showResult. showResult refills
 * showList, the same list instance given to MSearchResultAdapter, passes it the current keyword
 * and redraws. Clearing the text empties the results without a query, and searchKey keeps the last
 * query so a refresh event can run it again.
 */
package com.midetro.module_conference.ui.list.search

import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.MsgFlag
import com.midetro.module_conference.R
import com.midetro.module_conference.core.bean.MConItemBean
import kotlinx.android.synthetic.main.m_activity_list_search.*

class MSearchActivity : BaseMVPActivity<MSearchContract.View, MSearchContract.Presenter>(), MSearchContract.View {
    override var presenter: MSearchContract.Presenter = MSearchPresenter()

    override fun layoutId(): Int {
        return R.layout.m_activity_list_search
    }

    override fun showToolbar(): Boolean {
        return false
    }

    // The adapter holds this exact instance, so results are changed in place, never by replacing
    // the list.
    private val showList = mutableListOf<MConItemBean>()
    lateinit var adapter: MSearchResultAdapter
    var searchKey = ""
    override fun initView() {

        tv_cancel.setOnClickListener { finish() }

        re_result.layoutManager = LinearLayoutManager(this)
        adapter = MSearchResultAdapter(this, showList)
        re_result.adapter = adapter

        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                // The clear icon is shown only while there is text to clear.
                iv_clear.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Blank input clears the results and hides the empty label locally, without
                // calling the presenter.
                if (s.isNullOrBlank()) {
                    searchKey = ""
                    showList.clear()
                    tv_none.visibility = View.GONE
                    adapter.notifyDataSetChanged()
                } else {
                    //搜索关键字 展示搜索结果
                    searchKey = s.toString()
                    presenter.searchContent(searchKey)
                }
            }

        })

        iv_clear.setOnClickListener { et_content.text.clear() }
        KeyboardUtils.showSoftInput(et_content)
    }

    override fun onMessageEvent(event: MsgEvent) {
        when (event.flag) {
            // MsgFlag.mRefreshConList re-runs the last search so the results refresh.
            MsgFlag.mRefreshConList -> {
                // Nothing is re-run while the search box is blank.
                if (searchKey.isNotBlank()) {
                    presenter.searchContent(searchKey)
                }
            }
        }
    }

    override fun showResult(resultList: MutableList<MConItemBean>) {

        showList.clear()
        showList.addAll(resultList)
        // The keyword is set before notifyDataSetChanged so the rebound rows use the current
        // query.
        adapter.changeKeyword(searchKey)
        adapter.notifyDataSetChanged()

        // The "none" label shows only when a search returned no matches.
        tv_none.visibility = if (resultList.isEmpty()) View.VISIBLE else View.GONE
    }
}
