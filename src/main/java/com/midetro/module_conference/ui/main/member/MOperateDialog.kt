/*
 * A bottom sheet of actions on one conference member, opened on an MMembersActivity. The caller
 * must call findAndConfig with the chosen MemberInfo after construction. That call decides which
 * action rows and dividers are visible, based on whether the conference has a manager, whether the
 * target is a manager or the current member, whether serverUid is blank and whether the user is
 * logged in, and then wires the click handlers. Kick and transfer first ask for confirmation in an
 * IOSAlertDialog and only then call ConferenceController. Mute either mutes the current member or
 * applies a manager mute to another member.
 */
package com.midetro.module_conference.ui.main.member

import android.annotation.SuppressLint
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.ConferenceViewController
import com.midetro.module_conference.core.bean.MemberInfo

/**
 * Takes an MMembersActivity rather than any Context, because the confirmation dialogs are built on
 * it and the transfer flow calls its showLoading.
 */
class MOperateDialog(context: MMembersActivity) : BottomSheetDialog(context) {

    /**
     * Kept with its concrete activity type so that showLoading can be called from the transfer
     * confirmation.
     */
    private val activity = context
    fun getMembersActivity() = activity

    init {
        setContentView(R.layout.dialog_members_operate)
        // design_bottom_sheet is the frame that the support library's BottomSheetDialog wraps the
        // content in, and setContentView is what creates it. This lookup must therefore come after
        // setContentView, or it finds nothing.
        val parent = window.findViewById<ViewGroup>(R.id.design_bottom_sheet)
        // Clearing the frame's background leaves only the layout's own background visible.
        parent.setBackgroundResource(android.R.color.transparent)
    }


    @SuppressLint("SetTextI18n")
    fun findAndConfig(memberInfo: MemberInfo) {
        val name = this.findViewById<TextView>(R.id.tv_name)
        val manager = this.findViewById<TextView>(R.id.tv_get_manager)
        val mute = this.findViewById<TextView>(R.id.tv_mute)
        val modify = this.findViewById<TextView>(R.id.tv_modify)
        val transfer = this.findViewById<TextView>(R.id.tv_transfer)
        val kick = this.findViewById<TextView>(R.id.tv_kick)
        val cancel = this.findViewById<TextView>(R.id.tv_cancel)

        val lineManager = this.findViewById<View>(R.id.line_manager)
        val lineMute = this.findViewById<View>(R.id.line_mute)
        val lineModify = this.findViewById<View>(R.id.line_modify)
        val lineTransfer = this.findViewById<View>(R.id.line_transfer)


        name.text = memberInfo.nickName
        // audioEnabled true shows the mute label, and false shows the unmute label.
        mute.text = if (memberInfo.audioEnabled) "静音" else "解除静音"

        //会议没有主持人时，才可申请主持人
        if (!ConferenceData.hasManager()) {
            manager.visibility = View.VISIBLE
            lineManager.visibility = View.VISIBLE
        } else {
            manager.visibility = View.GONE
            lineManager.visibility = View.GONE
        }

        //操作对象是主持人或本人时
        val curMember = ConferenceData.getCurMember()
        // If there is no current member, curMember?.sdkJid is null and the comparison is false, so
        // only isManager can select this branch.
        if (memberInfo.isManager || memberInfo.sdkJid == curMember?.sdkJid) {
            //转让主持权限对自己和主持人无效
            transfer.visibility = View.GONE
            lineTransfer.visibility = View.GONE
            // Only the modify divider is hidden here; the modify row keeps its existing
            // visibility.
            lineModify.visibility = View.GONE
            //移除会议对自己和主持人无效
            kick.visibility = View.GONE

            //serverUid为空时隐藏申请主持人
            if (memberInfo.serverUid.isBlank()) {
                manager.visibility = View.GONE
            }
        } else {
            // For another member with a blank serverUid, both transfer and the manager request are
            // hidden. A logged-in user then sees kick, while a user who is not logged in sees
            // modify instead.
            if (memberInfo.serverUid.isBlank()) {
                transfer.visibility = View.GONE
                lineTransfer.visibility = View.GONE

                manager.visibility = View.GONE
                lineManager.visibility = View.GONE

                if (CurrentUser.isLogin()) {
                    kick.visibility = View.VISIBLE
                    lineModify.visibility = View.VISIBLE
                    modify.visibility = View.GONE
                } else {
                    modify.visibility = View.VISIBLE
                    lineModify.visibility = View.GONE

                    kick.visibility = View.GONE
                }
            } else {
                // With serverUid set, only modify is hidden here; transfer and kick keep their
                // existing visibility.
                modify.visibility = View.GONE
                lineModify.visibility = View.GONE

            }
        }

        cancel.setOnClickListener {
            dismiss()
        }

        mute.setOnClickListener {
            mute(memberInfo)
        }


        // The sheet is dismissed right after the confirmation opens. The confirmation is built on
        // the activity, not on this dialog.
        transfer?.setOnClickListener {
            showTransferDialog(memberInfo.nickName, memberInfo.sdkJid)
            dismiss()
        }

        modify?.setOnClickListener {
            // Only the route is passed; memberInfo is not handed to the rename page.
            Navigator.to("/m/conference/members/changeName")
            dismiss()
        }

        kick?.setOnClickListener {
            showKickDialog(memberInfo.nickName, memberInfo.sdkJid)
            dismiss()
        }

        manager.setOnClickListener {
            // The request goes out immediately, with no confirmation step.
            ConferenceController.getManagerPrivilege()
            dismiss()
        }


    }


