/*
 * Runs the screen for joining a conference by number, password and nickname, with JoinPresenter
 * doing lookups and validation. Typing a number of seven or more characters, a launch shareUrl or
 * a scanned URL asks the presenter for conference details, which it returns through
 * setConferenceInfo, setPsdEnable or setScanCodeResult. Tapping submit checks camera, audio and
 * storage permissions before toConference reads the fields into properties and passes them to
 * checkUserInput. When validation passes, the presenter calls toConferenceMain, which reads those
 * stored properties again, so they must be set before checkUserInput runs.
 */
package com.garsavan.meeting_conference.ui.join

import android.Manifest
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.PermissionUtils
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.toast
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.bean.JoinQueryConferenceInfo
import com.garsavan.meeting_conference.bean.ServerConferenceBean
import com.tbruyelle.rxpermissions.RxPermissions
import kotlinx.android.synthetic.main.activity_conference_join.*

import java.util.regex.Pattern

@Route(path = "/conference/join")
class JoinActivity : BaseMVPActivity<JoinContract.View, JoinContract.Presenter>(), JoinContract.View {
    /**
     * The ARouter injector fills this from the "shareUrl" intent extra, using an empty string when
     * the extra is missing; initView reads it, and reading a lateinit before assignment throws.
     */
    @Autowired
    lateinit var shareUrl: String

    override var presenter: JoinContract.Presenter = JoinPresenter()
    /**
     * Holds the last value given to setConferenceInfo, which is null while the typed number is
     * shorter than seven characters.
     */
    var conference: ServerConferenceBean? = null

    /**
     * Written by toConference just before checkUserInput and read back in toConferenceMain after
     * the presenter's callback.
     */
    var joinConferenceId: String = ""
    var password: String = ""
    var nickname: String = ""
    /**
     * Stays true unless the permission request denies the camera while audio and storage are
     * granted; a later direct join keeps whatever value is left here.
     */
    var videoEnable: Boolean = true

    override fun layoutId(): Int = R.layout.activity_conference_join

