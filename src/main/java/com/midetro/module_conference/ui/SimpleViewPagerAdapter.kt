package com.midetro.module_conference.ui

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * Pages of tabs: each page's fragment and its tab title come from its ITabPage, in list order.
 */
class SimpleViewPagerAdapter(fm: FragmentManager, private val pages: ArrayList<out ITabPage>) : FragmentPagerAdapter(fm) {

    private val fragments = pages.map { it.getFragment() }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = pages.size

    override fun getPageTitle(position: Int): CharSequence = pages[position].getTabTitle()
}
