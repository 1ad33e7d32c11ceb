/*
 * Wraps a page's own layout in a shared container made of a status-bar spacer, an optional
 * TitleBar, a content frame and an empty-state frame. The constructor inflates the container and
 * binds every child view, so the other methods can be called as soon as the object exists.
 * showContent and showEmptyView switch between the two frames, and only one of them is visible at
 * a time.
 */
package com.garsavan.meeting.lib_common.base

import android.content.Context
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.garsavan.meeting.lib_common.R
import com.garsavan.meeting.lib_common.widget.TitleBar

class BaseViewContainer(private val context: Context?, private val inflater: LayoutInflater, showToolBar: Boolean) {

    /**
     * This has to be declared above the init block, because property initializers and init blocks
     * run in source order and findView reads this value.
     */
    private val showToolBar: Boolean = showToolBar

    var rootView: RelativeLayout
    private lateinit var rlBaseRootView: RelativeLayout
    private lateinit var flBaseContentView: FrameLayout
    private lateinit var viewHolder: TextView
    lateinit var toolbar: TitleBar
    private lateinit var flEmptyView: FrameLayout

    init {
        // The container is inflated with no parent and is not attached here; it is only exposed
        // through rootView.
        rootView = inflater.inflate(R.layout.layout_base_view_container, null) as RelativeLayout
        findView()
    }

    private fun findView() {
        rlBaseRootView = rootView.findViewById(R.id.rl_root_view)
        viewHolder = rootView.findViewById(R.id.status_holder)
        toolbar  = rootView.findViewById(R.id.base_toolbar)
        flEmptyView = rootView.findViewById(R.id.holder_load_empty)

        // The title bar is shown or hidden once, at construction, and nothing in this class
        // changes it afterwards.
        toolbar.visibility = if (showToolBar) View.VISIBLE else View.GONE

        flBaseContentView = rootView.findViewById(R.id.base_content_view)
    }

    fun addContentView(@LayoutRes layoutId : Int) {
        // The spacer is set to the status bar height on every call, before the content view is
        // added.
        viewHolder.layoutParams.height = BarUtils.getStatusBarHeight()
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The view is inflated with no parent, so the MATCH_PARENT params below make it fill the
        // frame. Each call adds another child on top of any earlier ones.
        val view: View = LayoutInflater.from(context).inflate(layoutId, null)
        flBaseContentView.addView(view, params)
    }

    fun setCommonBg() {
        rlBaseRootView.setBackgroundResource(R.drawable.drawable_bg_common)
    }

    fun showContent() {
        flEmptyView.visibility = View.GONE
        flBaseContentView.visibility = View.VISIBLE
    }

    fun showEmptyView() {
        flEmptyView.visibility = View.VISIBLE
        flBaseContentView.visibility = View.GONE
    }

    fun setToolbarBackground(res: Int) {
        toolbar.setBackground(res)
    }

    fun setStatusBackgroundRes(color: Int) {
        viewHolder.setBackgroundResource(color)
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    fun setStatusVisible(visible: Int) {
        viewHolder.visibility = visible
    }

}
