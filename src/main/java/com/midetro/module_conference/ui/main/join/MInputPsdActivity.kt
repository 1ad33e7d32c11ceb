/*
 * Lets the user type a conference password, compares it on the device with the conPsd extra and,
 * on a match, asks MInputPsdPresenter to verify the conference. When the presenter calls
 * checkSuccess, the activity opens the conference screen, tells the join page to close and
 * finishes.
 */
package com.midetro.module_conference.ui.main.join

import android.os.Handler
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.widget.input.InputView
import com.garsavan.meeting.lib_common.MsgFlag
import com.midetro.module_conference.R

/**
 * comment : 您输入会议密码的页面
 */
class MInputPsdActivity : BaseMVPActivity<MInputPsdContract.View, MInputPsdContract.Presenter>(), MInputPsdContract.View {

    override var presenter: MInputPsdContract.Presenter = MInputPsdPresenter()

    override fun layoutId(): Int {
        return R.layout.m_layout_join_input_psd
    }

    // Filled from the intent extras by MInputPsdActivity$$ARouter$$Autowired
    lateinit var joinName: String

    lateinit var conPsd: String

    lateinit var conNoServer: String

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        val inputView = findViewById<InputView>(R.id.input2)
        inputView.setOnTextChangeListener { text ->
            val trim = text.trim()
            val length = trim.length
            LogUtil.iWithoutTime("mConference>>", text.toString())
            // Only a trimmed length of exactly 6 triggers a check: with conPsd 123456, typing
            // 123456 calls the server, 123457 shows the error prompt, and any other length clears
            // the prompt.
            if (length == 6) {
                if (text == conPsd) {
                    presenter.checkBeforeJoin(conNoServer)
                } else {
                    val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
                    tvPrompt.text = "密码错误，请重新输入"
                }

            } else {
                val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
                tvPrompt.text = ""
            }
        }

        Handler().postDelayed({
            val inputView = findViewById<InputView>(R.id.input2)
            KeyboardUtils.showSoftInput(inputView)
        }, 300)
    }

    override fun checkSuccess(conNo: String) {
        // The conference screen gets the true flag and both conference numbers, with the number
        // from the server response, not conNoServer, passed as conNo.
        Navigator.toMConMain(true, conNo, conPsd, conNoServer, joinName)
        postMsg(MsgFlag.mConCloseJoinPage)
        finish()
    }

    override fun showToolbar(): Boolean {
        return false
    }
}
