/*
 * Shows the current conference's members in a list and lets a manager mute or unmute everyone at
 * once. The members come from the presenter into one mutable list, which the adapter, the
 * row-click handler, the invite action and the mute-state check all read. Controller callbacks
 * reach this activity through a proxy registered in initView. memberLeaved edits the list, and
 * updateMembersList then recomputes the manager controls and the all-mute state before redrawing.
 * Finishing the screen also stops the floating view service and reopens the conference main
 * screen.
 */
package com.midetro.module_conference.ui.main.member

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.adapter.MultiItemTypeAdapter
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.log.LogUtil
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.ConferenceViewController
import com.midetro.module_conference.core.bean.MemberInfo
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.showConferenceMain
import com.midetro.module_conference.ui.main.proxy.MMembersAction
import com.midetro.module_conference.ui.main.proxy.MMembersProxy
import kotlinx.android.synthetic.main.m_members_activity.*

class MMembersActivity : BaseMVPActivity<MMemberContract.View, MMemberContract.Presenter>(), MMemberContract.View,
    MMembersAction {
    override var presenter: MMemberContract.Presenter = MMemberPresenter()
    private var orderedMemberList = mutableListOf<MemberInfo>()
    // 1: everyone muted, 2: everyone unmuted, 3: mixed
    private var allAudioState = 3


    override fun layoutId() = R.layout.m_members_activity

    // initMemberList runs before initMuteView because the all-mute state is computed from the
    // loaded list. With the list still empty it would read as everyone muted.
    override fun initView() {
        tvCenterInTitle.text = "参会成员"
        initMemberList()
        initMuteView()

        // Registers a proxy around this activity so the controller can deliver member callbacks
        // here.
        ConferenceViewController.membersAction = MMembersProxy(this)
        val topBar = toolbar
        // The invite menu is added only for logged-in users. The listener treats any menu item as
        // invite and returns false.
        if (CurrentUser.isLogin()) {
            topBar.inflateMenu(R.menu.m_menu_members)
        }
        topBar.setOnMenuItemClickListener {
            toInviteMember()
            false
        }
    }

    // Builds comma-separated lists of mobiles and server ids, skipping blank ones. For example,
    // mobiles "a", null and "b" give "a,b".
    private fun toInviteMember() {
        val numbers = orderedMemberList.filter { !it.mobile.isNullOrBlank() }
            .map { it.mobile }
            .joinToString(",")

        val serverUids = orderedMemberList.filter { it.serverUid.isNotBlank() }
            .map { it.serverUid }
            .joinToString(",")
        Navigator.toInviteMember(ConferenceData.conferenceId, numbers, serverUids)
    }

    private fun initMemberList() {
        // Clearing first keeps a repeated call from duplicating members.
        orderedMemberList.clear()
        presenter.getOrderedMembers()?.apply { orderedMemberList.addAll(this) }
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = MMemberAdapter(this, R.layout.m_item_conference_members, orderedMemberList)
        (recycler_view.adapter as MMemberAdapter).setOnItemClickListener(object :
            MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                // The position indexes the same list the adapter was given, so it matches the rows
                // only while every change is followed by notifyDataSetChanged.
                showOperateDialog(orderedMemberList[position], ConferenceData.curMember)
            }

        })
    }

    // Throws when there is no current member. The dialog is shown only if the current member is a
    // manager or tapped their own row; otherwise the tap does nothing.
    private fun showOperateDialog(itemMember: MemberInfo, curMember: MemberInfo?) {
        if (curMember == null) throw NullPointerException()
        val targetMember = itemMember.takeIf { curMember.isManager || itemMember.sdkJid == curMember.sdkJid }
        val dialog = MOperateDialog(this)
        if (targetMember != null) {
            dialog.findAndConfig(targetMember)
            dialog.show()
        }
    }

    // Members are matched by sdkJid, and only the first match is removed. The list is refreshed
    // even when no match is found.
    override fun memberLeaved(memberInfo: MemberInfo) {
        orderedMemberList.find { it.sdkJid == memberInfo.sdkJid }?.let {
            orderedMemberList.remove(it)
        }
        updateMembersList()
    }

    private fun setAllMuteView() {
        // With no current member, the control bar keeps its previous visibility.
        ConferenceData.curMember?.let {
            ll_conference_control.visibility = if (it.isManager) View.VISIBLE else View.GONE
        }
    }


    override fun updateMembersList() {
        LogUtil.i("mConference>>", "列表更新")
        setAllMuteView()
        allMuteView()
        dismissLoading()
        recycler_view.adapter?.notifyDataSetChanged()
    }

    override fun backToConference() {
        finish()
    }

    override fun hideLoading() {
        dismissLoading()
    }

    private fun initMuteView() {
        setAllMuteView()
        allMuteView()
        // Each button sends its request only when the group is not already in that state. The
        // cached state is recomputed on every list update.
        ll_lock.setOnClickListener {
            if (allAudioState != 1)
                ConferenceController.operateMuteAll(true)
        }
        ll_unlock.setOnClickListener {
            if (allAudioState != 2)
                ConferenceController.operateMuteAll(false)
        }
    }

    private fun allMuteView() {
        allAudioState = getAllAudioState()
        when (allAudioState) {
            1 -> {
                tv_all_mute.setTextColor(Color.parseColor("#888888"))
                tv_all_unlock_mute.setTextColor(Color.parseColor("#ffffff"))
                iv_all_mute.setImageDrawable(resources.getDrawable(R.drawable.m_ic_members_item_mic_on_grey))
                iv_all_unlock.setImageDrawable(resources.getDrawable(R.drawable.m_ic_members_item_mic_off))
            }
            2 -> {
                tv_all_mute.setTextColor(Color.parseColor("#ffffff"))
                tv_all_unlock_mute.setTextColor(Color.parseColor("#888888"))
                iv_all_mute.setImageDrawable(resources.getDrawable(R.drawable.m_ic_members_item_mic_on))
                iv_all_unlock.setImageDrawable(resources.getDrawable(R.drawable.m_ic_members_item_mic_off_grey))
            }
            else -> {
                tv_all_mute.setTextColor(Color.parseColor("#ffffff"))
                tv_all_unlock_mute.setTextColor(Color.parseColor("#ffffff"))
                iv_all_mute.setImageDrawable(resources.getDrawable(R.drawable.m_ic_members_item_mic_on))
                iv_all_unlock.setImageDrawable(resources.getDrawable(R.drawable.m_ic_members_item_mic_off))
            }
        }
    }

    // An empty list satisfies none, so it yields 1. Two members, one with audio on and one with
    // audio off, give 3.
    private fun getAllAudioState(): Int {
        return orderedMemberList.run {
            when {
                none { it.audioEnabled } -> 1
                all { it.audioEnabled } -> 2
                else -> 3
            }
        }
    }

    // Every finish, including the one from backToConference, stops the floating service and
    // returns to the conference main screen.
    override fun finish() {
        super.finish()
        stopService(Intent(this, FloatingViewService::class.java))
        showConferenceMain(this)
    }
}
