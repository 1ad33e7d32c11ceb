/*
 * Base for list pages that uses a shared layout with a RecyclerView inside a SmartRefreshLayout.
 * initView binds the views and sends pull-to-refresh and load-more gestures to abstract hooks.
 * Subclasses set up the list in initRecyclerView and call loadCompleted when a load finishes.
 */
package com.garsavan.meeting.lib_common.base

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.garsavan.meeting.lib_common.R
import android.widget.RelativeLayout

abstract class PageFragment<VIEW: IView, PRESENTER: IPresenter<VIEW>> : BaseMVPFragment<VIEW, PRESENTER>() {

    lateinit var recyclerView: RecyclerView
    lateinit var refresh: SmartRefreshLayout
    lateinit var rl_empty: RelativeLayout
    lateinit var footer: ClassicsFooter

    override fun layoutId(): Int {
        return R.layout.layout_page
    }

    override fun initView() {
        recyclerView = rootView.value.rootView.findViewById(R.id.recycler_view)
        refresh = rootView.value.rootView.findViewById(R.id.refresh)
        rl_empty = rootView.value.rootView.findViewById(R.id.rl_empty)
        footer = rootView.value.rootView.findViewById(R.id.footer)

        // A vertical layout manager is set before initRecyclerView runs, so subclasses get a list
        // that is ready for an adapter. They can still replace it.
        recyclerView.layoutManager = LinearLayoutManager(getActivity())

        initRecyclerView()

        refresh.setOnRefreshListener {
            pullRefresh()
        }

        refresh.setOnLoadMoreListener {
            loadMore()
        }
    }

    override fun showToolbar(): Boolean {
        return false
    }

    /**
     * Both indicators are stopped whichever gesture started the load, so one call works for the
     * refresh path and the load-more path.
     */
    fun loadCompleted() {
        refresh.finishRefresh()
        refresh.finishLoadMore()
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setEmptyVisible(visible: Int) {
        rl_empty.setVisibility(visible)
    }

    abstract fun pullRefresh()

    abstract fun loadMore()

    abstract fun initRecyclerView()

}
