/*
 * Bottom sheet of actions on one conference member: remove them, toggle their mute, or release the
 * manager role. The layout is set in init, so findViewAndConfig must be called before showing to
 * fill the views and wire the clicks. setManagerVisible picks which actions appear from whether
 * the member is the current user, the creator, or a tourist. Mute and manager changes go to
 * ConferenceManager; removal is confirmed first, then sent through RemoteRepository.
 */
package com.garsavan.meeting_conference.ui.member

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.RemoteRepository
import com.garsavan.meeting_conference.bean.ConferenceBean
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import com.garsavan.meeting_conference.service.ConferenceManager

class MenuDialog(context: Context) : BottomSheetDialog(context) {

    init {
        setContentView(R.layout.dialog_conference_member_menu)
    }

    fun findViewAndConfig(memberInfo: MemberInfo) {
        val tvName = findViewById<TextView>(R.id.tv_name)
        val tvReleaseManager = findViewById<TextView>(R.id.tv_release_manager)
        val tvGetOut = findViewById<TextView>(R.id.tv_get_out)
        val tvSilence = findViewById<TextView>(R.id.tv_silence)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        tvName?.text = memberInfo.conferenceName
        setManagerVisible(memberInfo, tvGetOut, tvReleaseManager)
        tvGetOut?.setOnClickListener {
            showGetOutDialog(memberInfo)
        }
        // A member who can speak is offered mute, others unmute, and canSpeak is passed to setMute
        // as is.
        tvSilence?.text = if (memberInfo.canSpeak) "静音" else "解除静音"
        tvSilence?.setOnClickListener {
            ConferenceManager.setMute(memberInfo.cubeId, memberInfo.canSpeak)
            dismiss()
        }
        // Unlike the other views, a missing tv_cancel throws here.
        tvCancel!!.setOnClickListener {
            dismiss()
        }
        tvReleaseManager?.setOnClickListener {
            // Only a manager who is not the creator is asked to confirm; anyone else toggles the
            // role at once.
            if (ConferenceDataRepository.curMemberIsManagerButCreator()) {
                MaterialDialog(context).show {
                    title(text = "释放管理员")
                    message(text = "确定将管理员身份放弃吗？")
                    negativeButton(text = "取消") {
                        // Inside the show block dismiss closes only the confirmation, so the sheet
                        // stays open on cancel; the positive button closes both through
                        // this@MenuDialog.
                        dismiss()
                    }
                    positiveButton(text = "确定") {
                        ConferenceManager.getOrReleaseManager()
                        dismiss()
                        this@MenuDialog.dismiss()
                    }
                }
            } else {
                ConferenceManager.getOrReleaseManager()
                // Here dismiss is the sheet's own.
                dismiss()
            }
        }
    }

    private fun showGetOutDialog(memberInfo: MemberInfo) {
        MaterialDialog(context).show {
            title(text = "移出会议")
            message(text = "确定要将${memberInfo.conferenceName}移出会议嘛？")
            positiveButton(text = "确定") {
                getOut(memberInfo.uid)
                this.dismiss()
                this@MenuDialog.dismiss()
            }
        }
    }

    /**
     * Success is ignored; on failure the toast uses the application context, since the sheet was
     * already dismissed when the request was sent.
     */
    private fun getOut(uid: String) {
        RemoteRepository.removeMember(uid).enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {

            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                Toast.makeText(context.applicationContext, "移出会议失败：$errorMsg", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun setManagerVisible(
        memberInfo: MemberInfo,
        tvGetOut: TextView?,
        tvReleaseManager: TextView?
    ) {
        // The member counts as the current user by matching cubeId, not uid.
        val isCurrent = memberInfo.cubeId == CurrentUser.getCubeId()
        //如果点击的是我自己的菜单
        if (isCurrent) {
            tvGetOut?.visibility = View.GONE
            //当前用户为创建者
            if (ConferenceDataRepository.curMemberIsCreator()) {
                tvReleaseManager?.visibility = View.GONE
            } else {
                //当前用户不为创建者
                tvReleaseManager?.visibility = View.VISIBLE
            }

        } else {
            tvReleaseManager?.visibility = View.GONE
            tvGetOut?.visibility = View.VISIBLE
        }
        //游客不显示释放管理员
        if (CurrentUser.getCurrentUser()?.isTourists!!) {
            tvReleaseManager?.visibility = View.GONE
        }
    }
}
