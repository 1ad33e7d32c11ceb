package com.midetro.module_conference.ui.list.search.result

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.garsavan.meeting.lib_common.base.NoPresenterActivity
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceData

/**
 * Shows search results for one conference state. It titles the page by the state code, hosts an
 * MSearchResultFragment that gets the state and search key as arguments, and feeds each edit of
 * the search box to that fragment. state and searchKey must be set before initView runs, since the
 * title, the fragment arguments and the search box all read them.
 */
class SingleStateResultActivity : NoPresenterActivity() {

    // filled from the intent extra "state"
    lateinit var state: String

    // filled from the intent extra "searchKey"
    lateinit var searchKey: String

    override fun layoutId() = R.layout.m_activity_single_state_result

    override fun showToolbar() = false


    override fun initView() {


        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            val aList = ActivityUtils.getActivityList()
            // Picks an activity from the stack by index, 2 when a conference id is set and 1
            // otherwise, then finishes everything above it while keeping it.
            val activity = aList[if (!ConferenceData.conferenceId.isBlank()) 2 else 1]
            ActivityUtils.finishToActivity(activity, false)
        }
        val more = findViewById<TextView>(R.id.tv_more)
        more.visibility = View.GONE
        val title = findViewById<TextView>(R.id.tv_status)
        // Codes "1" to "3" get their own labels; any other code, blank included, gets the last
        // label.
        title.text = when (state) {
            "1" -> "未开始"
            "2" -> "进行中"
            "3" -> "已结束"
            else -> "已取消"
        }
        val fragment = MSearchResultFragment().also {
            val bu = Bundle()
            bu.putString("state", state)
            // The fragment reads these arguments in its own setup and starts the first search from
            // them.
            bu.putString("searchKey", searchKey)
            it.arguments = bu
        }
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fl_container, fragment)
            commit()
        }

        // The starting key goes in before the watcher is added, so it does not start a second
        // search.
        findViewById<EditText>(R.id.et_content).text.insert(0, searchKey)
        findViewById<EditText>(R.id.et_content).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s ?: return
                // The clear icon shows only while the box holds text.
                findViewById<ImageView>(R.id.iv_clear).visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every edit reruns the search; clearing the box gives blank text, which
                // postAnotherSearch ignores, so the previous results stay.
                fragment.postAnotherSearch(s.toString())
            }

        })
        findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            findViewById<EditText>(R.id.et_content).text?.clear()
        }
    }


}
