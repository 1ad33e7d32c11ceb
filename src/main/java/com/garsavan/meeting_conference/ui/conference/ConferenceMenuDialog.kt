/*
 * Builds the conference screen's popup menu. init inflates the layout once and wires five entries.
 * At construction it also sets the manager entry's label and visibility from
 * ConferenceDataRepository and CurrentUser, so that entry reflects the state when the menu is
 * created, not when it is shown. showPop must be called to display the menu, and every entry
 * dismisses the popup after acting. The detail and QR entries first check for floating-window
 * permission. With permission, the activity shows its floating button and navigation follows;
 * without it, the activity's alert dialog is shown instead.
 */
package com.garsavan.meeting_conference.ui.conference

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.afollestad.materialdialogs.MaterialDialog
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.toast
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.Utils
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import com.garsavan.meeting_conference.service.ConferenceManager

class ConferenceMenuDialog(context: Context) : PopupWindow() {

    /**
     * It is inflated with a null parent, and its size comes from the width and height that showPop
     * sets.
     */
    private val popView: View = View.inflate(context, R.layout.dialog_conference_menu, null)

    init {
        val tvMenuSwitch = popView.findViewById<SuperTextView>(R.id.tv_switch)//切换摄像头
        val tvMenuManager = popView.findViewById<SuperTextView>(R.id.tv_no_manager)//申请管理员
        val tvMenuDetail = popView.findViewById<SuperTextView>(R.id.tv_detail)//会议详情
        val tvCopyLink = popView.findViewById<SuperTextView>(R.id.tv_copy_link)//复制分享链接
        val tvMenuQr = popView.findViewById<SuperTextView>(R.id.tv_qr)//二维码分享
        // Throws ClassCastException for any other context. After this cast, context is smart-cast,
        // which lets it be passed to applyOrReleaseManager.
        val activity = context as ConferenceActivity

        /**
         * 切换摄像头
         */
        tvMenuSwitch.setOnClickListener {
            ConferenceManager.switchCamera()
            dismiss()
        }

        /**
         * 申请管理员按钮的切换
         */
        setManagerBtnView(tvMenuManager)
        tvMenuManager.setOnClickListener {
            applyOrReleaseManager(context)
            dismiss()
        }

        /**
         * 会议详情
         */
        tvMenuDetail.setOnClickListener {
            // The lambda parameter shadows the outer activity and receives the same instance.
            // Navigation runs only when permission is present, while dismiss runs in both cases.
            checkFloatingPermissions(activity) { activity ->
                activity.showFloatingButtonNdExit()
                Navigator.to("/conference/detail")
            }
            dismiss()
        }

        /**
         * 复制分享链接
         */
        tvCopyLink.setOnClickListener {
            val conferenceInfo = ConferenceDataRepository.curConferenceInfo
            val data = conferenceInfo?.shareUrl
            // Copies the current conference's shareUrl as plain text labelled "Label". The success
            // toast follows the clipboard write unconditionally.
            val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cmb.primaryClip = ClipData.newPlainText("Label", data)
            context.toast("复制成功")
            dismiss()
        }

        /**
         * 二维码分享
         */
        tvMenuQr.setOnClickListener {
            checkFloatingPermissions(activity) { activity ->
                activity.showFloatingButtonNdExit()
                val conferenceInfo = ConferenceDataRepository.curConferenceInfo
                Navigator.toShareConference(conferenceInfo?.qrUrl)
            }
            dismiss()
        }
    }

    /**
     * 申请管理员按钮的切换
     */
    private fun setManagerBtnView(tvMenuManager: SuperTextView) {
        // Later checks override earlier ones. With a manager present the entry is hidden, a
        // non-creator manager then gets the release label, and creators and tourists always end
        // hidden. With no manager, other users see the apply label.
        if (ConferenceDataRepository.conferenceHasManager()) {
            tvMenuManager.visibility = View.GONE
        } else {
            tvMenuManager.visibility = View.VISIBLE
            tvMenuManager.setLeftString("申请管理员")
        }
        if (ConferenceDataRepository.curMemberIsManagerButCreator()) {
            tvMenuManager.visibility = View.VISIBLE
            tvMenuManager.setLeftString("释放管理员")
        }
        if (ConferenceDataRepository.curMemberIsCreator()) {
            tvMenuManager.visibility = View.GONE

        }
        if (CurrentUser.currentUser?.isTourists!!) {
            tvMenuManager.visibility = View.GONE
        }
    }

    /**
     * 申请/释放管理员的操作
     */
    private fun applyOrReleaseManager(context: ConferenceActivity) {
        // Releasing asks for confirmation first, while applying calls directly. The same
        // ConferenceManager call is used in both cases.
        if (ConferenceDataRepository.curMemberIsManagerButCreator()) {
            MaterialDialog(context).apply {
                title(text = "释放管理员")
                message(text = "确定将管理员身份放弃吗？")
                negativeButton(text = "取消") {
                    this.dismiss()
                }
                positiveButton(text = "确定") {
                    ConferenceManager.getOrReleaseManager()
                    this.dismiss()
                }
            }.show()
        } else {
            ConferenceManager.getOrReleaseManager()
        }
    }

    /**
     * 判断是否有悬浮窗权限
     */
    private fun checkFloatingPermissions(activity: ConferenceActivity, onPermitted: (ConferenceActivity) -> Unit) {
        // The check uses the application context. Without permission, onPermitted never runs.
        if (Utils.hasFloatWindowAccessPermission(activity.applicationContext)) {
            onPermitted(activity)
        } else {
            activity.showAlertDialog()
        }
    }

    /**
     * 展示pop
     */
    fun showPop(parentView: View) {
        contentView = popView
        // The popup is 150 dp wide, and the x offset of screen width minus 160 dp is measured from
        // the anchor's left edge. Example: on a 1080 px screen at density 3, the width is 450 px
        // and the offset is 1080 − 480 = 600 px. With the anchor at x 0, the popup spans 600–1050
        // px, about 10 dp from the right edge.
        width = SizeUtils.dp2px(150f)
        height = LinearLayout.LayoutParams.WRAP_CONTENT
        // A background drawable together with isOutsideTouchable lets taps outside the popup
        // dismiss it. isFocusable lets the popup take focus, so the back key closes it.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true
        showAsDropDown(parentView, ScreenUtils.getScreenWidth() - SizeUtils.dp2px(160f), 0)
    }
}