    /**
     * The cancel button has an empty handler. The confirm button kicks the member by sdkJid, not
     * by name.
     */
    private fun showKickDialog(name: String, sdkJid: String) {
        IOSAlertDialog(activity)
                .init()
                .setTitle("移出会议")
                .setMsg("确定要将" + name + "移出会议嘛？")
                .setNegativeButton("取消", View.OnClickListener {
                })
                .setPositiveButton("确定", View.OnClickListener {
                    //踢人
                    ConferenceController.kickMember(sdkJid)
                })
                .show()
    }


    private fun showTransferDialog(name: String, sdkJid: String) {
        IOSAlertDialog(activity)
                .init()
                .setTitle("转让主持权限")
                .setMsg("确定转让主持权限至" + name + "嘛？")
                .setNegativeButton("取消", View.OnClickListener {
                })
                .setPositiveButton("确定", View.OnClickListener {
                    //转让权限
                    activity.showLoading()
                    ConferenceController.transferManager(sdkJid)
                })
                .show()
    }

    /**
     * With no current member nothing happens and the sheet stays open. Otherwise the choice
     * between self and other is made by comparing sdkJid.
     */
    private fun mute(memberInfo: MemberInfo) {
        val curMember = ConferenceData.getCurMember()
        if (curMember != null) {
            if (curMember.sdkJid == memberInfo.sdkJid) {
                muteMyself()
            } else {
                muteOthers(memberInfo)
            }
            dismiss()
        }

    }

    /**
     * managerMute receives the current audioEnabled value, and managerCanUnlockMute is then
     * updated locally. Example: with audioEnabled true, it calls managerMute(jid, true) and sets
     * the flag true. Later, with audioEnabled false and the flag true, it calls managerMute(jid,
     * false) and resets the flag. With audioEnabled false and the flag false, it only shows a
     * toast.
     */
    private fun muteOthers(memberInfo: MemberInfo) {
        memberInfo.run {
            if (!audioEnabled) {
                //当前已静音
                if (memberInfo.managerCanUnlockMute) {
                    //恢复语音
                    ConferenceController.managerMute(sdkJid, audioEnabled)
                    managerCanUnlockMute = false
                    CommonToast.show("你已将" + nickName + "解除静音")
                } else {
                    //成员自己设置的静音，不可操作
                    CommonToast.show(nickName + "设置了静音，当前不可操作")
                }
            } else {
                //当前未静音
                ConferenceController.managerMute(sdkJid, audioEnabled)

                //可操作，编辑新状态并操作
                managerCanUnlockMute = true
                CommonToast.show("你已将" + nickName + "静音")
            }

        }
    }

    private fun muteMyself() {
        // Always passes true, whatever the current state, so this path only mutes.
        ConferenceController.muteMyself(true)
        //主动更新视图
        ConferenceViewController.muteMyself()
    }

}
