/*
 * Validates the join form, looks up a meeting by number or by share link through RemoteRepository,
 * and drives the join screen from the answers. Each lookup response refreshes the shared needPsd
 * flag. checkUserInput reads that flag on the next submit, and setPsdEnable passes it to the view.
 * A password is therefore only demanded after a lookup has reported one.
 */
package com.garsavan.meeting_conference.ui.join

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting_conference.RemoteRepository
import com.garsavan.meeting_conference.bean.ConferenceBean
import com.garsavan.meeting_conference.bean.JoinQueryConferenceInfo

/**
 *
 * Description : 加入会议Presenter
 */

class JoinPresenter : BasePresenter<JoinContract.View>(), JoinContract.Presenter {

    /**
     * Starts false and only lookup responses change it, so until one arrives a blank password
     * passes checkUserInput.
     */
    private var needPsd = false

    override fun setNeedPsd(needPsd: Boolean) {
        this.needPsd = needPsd
    }

    override fun getNeedPsd(): Boolean {
        return needPsd
    }

    /**
     * The checks run in order and stop at the first failure with a toast. Only input that passes
     * all four reaches the lookup, with isUserCheck set to true.
     */
    override fun checkUserInput(joinConferenceId: String, password: String, nickname: String) {
        if (joinConferenceId.isBlank()) {
            view?.showToast("请输入会议号码")
            return
        }
        if (!basicCheck(joinConferenceId)) {
            view?.showToast("请输入正确的会议号")
            return
        }
        if (nickname.isEmpty()) {
            view?.showToast("请输入参会昵称")
            return
        }
        if (getNeedPsd() && password.isEmpty()) {
            view?.showToast("请输入会议密码")
            return
        }

        view?.showLoading()
        queryConferenceInfo(joinConferenceId, true)
    }

    private fun basicCheck(conNo: String): Boolean {
        // Accepts seven or more digits and nothing else: "1234567" passes, while "123456" and
        // "12345a7" fail.
        val regex = Regex("^\\d{7,}$")

        return conNo.matches(regex)
    }

    /**
     * isUserCheck picks the outcome. True turns a found meeting into a join attempt and a miss
     * into a toast. False hands the meeting, or null, to setConferenceInfo for display.
     */
    override fun queryConferenceInfo(conNo: String, isUserCheck: Boolean) {
        RemoteRepository.queryConferenceById(conNo).enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                view?.dismissLoading()

                if (result != null) {
                    // needPsd becomes true only when isPwd is exactly "1"; any other value clears
                    // it.
                    setNeedPsd(result.conference.isPwd == "1")

                    if (isUserCheck) {
                        canJoinTheConference(result)
                    } else {
                        view?.setConferenceInfo(result.conference)
                    }
                } else {
                    if (isUserCheck) {
                        view?.showToast("请输入正确的会议号")
                    } else {
                        view?.setConferenceInfo(null)
                    }

                    // A missing meeting clears the flag, so an earlier password requirement does
                    // not block the next submit.
                    setNeedPsd(false)
                }

                view?.setPsdEnable(getNeedPsd())
            }

            // A failed lookup leaves needPsd and the password field's enabled state unchanged.
            override fun onFailed(errorCode: Int, errorMsg: String) {
                view?.dismissLoading()
                if (isUserCheck) {
                    view?.showToast("请输入正确的会议号")
                } else {
                    view?.setConferenceInfo(null)
                }
            }
        })
    }

    /**
     * 入会校验，会议结束，会议取消，会议开始前5分钟才可进入
     */
    private fun canJoinTheConference(result: ConferenceBean) {
        // State "3" stops with the ended toast and state "4" with the cancelled toast. Every other
        // state goes on to the time check.
        if (result.conference.state == "3") {
            view?.showToast("会议已结束")
            return
        } else if (result.conference.state == "4") {
            view?.showToast("会议已取消")
            return
        }

        // The span is the opening time (beginTime minus five minutes) minus now, in minutes. For a
        // 10:00 start, at 9:50 the span is 5 and a toast is shown; at 9:56 it is -1 and the main
        // screen opens.
        val minutesUntilOpen = TimeUtils.getTimeSpanByNow(result.conference.beginTime - 1000L * 60L * 5L, TimeConstants.MIN)
        if (minutesUntilOpen <= 0) {
            view?.toConferenceMain()
        } else {
            view?.showToast("会议开始前5分钟才可进入")
        }
    }

    override fun getConferenceInfoByUrl(url: String) {
        view?.showLoading()
        RemoteRepository.getConferenceInfoByShareUrl(url).enqueue(object : NetworkCallback<JoinQueryConferenceInfo> {
            override fun onSuccess(result: JoinQueryConferenceInfo?) {
                view?.dismissLoading()
                // A null result, or a password value other than "1", clears the flag before the
                // null check. The flag is therefore reset even when nothing is shown.
                setNeedPsd(result?.password?.let { it == "1" } ?: false)

                // On a null result the view gets no scan result, and setPsdEnable is not called.
                if (result == null) return
                view?.setScanCodeResult(result)

                view?.setPsdEnable(getNeedPsd())
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                view?.dismissLoading()
                view?.showToast("查询会议失败，请重新扫码")
            }
        })
    }
}
