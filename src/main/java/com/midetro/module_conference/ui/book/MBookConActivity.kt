/*
 * Runs the screen for booking a conference: it fills in a default topic, a start time and the
 * current user as the first member, then collects the topic, an optional password, the start time
 * and the duration. beginTime and conDuration are changed only through the pickers and are read
 * when the submit button hands everything to the presenter. The View callbacks then show a
 * time-conflict confirmation, a notice about cancelled accounts, or finish on success. Invitees
 * picked on another screen come back through the shared conference service's bookMembers list and
 * are merged into bookMemberList when this activity restarts.
 */
package com.midetro.module_conference.ui.book

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.garsavan.meeting.lib_common.widget.input.EditTextEmojiFilter
import com.garsavan.meeting.module_service.BookMemberBean
import com.garsavan.meeting.module_service.ModuleServiceFactory
import com.midetro.module_conference.R
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.picker.PickerBuilder
import kotlinx.android.synthetic.main.m_activity_book_con.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MBookConActivity : BaseMVPActivity<MBookConContract.View, MBookConContract.Presenter>(), MBookConContract.View {

    override var presenter: MBookConContract.Presenter = MBookConPresenter()

    /**
     * Backing list for the member adapter; index 0 is always the current user, added in initView
     * before the adapter is created.
     */
    private val bookMemberList: MutableList<BookMemberBean> = mutableListOf<BookMemberBean>()
    /**
     * Start time in epoch milliseconds, written only by setBeginTimeView.
     */
    private var beginTime: Long = 0
    /**
     * Duration in minutes; 30 matches the duration picker's default selection of row 0, column 1.
     */
    private var conDuration = 30

    override fun layoutId(): Int {
        return R.layout.m_activity_book_con
    }

    override fun initView() {
        tvCenterInTitle.text = "预约会议"
        // Clears invite state left in the shared services so an earlier booking's invitees are not
        // merged in onRestart.
        ModuleServiceFactory.getInstance().appService.clearInviteMember()
        ModuleServiceFactory.getInstance().mConferenceService.bookMembers.clear()
        // The default topic uses at most the first 20 characters of the nickname.
        et_topic.text.insert(0, "${CurrentUser.currentUser?.nickName?.take(20)}的会议")
        et_topic.filters = arrayOf(EditTextEmojiFilter())
        setDefaultTime()
        addDefaultMember()
        rc_members.layoutManager = LinearLayoutManager(this)
        rc_members.adapter = MBookConAdapter(this, R.layout.m_item_book_con, bookMemberList)
        submit_tv.setOnClickListener({
            checkUserInput()
        })
        tv_time.setOnClickListener({
            showTimePicker()
            KeyboardUtils.hideSoftInput(tv_time)
        })
        tv_duration.setOnClickListener({
            showDurationPicker()
            KeyboardUtils.hideSoftInput(tv_time)
        })
        iv_add.setOnClickListener({
            toInvite()
        })

        // The password field gets its own watcher with the same enable rule, so the button style
        // updates whichever field changes.
        et_psd.addTextChangedListener(InputListener(et_topic, et_psd, submit_tv))
        et_topic.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                iv_topic_clear.visibility = if (s.toString().trim().isBlank()) View.GONE else View.VISIBLE

                val inputName = et_topic.text.toString()
                val inputPsd = et_psd.text.toString()
                // The button looks enabled only when the topic is not blank and the password is
                // empty or exactly 6 characters; the click listener calls the presenter either
                // way.
                if (inputName.isNotBlank() && (inputPsd.length == 6 || inputPsd.isEmpty())) {
                    submit_tv.setBackgroundResource(R.drawable.shape_btn_common)
                } else {
                    submit_tv.setBackgroundResource(R.drawable.shape_btn_common_disable)
                }
            }

        })
        iv_topic_clear.setOnClickListener({
            et_topic.text.clear()
        })
    }

    private fun toInvite() {
        CurrentUser.currentUser?.mobile
        Navigator.toBookInviteMember("")
    }

    private fun setDefaultTime() {
        val calendar = Calendar.getInstance()
        // Rounds up to the next quarter hour: 10:07 gives 0 + 1 = 1, so minute 15; 10:50 gives 4,
        // so minute 60, which Calendar rolls over to 11:00.
        calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 15 + 1) * 15)

        setBeginTimeView(calendar.timeInMillis)
    }

    private fun addDefaultMember() {
        bookMemberList.add(BookMemberBean().apply {
            nickname = CurrentUser.currentUser?.nickName
            userId = CurrentUser.userId
            avatar = CurrentUser.currentUser?.avatar
            isUser = true
        })
    }

    override fun onRestart() {
        super.onRestart()
        // Merges members added on the invite screen, skipping ones bookMemberList already contains
        // and the current user's own mobile.
        ModuleServiceFactory.getInstance().mConferenceService.bookMembers.forEach {
            if (bookMemberList.contains(it) || it.mobile == CurrentUser.currentUser?.mobile) {
                return@forEach
            }

            bookMemberList.add(it)
        }
        rc_members.adapter?.notifyDataSetChanged()
    }

    private fun checkUserInput() {
        val topic = et_topic.text.toString()
        val psd = et_psd.text.toString()

        presenter.checkUserInput(topic, psd, beginTime, conDuration, bookMemberList)
    }

    override fun showConflictDialog(
            topic: String,
            psd: String,
            beginTime: Long,
            conDuration: Int,
            bookMemberList: List<BookMemberBean>
    ) {
        // Choosing "是" books anyway with the same arguments; "否" only closes the dialog.
        IOSAlertDialog(this).init()
                .setTitle("系统提示")
                .setMsg("所选时间段已有会议，是否继续预约？")
                .setCancelable(false)
                .setNegativeButton("否") {}
                .setPositiveButton("是") { presenter.bookConference(topic, psd, beginTime, conDuration, bookMemberList) }
                .show()
    }

    override fun showLogoutDialog(result: ConferenceBean) {
        var namedCount = 0

        var nickNames = ""
        // Only the first three cancelled mobiles found in bookMemberList are named; once
        // namedCount reaches 3 the lookup returns null and the rest are skipped.
        result.cancelMobiles.forEach {
            // at most three cancelled members are named
            val member = bookMemberList.firstOrNull { member -> member.mobile == it && namedCount < 3 }
            if (member == null) {
                return@forEach
            }
            namedCount++
            nickNames += if ((member?.nickname?.length ?: 0) > 11) {
                member?.nickname?.subSequence(0, 11)
                        .toString() + "... "
            } else {
                member?.nickname.toString() + " "
            }
        }

        IOSAlertDialog(this).init()
                .setMsg("$nickNames" + "账号已注销，已通过短信进行邀请")
                .setCancelable(false)
                .setPositiveButton("知道了") {
                    // The booking has already succeeded, so acknowledging the notice continues to
                    // the normal success path.
                    bookSuccess(result)
                }.show()
    }

    override fun bookSuccess(result: ConferenceBean) {
        showToast("预约成功")
        Navigator.toConListDetail(result.conference.conNoServer)
        // Saves the invite members to the database before finish; onDestroy then clears them from
        // the service.
        ModuleServiceFactory.getInstance().appService.saveInviteMemberToDB()
        finish()
    }

    private fun showTimePicker() {
        val end = Calendar.getInstance()
        end.add(Calendar.YEAR, 1)
        // The selectable range runs from getBeginTime to one year from now.
        val timePicker = PickerBuilder(this, OnTimeSelectListener { date, v ->
            //选中事件回调
            configBeginTime(date)
        })
                .setRangDate(getBeginTime(), end)
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .build()
        timePicker.show()
    }

    private fun configBeginTime(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        // Treats the picked minute as a quarter-hour index: a minute value of 2 becomes minute 30.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) * 15)

        var beginTimeStamp = TimeUtils.date2Millis(calendar.time)
        // Only a start time strictly later than now, measured in whole minutes, is accepted;
        // otherwise beginTime is left unchanged.
        val timeSpanByNow = TimeUtils.getTimeSpanByNow(beginTimeStamp, TimeConstants.MIN)
        if (timeSpanByNow > 0) {
            setBeginTimeView(beginTimeStamp)
        } else {
            showToast("开始时间必须大于当前时间")
        }
    }

    private fun getBeginTime(): Calendar {
        val calendar = Calendar.getInstance()
        val mMinute: Int = calendar.get(Calendar.MINUTE) + 15
        // Sets the minute field to a quarter-hour index: at 10:07, mMinute is 22, rounded down to
        // 15, which gives index 1. At 10:50, mMinute 65 rounds down to 60, which gives index 0, so
        // the hour is also advanced.
        calendar.set(Calendar.MINUTE, ((mMinute - mMinute % 15) % 60 / 15))
        if (((mMinute - mMinute % 15) % 60 / 15) == 0) {
            calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) + 1)
        }
        return calendar
    }

    private fun showDurationPicker() {
        // Hour 0 offers only 15, 30 and 45 minutes; hours 1–7 offer 0–45; hour 8 offers only 0
        // minutes, so durations run from 15 minutes to 8 hours.
        var hour = mutableListOf<String>("0小时", "1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时")
        var minArray = ArrayList<List<String>>()
        for (i in 0..8) {
            minArray.add(ArrayList<String>().apply {
                if (i != 0) {
                    add("0分钟")
                }
                if (i < 8) {
                    add("15分钟")
                    add("30分钟")
                    add("45分钟")
                }
            })
        }
        val builder = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            var showConDur = hour[options1] + minArray[options1][option2]
            tv_duration!!.text = if (options1 == 0) minArray[options1][option2] else showConDur
            // Row 0 has no "0分钟" entry, so its column index is shifted by 15: (0, 1) gives 30
            // minutes; (2, 1) gives 120 + 15 = 135.
            conDuration = options1 * 60 + (if (options1 == 0) 15 else 0) + option2 * 15
        })
                .setSelectOptions(0, 1)
                .build<String>()
        builder.setPicker(hour, minArray)
        builder.show()
    }

    private fun setBeginTimeView(timeMills: Long) {
        beginTime = timeMills
        // Shown as, for example, "2030/01/05 14:15" in the device's default locale and time zone.
        val startTimeSting: String = SimpleDateFormat("yyyy/MM/dd HH:mm").format(timeMills)
        tv_time.text = startTimeSting
        tv_time.setTextColor(Color.parseColor("#ffffff"))
    }

    /**
     * Applies the same button-style rule as the topic watcher; it reads both fields directly, so
     * the edited text passed in is unused.
     */
    class InputListener(
            private val etTopic: EditText,
            private val etPsd: EditText,
            val bookBtn: TextView
    ) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            val inputName = etTopic.text.toString()
            val inputPsd = etPsd.text.toString()
            if (inputName.isNotBlank() && (inputPsd.length == 6 || inputPsd.isEmpty())) {
                bookBtn.setBackgroundResource(R.drawable.shape_btn_common)
            } else {
                bookBtn.setBackgroundResource(R.drawable.shape_btn_common_disable)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops invite members from the shared app service when the screen goes away, whether or
        // not a booking was made.
        ModuleServiceFactory.getInstance().appService.clearInviteMember()
    }
}
