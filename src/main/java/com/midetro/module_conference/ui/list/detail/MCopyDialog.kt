/*
 * Shows a small popup with one copy action. The action puts the given text and number on the
 * clipboard as "text:no", confirms with a toast and closes the popup. The click listener is bound
 * when the popup is built, but the content view, size and background are set only in showPop. The
 * popup must therefore be displayed through showPop.
 */
package com.midetro.module_conference.ui.list.detail

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.spap_meeting.utils.ToastUtil
import com.midetro.module_conference.R

/**
 * @desc 复制会议信息的弹窗
 */
class MCopyDialog(private val activity:Activity,txt:String,no:String) : PopupWindow(){
    private val popView: View = View.inflate(activity, R.layout.m_dialog_copy, null)

    init {
        popView.findViewById<TextView>(R.id.tv_copy).setOnClickListener {
            copy(txt,no)
            dismiss()
        }
    }

    /** 执行复制 */
    private fun copy(text:String,no:String) {
        val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // For text "Meeting" and no "123" the clip holds "Meeting:123", labelled with
        // AppConstant.clipBoardLable.
        clipboardManager.setPrimaryClip(
                ClipData.newPlainText(AppConstant.clipBoardLable, "$text:$no"))
        ToastUtil.showToast(activity, "复制成功")
    }

    fun showPop(parentView: View) {

        contentView = popView

        width = SizeUtils.dp2px(70f)
        height = SizeUtils.dp2px(35f)

        // 设置弹出窗体的背景
        setBackgroundDrawable(BitmapDrawable())

        // Together with the background set above, these let a touch outside the popup dismiss it.
        isOutsideTouchable = true
        isFocusable = true


        // Screen height and the 75dp value only go to the log; they do not change where the popup
        // appears.
        val sh = ScreenUtils.getScreenHeight()
        val wh = SizeUtils.dp2px(75f)
        LogUtil.iWithoutTime("MMoreDialog.kt", "sh: " + sh + "  wh: " + wh + "   c: " + (sh - wh) + " >>>>>>")

        val location = IntArray(2)

        parentView.getLocationOnScreen(location)
        // The popup sits at a fixed x of 200 pixels, 50 pixels above the anchor's top edge on
        // screen. For example, an anchor at y 800 puts it at y 750.
        showAtLocation(parentView, Gravity.NO_GRAVITY, 200, location[1] - 50)
    }




}
