/*
 * Shows the "my conferences" screen: a toolbar with a search entry, and a tab layout bound to a
 * pager of the four ConferenceListPage tabs.
 */
package com.midetro.module_conference.ui.list

import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.base.NoPresenterActivity
import com.midetro.module_conference.R
import com.midetro.module_conference.ui.SimpleViewPagerAdapter
import kotlinx.android.synthetic.main.m_activity_con_list.*

class MConListActivity : NoPresenterActivity() {
    override fun layoutId(): Int {
        return R.layout.m_activity_con_list
    }

    override fun initView() {
        tvCenterInTitle.text = "我的会议"
        toolbar.inflateMenu(R.menu.m_menu_search)
        toolbar.setOnMenuItemClickListener {
            Navigator.to("/m/conference/search")
            // Returning false reports the click as not consumed.
            false
        }
        // This is a static field shared by every ClassicsFooter, so onRestart sets it again in
        // case another screen changed it meanwhile.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "— 已没有更多 —"

        val fragmentManager = supportFragmentManager
        val listFragment = configFragment()

        val adapter = SimpleViewPagerAdapter(fragmentManager, listFragment)
        viewPager.adapter = adapter
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun configFragment():ArrayList<ConferenceListPage>{
        // The order added here is the tab order.
        return arrayListOf<ConferenceListPage>().also {
            it.add(ConferenceListPage.NOT_START)
            it.add(ConferenceListPage.PROCESSING)
            it.add(ConferenceListPage.FINISHED)
            it.add(ConferenceListPage.CANCELED)
        }
    }

    override fun onRestart() {
        super.onRestart()
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "— 已没有更多 —"
    }
}
