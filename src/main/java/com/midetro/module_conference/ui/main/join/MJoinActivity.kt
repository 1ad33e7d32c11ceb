/*
 * Runs the screen for joining a conference: the user enters a conference code and a participant
 * name, and a valid request goes to the presenter. Text watchers and focus listeners keep the
 * entry button's background, the clear icons, the underline colours and the hint colours in step
 * with the two fields. A tap on entry is refused while ConferenceData already holds a conference
 * id. Off Wi-Fi, a confirmation dialog runs before presenter.checkBeforeJoin is called. The
 * presenter answers through writeConferenceCode, toInputPsd, toConferenceMain or
 * showJoinFailedDialog, and a scanSuccess MsgEvent hands the scanned URL to
 * getConferenceInfoByUrl.
 */
package com.midetro.module_conference.ui.main.join

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.spap_meeting.utils.NetworkUtil
import com.garsavan.meeting.lib_common.utils.ScreenUtil
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.garsavan.meeting.lib_common.isEmoji
import com.garsavan.meeting.lib_common.onlyContainCEN2
import com.garsavan.meeting.lib_common.MsgFlag
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.ui.main.MConferenceMainActivity

import kotlinx.android.synthetic.main.m_layout_join.*

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

/**
 *    desc   : 入会界面
 */
class MJoinActivity : BaseMVPActivity<MJoinContract.View, MJoinContract.Presenter>(), MJoinContract.View {

    // Filled in by ARouter from the "cid" intent extra; empty when there is none
    var cid: String = ""

    override var presenter: MJoinContract.Presenter = MJoinPresenter()

    override fun layoutId(): Int {
        return R.layout.m_layout_join
    }

    override fun showToolbar(): Boolean {
        return false
    }

    /**
     * setInputListener runs before the name is inserted and cid is set, so both of those writes
     * already fire the text watchers and refresh the button background and the clear icons.
     */
    override fun initView() {
        setToolbarView()
        setInputListener()

        tv_entry.setOnClickListener {

            // Any non-blank conference id means a call is in progress, so this only shows a toast.
            if (ConferenceData.conferenceId.isNotBlank()) {
                showToast("当前有会议在进行…")
                return@setOnClickListener
            }

            val nickName = et_name.text.trim().toString()
            // An empty code or a trimmed-empty name does nothing here, with no message; tv_entry
            // stays clickable even when setBtnView gives it the disabled look, so this check is
            // the real guard.
            if (et_code.text.isNullOrEmpty() || nickName.isEmpty()) {

            } else {
                if (onlyContainCEN2(nickName)) {
                    // Both branches reach checkBeforeJoin with the same arguments; off Wi-Fi it
                    // happens only after the user picks "继续" in showNetWorkDialog.
                    if (NetworkUtil.isWifi(this)) {
                        presenter.checkBeforeJoin(et_code.text.toString(), nickName)
                    } else {
                        showNetWorkDialog(et_code.text.toString(), nickName)
                    }

                } else{
                    showToast("参会姓名限制为中文、英文、数字，最多20个字")
                }


            }

        }

        if (CurrentUser.getCurrentUser() != null) {
            // insert at index 0 puts the user's nickname in front of any text already in the
            // field.
            et_name.text.insert(0, CurrentUser.getCurrentUser()?.nickName)
        }

        // cid is filled in by the ARouter injector; when it is empty, the code field stays empty
        // and the hint shows.
        et_code.setText(cid)
    }

    override fun writeConferenceCode(conNo: String) {
        et_code.setText(conNo)
    }

    private fun setToolbarView() {
        iv_back.setOnClickListener {
            finish()
        }

        iv_qr.setOnClickListener {
            if (ConferenceData.conferenceId.isNotEmpty()) {
                return@setOnClickListener
            }
            Navigator.toScanCode("")
        }
    }

    /**
     * Only the background changes here; clickability is untouched. A name of only spaces counts as
     * blank, which matches the trimmed check in the click handler.
     */
    private fun setBtnView() {
        val code = et_code.text.toString()
        val nickName = et_name.text.toString()
        if (code.isBlank() || nickName.isBlank()) {
            tv_entry.setBackgroundResource(R.drawable.shape_btn_common_disable)
        } else {
            tv_entry.setBackgroundResource(R.drawable.shape_btn_common)
        }
    }

