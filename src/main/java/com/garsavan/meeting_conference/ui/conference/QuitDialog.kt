/*
 * Bottom-sheet dialog with three choices on the conference screen: leave, end, or cancel. The
 * layout is set in init, but click handlers are attached only in findViewAndConfig, so the caller
 * must call it after construction for the buttons to respond.
 */
package com.garsavan.meeting_conference.ui.conference

import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.TextView
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.service.ConferenceManager

class QuitDialog(val conferenceActivity: ConferenceActivity) : BottomSheetDialog(conferenceActivity) {

    /**
     * 加载自己的布局
     */
    init {
        setContentView(R.layout.dialog_conference_quit)
    }

    /**
     * 对自己的dialog的视图的触发事件进行处理和事件初始化
     */
    fun findViewAndConfig() {
        // Each listener is attached with ?., so an id missing from the layout leaves that button
        // inert.
        val tv_leave = findViewById<TextView>(R.id.tv_leave)
        val tv_quit = findViewById<TextView>(R.id.tv_quit)
        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)

        tv_leave?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Leaving calls quitConference, while the quit button calls destroyConference.
                // Both then finish the activity, dismiss the sheet and open the main screen.
                ConferenceManager.quitConference()
                conferenceActivity.finish()
                dismiss()
                Navigator.toMain()
            }
        })

        tv_quit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ConferenceManager.destroyConference()
                conferenceActivity.finish()
                dismiss()
                Navigator.toMain()
            }
        })

        tv_cancel?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }
}
