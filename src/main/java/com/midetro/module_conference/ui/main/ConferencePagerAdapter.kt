/*
 * Supplies a fixed, caller-built list of fragments to a FragmentPagerAdapter, so each page
 * position is simply an index into that list and the page count is its size.
 */
package com.midetro.module_conference.ui.main

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ConferencePagerAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }
}
