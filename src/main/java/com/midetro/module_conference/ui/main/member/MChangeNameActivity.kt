/*
 * Lets the current member edit their conference nickname and submit it to the server. A
 * TextWatcher on the input removes newly typed characters that onlyContainCEN2 rejects, updates
 * the length counter and clear icon, then calls setConfirmView, which sets canConfirm and colours
 * the toolbar confirm text. Confirm rechecks the trimmed name against ConferenceData's current
 * member, and postChangeNickname sends a non-blank, changed name, updating local state and closing
 * the screen on success.
 */
package com.midetro.module_conference.ui.main.member

import android.graphics.Color
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garsavan.meeting.lib_common.base.NoPresenterActivity
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.lib_common.onlyContainCEN2
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.ConferenceViewController
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.LoginBean

/**
 *    更改名字
 */
class MChangeNameActivity : NoPresenterActivity() {

    override fun layoutId(): Int {
        return R.layout.m_activity_members_change_name
    }

    override fun initView() {
        tvCenterInTitle.text = "修改昵称"

        rootView.value.toolbar.tvLeft4.text = "确认"
        rootView.value.toolbar.tvLeft4.visibility = View.VISIBLE

        // canConfirm already blocks blank or unchanged names, but the checks are repeated on the
        // trimmed text; with no current member in ConferenceData the click does nothing.
        rootView.value.toolbar.tvLeft4.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (!canConfirm) return
                var et_nickname: EditText = findViewById(R.id.et_nickname)
                var nickname =et_nickname.getText().trim().toString()
                if (nickname.isBlank()){
                    showToast("请输入昵称")
                    return
                }
                val memberInfo = ConferenceData.getCurMember()
                memberInfo?.let {
                    if (it.nickName == nickname) {
                        showToast("请输入和当前名称不同的名称")
                        return
                    } else {
                        postChangeNickname(nickname)
                    }
                }
            }
        })

        var et_nickname: EditText = findViewById(R.id.et_nickname)
        et_nickname.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, start: Int, before: Int, count: Int) {
                //新输入的内容含不允许的字符时，提示并删除这部分内容
                if (count - before >= 1) {
                    // Only edits that grow the text are checked, and the slice is the last count -
                    // before characters of the new text: typing two characters at start 3 with
                    // before 0 checks indices 3 to 5, and that whole range is deleted if any
                    // character fails.
                    var str = p0?.subSequence(start + before, start + count)
                    if (!onlyContainCEN2(str.toString())) {
                        showDialog()
                        (p0 as SpannableStringBuilder).delete(before + start, start + count);
                    }
                }
            }

            // Runs after every change, including the deletion above, the prefill and the clear
            // button, so the counter, clear icon and confirm state follow the final text.
            override fun afterTextChanged(p0: Editable?) {
                if (p0 == null) return
                var tv_length : TextView = findViewById(R.id.tv_length)
                tv_length.setText("${p0.length}/20")
                val iv_name_clear: ImageView = findViewById(R.id.iv_name_clear)
                iv_name_clear.visibility = if (p0.length > 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
               setConfirmView()
            }

        })

        // Prefilling fires the watcher, so the counter and clear icon start correct and confirm
        // starts disabled because the text equals the current name.
        et_nickname.getText().insert(0, ConferenceData.getCurMember()?.nickName)

        var iv_name_clear : ImageView =findViewById(R.id.iv_name_clear)
        iv_name_clear.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                et_nickname.getText().clear()
            }
        })
    }
    /**
     * Trims before comparing, so a name that differs only by surrounding spaces counts as
     * unchanged; #777777 marks disabled and #ffffff enabled.
     */
    private fun setConfirmView(){
        var et_nickname: EditText = findViewById(R.id.et_nickname)
        var nickname =et_nickname.getText().trim().toString()
        val memberInfo = ConferenceData.getCurMember()
        if (nickname.isNullOrBlank() || nickname == memberInfo?.nickName){
            rootView.value.toolbar.tvLeft4.setTextColor(Color.parseColor("#777777"))
            canConfirm = false
        }else{
            rootView.value.toolbar.tvLeft4.setTextColor(Color.parseColor("#ffffff"))
            canConfirm = true

        }
    }
    /**
     * Written only by setConfirmView and read by the confirm click handler.
     */
    var canConfirm = false

    fun showDialog() {

        IOSAlertDialog(this).init()
            .setTitle("")
            .setMsg("参会姓名限制为中文、英文、数字、下划线、中划线、空格，最多20个字")
            .setCancelable(false)
            .setPositiveButton("知道了"){}//设置dialog的确定按钮
            .show()

    }

    /**
     * Loading is shown before the request and dismissed in both callbacks; on failure the screen
     * stays open with the entered name so it can be resent.
     */
    private fun postChangeNickname(nickname: String){
        val memberInfo = ConferenceData.getCurMember()
        memberInfo?.let {
            showLoading()
            RemoteRepository.changeNickname(nickname, it.sdkJid).enqueue(object : NetworkCallback<LoginBean>{
                override fun onSuccess(result: LoginBean?) {
                    dismissLoading()

                    // The local name changes only after the server accepts it, then the screen
                    // closes.
                    ConferenceController.changeUsername(nickname)
                    ConferenceViewController.changeNickname()
                    showToast("修改成功")
                    finish()

                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    dismissLoading()
                    showToast("修改失败")
                }

            })

        }
    }

}
