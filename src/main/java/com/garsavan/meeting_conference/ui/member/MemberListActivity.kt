/*
 * Shows the current conference's members in the order the presenter gives and lets the user invite
 * members, take or release the manager role, and open a menu for one member. Rows are bound from
 * orderedMemberList, a copy of the presenter's result. Kicked members are removed from that copy
 * before the adapter redraws. Event-bus messages trigger redraws and refresh the role-dependent
 * bottom controls through showBotView. Leaving by the toolbar back button or the back key opens
 * the conference main screen and stops FloatingViewService.
 */
package com.garsavan.meeting_conference.ui.member

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MenuItem
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.adapter.MultiItemTypeAdapter
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import com.garsavan.meeting_conference.service.ConferenceManager
import com.garsavan.meeting_conference.ui.conference.floating.FloatingViewService
import kotlinx.android.synthetic.main.activity_conference_member.*

@Route(path = "/conference/memberList")
class MemberListActivity : BaseMVPActivity<ConferenceMemberContract.View, ConferenceMemberContract.Presenter>() {
    override fun layoutId(): Int {
        return R.layout.activity_conference_member
    }

    private val tag = "MemberListActivity.kt >>"

    override var presenter: ConferenceMemberContract.Presenter = ConferenceMemberPresenter()
    // Backing list handed to MemberListAdapter; edit it in place rather than reassigning it, so
    // the adapter keeps seeing the changes.
    private var orderedMemberList = mutableListOf<MemberInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
    }

    private fun initToolbar() {
        tvCenterInTitle.setText("参会成员")
        toolbar.inflateMenu(R.menu.menu_conference_member)
        // Any menu item opens the invite screen for the current conference id, since the clicked
        // item is not checked.
        toolbar.setOnMenuItemClickListener { menuItem: MenuItem? ->

            Navigator.toInviteMember(ConferenceDataRepository.conferenceId, "", "")

            true
        }
        // Same exit path as onBackPressed: return to the conference main screen, stop the floating
        // view service, then close this screen.
        toolbar.setNavigationOnClickListener {
            Navigator.toConferenceMain(false, "", "", "")
            stopService(Intent(this, FloatingViewService::class.java))
            finish()
        }
    }

    private var allMute = false

    /**初始化视图**/
    override fun initView() {
        initToolbar()
        initRecyclerView()
        showBotView()

        ll_release.setOnClickListener {
            // A manager who is not the creator must confirm in a dialog before releasing the role;
            // everyone else goes straight to the same getOrReleaseManager call.
            if (ConferenceDataRepository.curMemberIsManagerButCreator()) {
                MaterialDialog(this).show {
                    title(text = "释放管理员")
                    message(text = "确定将管理员身份放弃吗？")
                    negativeButton(text = "取消") {
                        dismiss()
                    }
                    positiveButton(text = "确定") {
                        ConferenceManager.getOrReleaseManager()
                        dismiss()
                    }
                }
            } else {
                ConferenceManager.getOrReleaseManager()
            }
        }

        tv_get_manager.setOnClickListener {
            ConferenceManager.getOrReleaseManager()
        }
    }

    private fun initRecyclerView() {
        orderedMemberList.clear()
        // When the presenter returns null, no layout manager or adapter is set, so the list stays
        // empty and the later adapter?.notifyDataSetChanged calls do nothing.
        presenter.getOrderedList()?.let {
            orderedMemberList.addAll(it)
            recycler_view.layoutManager = LinearLayoutManager(this)
            val adapter = MemberListAdapter(this, R.layout.item_conference_member, orderedMemberList)
            recycler_view.adapter = adapter
            adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, holder: RecyclerView.ViewHolder?, position: Int) {
                    // position indexes orderedMemberList, the same list the adapter draws from, so
                    // it still points at the tapped member after removals have been notified.
                    showMenuDialog(orderedMemberList[position])
                }
            })
        }

    }


    override fun onMessageEvent(event: MsgEvent) {
        LogUtil.i(tag, "onMessageEvent  ${event.flag}")
        when (event.flag) {
            // Redraws the rows from the existing orderedMemberList without asking the presenter
            // again.
            MsgFlag.conferenceUpdated -> {
                recycler_view.adapter?.notifyDataSetChanged()
            }
            MsgFlag.conferenceKickMember -> {
                memberKicked(event)
            }
            // A role change can alter both the row labels and which bottom controls this user may
            // see.
            MsgFlag.conferenceManagerChanged -> {
                recycler_view.adapter?.notifyDataSetChanged()
                showBotView()
            }
        }
    }

    //成员被踢出,刷新列表
    private fun memberKicked(event: MsgEvent) {
        val memberInfo = event.msgData as MemberInfo
        // Matches by cubeId rather than by object, because the event carries its own MemberInfo;
        // if no row matches, nothing changes.
        val result = orderedMemberList.firstOrNull { it.cubeId == memberInfo.cubeId }
        result?.let {
            orderedMemberList.remove(result)
            recycler_view.adapter?.notifyDataSetChanged()
        }
    }

    private fun showMenuDialog(memberInfo: MemberInfo) {
        // Only the creator or a manager who is not the creator gets the menu, and such a manager
        // cannot open it on the creator.
        if (!ConferenceDataRepository.curMemberIsManagerButCreator() && !ConferenceDataRepository.curMemberIsCreator()) {
            return
        }
        if (ConferenceDataRepository.curMemberIsManagerButCreator() && memberInfo.isCreator) {
            return
        }
        val menuDialog = MenuDialog(this)
        menuDialog.findViewAndConfig(memberInfo)
        menuDialog.show()
    }

    private fun showBotView() {
        // Bottom area by role: the creator sees no controls, a manager sees the conference
        // controls, a tourist sees none, and an ordinary attendee sees only the take-manager
        // button.
        if (ConferenceDataRepository.curMemberIsCreator()) {//创建者
            ll_conference_control.visibility = View.GONE
            tv_get_manager.visibility = View.GONE
            ll_release.visibility = View.GONE
        } else if (ConferenceDataRepository.curMemberIsManagerButCreator()) {//管理员
            ll_conference_control.visibility = View.VISIBLE
            tv_get_manager.visibility = View.GONE
        } else {
            if (CurrentUser.getCurrentUser()?.isTourists!!) {
                //游客不显示管理员tab
                ll_conference_control.visibility = View.GONE
                tv_get_manager.visibility = View.GONE
            } else {//普通与会者
                ll_conference_control.visibility = View.GONE
                tv_get_manager.visibility = View.VISIBLE
                // The button looks disabled while the conference already has a manager, but its
                // click listener stays set.
                val background = if (ConferenceDataRepository.conferenceHasManager()) R.drawable.shape_bg_disable else R.drawable.drawable_gradient_primary
                tv_get_manager.setBackgroundResource(background)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        Navigator.toConferenceMain(false, "", "", "")
        stopService(Intent(this, FloatingViewService::class.java))
    }

}
