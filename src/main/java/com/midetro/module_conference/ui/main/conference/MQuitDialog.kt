/*
 * Provides a bottom-sheet dialog with leave, quit and cancel actions. Its layout is set in init,
 * so findViewAndConfig can be called right after construction to wire the buttons. Leaving only
 * runs the caller's callback. Quitting calls ConferenceController.destroyMeeting(false) before
 * that same callback, and every action dismisses the dialog.
 */
package com.midetro.module_conference.ui.main.conference

import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceController

class MQuitDialog(val activity: Activity) : BottomSheetDialog(activity) {

    init {
        // The bottom-sheet container gets a transparent background so that only the inflated
        // layout's own background shows.
        setContentView(R.layout.dialog_conference_quit)
        val bottomSheet =
            window!!.findViewById<ViewGroup>(R.id.design_bottom_sheet)
        bottomSheet.setBackgroundResource(android.R.color.transparent)
    }

    /**
     * 绑定view和设置监听器
     */
    fun findViewAndConfig(leaveConference: () -> Unit) {
        // The safe calls below mean a button missing from the layout is simply left without a
        // listener.
        val tvLeave = findViewById<TextView>(R.id.tv_leave)
        val tvQuit = findViewById<TextView>(R.id.tv_quit)
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)

        tvLeave?.setOnClickListener {
            leaveConference()
            dismiss()
        }
        // The meeting is destroyed first and the shared leave callback runs after it, so both
        // actions share the same leave steps.
        tvQuit?.setOnClickListener {
            ConferenceController.destroyMeeting(false)
            leaveConference()
            dismiss()
        }
        tvCancel?.setOnClickListener {
            dismiss()
        }
    }
}