    private fun setInputListener() {

        et_code.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                setBtnView()
                iv_code_clear.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // The focused field gets the orange underline and the other field the dim one. On losing
        // focus, an empty field turns its hint red and its clear icon is hidden.
        et_code.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et_code.setHintTextColor(Color.parseColor("#999999"))
                line_no.setBackgroundColor(Color.parseColor("#F64B29"))
                line_name.setBackgroundColor(Color.parseColor("#66ffffff"))

                // When the field gains focus, the clear icon is shown only if the code already has
                // non-blank text.
                if (et_code.text.isNullOrBlank()) {
                    return@setOnFocusChangeListener
                }
                iv_code_clear.visibility = View.VISIBLE
            } else {
                et_code.text?.run {
                    if (this.isEmpty()) {
                        et_code.setHintTextColor(Color.RED)
                    }
                    iv_code_clear.visibility = View.GONE
                }

            }
        }

        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                setBtnView()
                iv_name_clear.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A count larger than before means characters were added. Only the tail past the
                // replaced length is checked: replacing 2 characters with 5 tests s[start+2,
                // start+5). Emoji found there are removed from the live buffer in place.
                if (count - before >= 1) {
                    if (isEmoji(s?.subSequence(start + before, start + count).toString())) {
                        showToast("参会姓名限制为中文、英文、数字，最多20个字")
                        (s as SpannableStringBuilder).delete(start + before, start + count)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        et_name.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                et_name.setHintTextColor(Color.parseColor("#999999"))
                line_name.setBackgroundColor(Color.parseColor("#F64B29"))
                line_no.setBackgroundColor(Color.parseColor("#66ffffff"))
            } else {
                et_name.text.run {
                    if (this.isEmpty()) {
                        et_name.setHintTextColor(Color.RED)
                    }
                }
            }
        }

        // The returned Unregistrar is kept so onDestroy can detach the listener. isSoftOpen is the
        // only thing the listener updates.
        unregister = KeyboardVisibilityEvent.registerEventListener(this,
                object : KeyboardVisibilityEventListener {
                    override fun onVisibilityChanged(isOpen: Boolean) {
                        isSoftOpen = isOpen
                    }
                })

        // Clearing the text fires afterTextChanged, which hides this icon and greys the button.
        // The red hint flags the now-empty field.
        iv_code_clear.setOnClickListener {
            et_code.text?.clear()
            if (et_code.text?.isEmpty() == true) {
                et_code.setHintTextColor(Color.RED)
            }
        }

        iv_name_clear.setOnClickListener {
            et_name.text.clear()
            if (et_name.text.isEmpty()) {
                et_name.setHintTextColor(Color.RED)
            }
        }

    }

    override fun toInputPsd(joinName: String, conNoServer: String, conPsd: String) {
        Navigator.toInputPsd(joinName, conNoServer, conPsd)
    }

    override fun toConferenceMain(sdkConNo: String, serverConNo: String) {
        // The name is taken from the field without trimming, so leading or trailing spaces pass
        // through. The screen then finishes.
        Navigator.toMConMain(true, sdkConNo,"", serverConNo, et_name.text.toString())
        finish()
    }

    /**
     * Read by dispatchTouchEvent to decide whether a touch-down should hide the keyboard.
     */
    private var isSoftOpen = false
    private var unregister: Unregistrar? = null

    /**
     * Builds the mobile-data warning from a custom layout on a transparent window. A touch outside
     * does not close it; only the two buttons do.
     */
    private fun showNetWorkDialog(code: String, name: String) {
        val view: View = layoutInflater.inflate(R.layout.dialog_submit_tips, null)
        val builder = AlertDialog.Builder(this)
        val alertDialog = builder.create()
        alertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setView(view)
        alertDialog.setCanceledOnTouchOutside(false)

        val submitTv = view.findViewById<TextView>(R.id.submit_tv)
        val cancelTv = view.findViewById<TextView>(R.id.cancel_tv)

        val titleTv = view.findViewById<TextView>(R.id.title_tv)
        val contentTv = view.findViewById<TextView>(R.id.content_tv)

        titleTv.text = "流量提醒"
        contentTv.text = "当前为非WIFI环境，入会将消耗一定流量，是否继续"

        submitTv.text = "继续"
        submitTv.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
            presenter.checkBeforeJoin(code, name)
        })
        cancelTv.setOnClickListener(View.OnClickListener {
            alertDialog.dismiss()
        })

        alertDialog.show()
        // The width is set after show(), and 270dp is converted to pixels with ScreenUtil.dip2px.
        // The height wraps the content.
        alertDialog.window!!.setLayout(ScreenUtil.dip2px(270f), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * While the keyboard is open, any touch-down hides it and turns the hint of the focused field
     * red if that field is empty. The event is still passed on, so the touch also reaches its
     * target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN && isSoftOpen) {
            KeyboardUtils.hideSoftInput(this)
            if (et_code.hasFocus()) {
                et_code.text?.run {
                    if (this.isEmpty()) {
                        et_code.setHintTextColor(Color.RED)
                    }
                }
            }

            if (et_name.hasFocus()) {
                et_name.text?.run {
                    if (this.isEmpty()) {
                        et_name.setHintTextColor(Color.RED)
                    }
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * The positive button's listener is empty, so the dialog leads to no further action, and it
     * cannot be cancelled with the back key.
     */
    override fun showJoinFailedDialog(errorMsg: String) {
        IOSAlertDialog(this).init()
                .setTitle("会议提醒")
                .setMsg(errorMsg)
                .setCancelable(false)
                .setPositiveButton("确定", View.OnClickListener { })
                .show()
    }

    override fun onMessageEvent(event: MsgEvent) {

        when (event.flag) {

            MsgFlag.scanSuccess -> {
                // msgData is cast to String, so a non-String payload would throw
                // ClassCastException. An empty URL is ignored.
                val url = event.msgData as String
                if(url.isNotEmpty()) {
                    presenter.getConferenceInfoByUrl(url)
                }
            }

            MsgFlag.mConCloseJoinPage -> {
                finish()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call covers the case where setInputListener never ran and unregister is still
        // null.
        unregister?.unregister()

    }

    override fun onResume() {
        super.onResume()
        // The floating view service is started only when all three hold: a conference is active,
        // the top activity is not MConferenceMainActivity, and the service is not already running.
        val isInCon = ConferenceData.conferenceId != ""
        val mainActivity = ActivityUtils.getTopActivity() is MConferenceMainActivity
        val isServiceRunning = FloatingViewService.isServiceRunning()
        if (isInCon && !mainActivity && !isServiceRunning) {
            startService(Intent(this, FloatingViewService::class.java))
        }
    }
}
