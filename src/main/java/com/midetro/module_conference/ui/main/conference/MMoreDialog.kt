/*
 * Provides a small popup menu with three actions: switch the camera, open the conference detail
 * route, and share the conference. The view is inflated once in init and reused by every showPop
 * call, which also sets the window's size and focus. Sharing needs two URLs from
 * ConferenceData.conferenceInfo: shareUrl is checked before the dialog opens, and qrUrl is fetched
 * in the background. The fetch runs first at construction and again whenever a share is tried
 * while qrUrl is still blank. Results are written into the shared conference info, so later popups
 * and retries can see them.
 */
package com.midetro.module_conference.ui.main.conference

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.support.v4.app.FragmentManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.allen.library.SuperTextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.CommonBean
import com.midetro.module_conference.ui.ShareDialog

class MMoreDialog(context: Context, supportFragmentManager: FragmentManager)
    : PopupWindow() {

    /**
     * These sizes are used only to place the popup. The window's actual width is set separately in
     * showPop.
     */
    private val selfW = SizeUtils.dp2px(220f)
    private val selfH = SizeUtils.dp2px(155f)

    private lateinit var popView: View

    init {
        popView = View.inflate(context, R.layout.m_dialog_conference_more, null)

        val tvSwitch = popView.findViewById<SuperTextView>(R.id.tv_switch)
        val tvDetail = popView.findViewById<SuperTextView>(R.id.tv_detail)
        val tvShare = popView.findViewById<SuperTextView>(R.id.tv_share)

        tvSwitch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                ConferenceController.switchCamera()
                dismiss()
            }
        })
        tvDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                Navigator.to("/m/conference/main/detail")
                dismiss()
            }
        })
        tvShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If conferenceInfo is null, the tap does nothing and the popup stays open.
                ConferenceData.conferenceInfo?.run {
                    if (shareUrl.isNullOrBlank()) {
                        CommonToast.show("未获取到分享地址，请稍后重试")
                    } else {
                        showShareDialog(supportFragmentManager, "abcdefghijklmnopqrstuvwxyz")
                    }
                }
            }
        })

        // Started early, so the QR address is usually present by the time the user taps share.
        getQrUrl()
    }

    fun showPop(parentView: View) {
        contentView = popView
        width = SizeUtils.dp2px(150f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A non-null background together with outside touchable and focusable lets taps outside
        // the popup and the back key dismiss it.
        setBackgroundDrawable(BitmapDrawable())
        isOutsideTouchable = true
        isFocusable = true

        // Worked example at density 3 on a 1920px-high screen: wh = 225, c = 1695, and y = 1695 −
        // 465 = 1230. x is parentView.right − 330. The popup therefore opens above a 75dp bottom
        // band, offset left of the anchor's right edge.
        val sh = ScreenUtils.getScreenHeight()
        val wh = SizeUtils.dp2px(75f)
        val c = sh - wh
        LogUtil.iWithoutTime("MMoreDialog.kt", "sh: $sh  wh: $wh   c: $c >>>>>>")
        showAtLocation(parentView, Gravity.NO_GRAVITY, parentView.right - selfW / 2, c - selfH)
    }

    private fun showShareDialog(supportFragmentManager: FragmentManager, shareUrl: String) {
        var sharePwd: String? = null
        // Without a QR URL, this starts another fetch and returns with a toast. The user must tap
        // share again after the fetch succeeds, and the popup stays open until then.
        if (ConferenceData.conferenceInfo?.qrUrl.isNullOrBlank()) {
            getQrUrl()
            CommonToast.show("未获取到分享信息，请稍后再试")
            return
        }
        // The password is shared only for meetings that need one. Otherwise the empty string is
        // sent.
        ConferenceData.conferenceInfo?.run {
            if (needPwd) {
                sharePwd = ConferenceData.conferenceInfo?.password
            } else {
                sharePwd = ""
            }
        }
        val curMember = ConferenceData.curMember
        // Every nullable value is replaced with an empty string, so ShareDialog always receives
        // non-null text.
        ShareDialog.show(
            supportFragmentManager,
            ConferenceData.conferenceInfo?.qrUrl?:"",
            ConferenceData.conferenceInfo?.shareUrl?:"",
            ConferenceData.conferenceId,
            sharePwd ?: "",
            curMember?.nickName ?: ""
        )
        dismiss()
    }

    /**
     * Fetches only when qrUrl is blank, so repeated calls after a success cost nothing. A null
     * result or a failure leaves qrUrl blank, and the next share tap will try again.
     */
    private fun getQrUrl() {
        if (ConferenceData.conferenceInfo?.qrUrl.isNullOrBlank()) {
            //仅在会议地址为空时才去获取会议地址，否则不获取
            RemoteRepository.fetchConferenceShareUrl(ConferenceData.conferenceId)
                .enqueue(object : NetworkCallback<CommonBean> {
                    override fun onSuccess(result: CommonBean?) {
                        result ?: return
                        ConferenceData.conferenceInfo?.qrUrl = result.qrUrl
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                    }
                })
        }
    }

}