    override fun initView() {
        initToolbar()

        //外部url
        if (shareUrl.isNotEmpty()) {
            // Only the link is handed over here; details arrive later through the View callbacks.
            presenter.getConferenceInfoByUrl(shareUrl)
        }

        val user = CurrentUser.getCurrentUser()
        if (user != null && user.nickName.isNotEmpty()) {
            // Inserting at index 0 puts the account nickname in front of any text the field
            // already holds.
            join_name.text.insert(0, user.nickName)
        }

        submit_tv.setOnClickListener {
            //跳转会议之前 检查权限
            checkPermissions()
        }

        et_conference_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val conferenceCode = s.toString()
                // Queries on each change once the length reaches seven, so typing "12345678"
                // queries twice, at the 7th and 8th characters; anything shorter resets the
                // subject.
                if (conferenceCode.length >= 7) {
                    presenter.queryConferenceInfo(conferenceCode, false)
                } else {
                    setConferenceInfo(null)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (s.length > 0) {
                    iv_cono_close.visibility = View.VISIBLE
                } else {
                    iv_cono_close.visibility = View.GONE
                }
            }
        })

        conference_pwd_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (s.length > 0) {
                    iv_psd_close.visibility = View.VISIBLE
                } else {
                    iv_psd_close.visibility = View.GONE
                }
            }
        })

        join_name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A positive count - before means text was added, e.g. typing one character gives
                // before 0 and count 1, so s[start, start+1) is checked.
                if (count - before >= 1) {
                    val input = s?.subSequence(start + before, start + count).toString()
                    if (isEmoji(input)) {
                        showToast("不支持emoji表情")
                        // The text is edited in place; the deletion fires this watcher again with
                        // count below before, so the emoji check does not run a second time.
                        val editable = s as SpannableStringBuilder
                        editable.delete(before + start, start + count)
                    }
                }

            }

            override fun afterTextChanged(s: Editable?) {
                if (s == null) return
                if (s.length > 0) {
                    iv_name_close.visibility = View.VISIBLE
                } else {
                    iv_name_close.visibility = View.GONE
                }
            }

            // find() succeeds on a match anywhere, so one emoji-range character rejects the whole
            // inserted chunk; the pattern is compiled again on every call.
            private fun isEmoji(input: String): Boolean {
                val emoji = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u2bff]|[\u3030\u303d\u3297\u3299]|[0-\u007f][\u20d0-\u20ff]|[\u00a9\u00ae]"
                val pattern = Pattern.compile(emoji)
                val matcher = pattern.matcher(input)
                return matcher.find()
            }
        })


        iv_name_close.setOnClickListener {
            join_name.text.clear()
        }

        iv_psd_close.setOnClickListener {
            conference_pwd_et.text.clear()
        }

        iv_cono_close.setOnClickListener {
            et_conference_code.text.clear()
        }
    }

    private fun initToolbar() {
        tvCenterInTitle.text = "加入会议"

        toolbar.inflateMenu(R.menu.menu_join)
        toolbar.setOnMenuItemClickListener {
            // Any menu item opens the scanner; its result comes back as a scanSuccess event in
            // onMessageEvent.
            Navigator.toScanCode("")
            true
        }
    }

    override fun setScanCodeResult(data: JoinQueryConferenceInfo) {
        val conNo = data.conNo
        val topic = data.topic
        val password = data.password
        // setText fires the number watcher, which queries the presenter again when the number has
        // seven or more characters.
        et_conference_code.setText(conNo)
        conference_subject.text = topic
        // An empty scanned password leaves any password the user already typed.
        if (!password.isNullOrEmpty()) {
            conference_pwd_et.setText(password)
        }
    }

    override fun setConferenceInfo(conference: ServerConferenceBean?) {
        this.conference = conference
        if (conference != null) {
            conference_subject.text = conference.topic
        } else {
            // A null conference shows placeholder text instead of a topic.
            conference_subject.text = "不可编辑"
        }
    }

    override fun setPsdEnable(needPsd: Boolean) {
        // A required password swaps the read-only tv_con_pwd label for the editable field.
        if (needPsd) {
            tv_con_pwd.visibility = View.GONE
            conference_pwd_et.visibility = View.VISIBLE
        } else {
            tv_con_pwd.visibility = View.VISIBLE
            conference_pwd_et.visibility = View.GONE
        }
    }

    /**
     * 检查权限
     */
    private fun checkPermissions() {
        //摄像头 麦克风 读写文件权限
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // With all four permissions already granted, the join goes ahead with the current
            // videoEnable.
            toConference()
        } else {
            //权限被禁用
            showPermissionDialog()
        }
    }

    /**
     * 显示提示权限dialog
     */
    private fun showPermissionDialog() {
        // Cancel only closes the dialog; Allow opens the system request.
        MaterialDialog(this).show {
            title(R.string.permissionDialogTitle)
            message(R.string.permissionDialogMsg)
            negativeButton(text = "取消") {
                dismiss()
            }
            positiveButton(text = "允许") {
                showSysPermissionsDialog()
            }
        }
    }

    /**
     * 申请权限
     */
    private fun showSysPermissionsDialog() {
        // RxPermissions emits true only when every requested permission is granted; if the camera
        // alone is refused, the join still goes ahead with video off.
        RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ result ->
                    if (result) {
                        //完全同意后，入会，视频默认打开
                        videoEnable = true
                        toConference()
                    } else {
                        //视频没权限，关闭视频入会
                        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            //关闭视频
                            videoEnable = false
                            toConference()
                        } else {
                            //提示设置权限
                            toast(this, "请打开权限后继续操作")
                        }
                    }
                })
    }

    private fun toConference() {
        //获取输入的值
        joinConferenceId = et_conference_code.text.toString()
        // isBlank also rejects a number made only of spaces; password and nickname are left for
        // checkUserInput to judge.
        if (joinConferenceId.isBlank()) {
            toast(this, "请输入会议号码")
            return
        }
        password = conference_pwd_et.text.toString()
        nickname = join_name.text.toString()

        // On success the presenter calls back toConferenceMain; on failure nothing further happens
        // in this class.
        presenter.checkUserInput(joinConferenceId, password, nickname)
    }

    override fun toConferenceMain() {
        Navigator.toConferenceMain(true, videoEnable, joinConferenceId, password, nickname)
        // finish removes the join screen so Back does not return to it from the conference.
        finish()
    }

    override fun onMessageEvent(event: MsgEvent) {
        if (event.flag == MsgFlag.scanSuccess) {
            // MsgFlag.scanSuccess must carry a String; any other type throws here.
            val url = event.msgData as String
            if (url.isNotEmpty()) {
                // Scanned URLs follow the same lookup path as a launch shareUrl.
                presenter.getConferenceInfoByUrl(url)
            }
        }
    }
}
