/*
 * Lists the four conference-list tabs. Each supplies a title and a new MListFragment whose "args"
 * argument, "1" to "4", tells the fragment which state to load.
 */
package com.midetro.module_conference.ui.list

import android.os.Bundle
import android.support.v4.app.Fragment

import com.midetro.module_conference.ui.ITabPage

/**
 * 会议页面，在此确定所有的会议页
 */

enum class ConferenceListPage(private val args: String, private val tabTitle: String) : ITabPage {
    NOT_START("1", "未开始"),
    PROCESSING("2", "进行中"),
    FINISHED("3", "已结束"),
    CANCELED("4", "已取消");

    override fun getTabTitle(): String {
        return tabTitle
    }

    override fun getFragment(): Fragment {
        return MListFragment().also { it.arguments = Bundle().also { bundle -> bundle.putString("args", args) } }
    }
}
