/*
 * Login screen, reached through the ARouter path "/conference/login". It reads the phone-number
 * and code fields and passes them unchanged to ConLoginPresenter, which requests a code or logs in
 * with it.
 */
package com.garsavan.meeting_conference.ui.login

import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting_conference.R

/**
 * desc: 会议登陆界面
 */
@Route(path = "/conference/login")
open class ConLoginActivity : BaseMVPActivity<ConLoginContract.View, ConLoginContract.Presenter>(), ConLoginContract.View {

    /**
     * Assigned when the activity is constructed, before initView wires up the buttons that call
     * it.
     */
    override var presenter: ConLoginContract.Presenter = ConLoginPresenter()


    override fun layoutId(): Int = R.layout.con_activity_login

    override fun initView() {
        tvCenterInTitle.text = "登录"

        findViewById<TextView>(R.id.captcha_tv).setOnClickListener {
            getCheckCode()
        }

        findViewById<TextView>(R.id.submit_tv).setOnClickListener {
            login()
        }
    }
    /**
     * Both fields are read at tap time, and the presenter receives the raw text, empty strings
     * included.
     */
    private fun login(){
        var mobile = findViewById<EditText>(R.id.mobile_et).text.toString()
        var check_code = findViewById<EditText>(R.id.captcha_et).text.toString()
        presenter.loginByCode(mobile,check_code)
    }


    /**
     * Only the phone field is read, so a code can be requested before the code field is filled.
     */
    private fun getCheckCode(){
        var mobile = findViewById<EditText>(R.id.mobile_et).text.toString()
        presenter.getCheckCode(mobile)
    }

}
