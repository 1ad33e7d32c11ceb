/*
 * Shows a read-only detail screen for the current conference, taken from
 * ConferenceData.conferenceInfo. Parts of the shared layout are hidden before the fields are
 * filled. The password row appears only when needPwd is true, and the duration row only when
 * isBook is true. Opening the screen clears MConferenceMainActivity.foreground. finish sets it
 * back and reopens the conference main screen, so the two changes are always made as a pair.
 */
package com.midetro.module_conference.ui.main.conference

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.base.NoPresenterActivity
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.showConferenceMain
import com.midetro.module_conference.ui.list.detail.MCopyDialog
import com.midetro.module_conference.ui.main.MConferenceMainActivity

class MDetailActivity: NoPresenterActivity()  {

    override fun layoutId(): Int {
        return R.layout.m_activity_con_detail
    }

    override fun initView() {
        // These views belong to the shared detail layout but are not used on this screen, so they
        // are hidden before any data is bound.
        findViewById<LinearLayout>(R.id.ll_bot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_txt).visibility = View.GONE
        findViewById<TextView>(R.id.tv_master_name_txt).visibility = View.GONE
        findViewById<TextView>(R.id.tv_master_name).visibility = View.GONE

        tvCenterInTitle.text = "会议详情"
        // If no conference info is loaded, only the title is set. The foreground flag stays
        // unchanged and no copy listeners are attached.
        ConferenceData.conferenceInfo?.run {
            ConferenceData.manager
            findViewById<TextView>(R.id.tv_topic).text = topicName
            findViewById<TextView>(R.id.tv_con_no).text = serverConNo
            findViewById<TextView>(R.id.tv_begin_time).text = TimeUtils.millis2String(beginTime, "yyyy/MM/dd HH:mm")

            findViewById<TextView>(R.id.tv_state_txt).text = "发起人"
            findViewById<TextView>(R.id.tv_state).text = masterName
            if (needPwd) {
                findViewById<TextView>(R.id.tv_psd).text = password
            } else {
                findViewById<View>(R.id.line_psd).visibility = View.GONE
                findViewById<TextView>(R.id.tv_psd).visibility = View.GONE
                findViewById<TextView>(R.id.tv_psd_txt).visibility = View.GONE
            }
            // The duration is endTime minus beginTime, expressed in minutes. For example, an end
            // time one hour after the start shows as "60分钟". Meetings that are not booked hide the
            // whole row along with its divider.
            if (isBook) {
                findViewById<TextView>(R.id.tv_span).text = "${TimeUtils.getTimeSpan(endTime, beginTime, TimeConstants.MIN)}分钟"
            } else {
                findViewById<TextView>(R.id.tv_span_txt).visibility = View.GONE
                findViewById<TextView>(R.id.tv_span).visibility = View.GONE
                findViewById<View>(R.id.view_span_line).visibility = View.GONE
            }

            // Cleared here and set back in finish, so any code that checks foreground treats the
            // conference screen as not showing while this activity is open.
            MConferenceMainActivity.foreground = false

            // A long press opens a copy popup anchored to the row. Returning true consumes the
            // event so that no click follows.
            findViewById<LinearLayout>(R.id.ll_no).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    MCopyDialog(this@MDetailActivity, "会议号", serverConNo)
                        .showPop(findViewById(R.id.ll_no))
                    return true
                }
            })
            findViewById<LinearLayout>(R.id.ll_psd).setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(view: View): Boolean {
                    MCopyDialog(this@MDetailActivity, "会议密码", password)
                        .showPop(findViewById(R.id.ll_psd))
                    return true
                }
            })
        }
    }

    /**
     * The conference main screen is reopened after super.finish(), and only then is foreground
     * restored. The flag becomes true whether or not a conference was loaded.
     */
    override fun finish() {
        super.finish()
        showConferenceMain(this)
        MConferenceMainActivity.foreground = true
    }
}
