/*
 * Validates a booking form, then books a conference in two network steps. checkUserInput toasts
 * the first bad field. Otherwise it shows loading and checkBookTime asks the server whether the
 * slot is free. On success that chains into bookConference; on error 20214 all the inputs go back
 * to the view through the conflict dialog. bookConference sends the rounded times and three array
 * strings built from the members, then routes the reply to a dialog or to success.
 */
package com.midetro.module_conference.ui.book

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.module_service.BookMemberBean
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.ConferenceBean

class MBookConPresenter : BasePresenter<MBookConContract.View>(), MBookConContract.Presenter {

    override fun checkUserInput(topic: String, psd: String, beginTime: Long, conDuration: Int, bookMemberList: List<BookMemberBean>) {
        if (topic.isBlank()) {
            view?.showToast("请输入会议主题")
            return
        }
        val pwdSize = psd.length
        // Only lengths 1 to 5 are rejected, so an empty password and any length of 6 or more pass.
        // The characters themselves are not checked.
        if (pwdSize in 1..5) {
            view?.showToast("密码应为6位数字")
            return
        }

        if (beginTime == 0L) {
            view?.showToast("请选择开始时间")
            return
        }
        // getTimeSpanByNow gives beginTime minus now in whole minutes, so a negative value means
        // the chosen start is already past.
        if (TimeUtils.getTimeSpanByNow(beginTime, TimeConstants.MIN) < 0) {
            view?.showToast("开始时间必须大于当前时间")
            return
        }

        view?.showLoading()
        checkBookTime(topic, psd, beginTime, conDuration, bookMemberList)
    }

    private fun checkBookTime(topic: String, psd: String, beginTime: Long, conDuration: Int, bookMemberList: List<BookMemberBean>) {

        //起止时间向下取整到 100000 毫秒

        val end = beginTime + conDuration.toLong() * 60 * 1000//用户操作时endTime

        // Example: a beginTime of 1,700,000,050,000 has remainder 50,000, so begin is
        // 1,700,000,000,000. With conDuration 30, the end is beginTime plus 1,800,000, rounded the
        // same way.
        val begin = beginTime - beginTime.rem(100000)
        val endTime = end - end.rem(100000)//endTime

        val checkBookTimeCall = RemoteRepository.checkBookTime(begin.toString(), endTime.toString())
        checkBookTimeCall.enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                // The check's result is ignored, and the unrounded beginTime is passed on;
                // bookConference rounds it again.
                bookConference(topic, psd, beginTime, conDuration, bookMemberList)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                view?.dismissLoading()
                if (errorCode == 20214) {//预约时间冲突
                    view?.showConflictDialog(topic, psd, beginTime, conDuration, bookMemberList)
                } else {
                    view?.showToast(errorMsg)
                }
            }
        })
    }

    override fun bookConference(topic: String, psd: String, beginTime: Long, conDuration: Int, bookMemberList: List<BookMemberBean>) {
        val endTime = beginTime + conDuration.toLong() * 60 * 1000//用户操作时endTime
        // Rounds exactly as checkBookTime does, so the booked slot matches the one that was
        // checked.
        val begin = beginTime - beginTime.rem(100000)
        val end = endTime - endTime.rem(100000)

        view?.showLoading()
        val bookConferenceCall = RemoteRepository.bookConference(topic, psd, begin.toString(), end.toString(), filterUid(bookMemberList), filterEmail(bookMemberList), filterMobile(bookMemberList))
        bookConferenceCall.enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                view?.dismissLoading()
                // A null body ends here, with loading already dismissed and no callback to the
                // view.
                result ?: return
                if (result.cancelMobiles.isNotEmpty()) {//返回要取消的手机
                    view?.showLogoutDialog(result)
                } else {
                    view?.bookSuccess(result)
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                view?.dismissLoading()
                view?.showToast(errorMsg)
            }
        })
    }

    /**
     * Builds an array string of quoted mobiles for members without isUser; members with mobiles a
     * and b give ["a","b"]. With none it returns an empty string rather than []. Values are
     * inserted without escaping.
     */
    private fun filterMobile(bookMemberList: List<BookMemberBean>): String {
        var mobiles = ""
        bookMemberList.forEach {
            if (it.mobile.isNotBlank() && !it.isUser) {
                if (mobiles.isNotBlank()) {
                    mobiles += ",\"${it.mobile}\""
                } else {
                    mobiles = "\"${it.mobile}\""
                }
            }
        }
        if (mobiles.isNotBlank()) {
            mobiles =mobiles.let{"[$it]"}
        }
        return mobiles
    }

    private fun filterEmail(bookMemberList: List<BookMemberBean>): String {
        var emails = ""
        bookMemberList.forEach {
            if (it.email.isNotBlank() && !it.isUser) {
                if (emails.isNotBlank()) {
                    emails += ",\"${it.email}\""
                } else {
                    emails = "\"${it.email}\""
                }
            }
        }
        if (emails.isNotBlank()) {
            emails = emails.let { "[$it]" }
        }
        return emails
    }

    /**
     * Uses the same format as filterMobile, but for members with isUser set, and takes their
     * mobile field as the value. Since isUser splits the list, a member goes into this string or
     * the other two, never both.
     */
    private fun filterUid(bookMemberList: List<BookMemberBean>): String {
        var uids = ""
        bookMemberList.forEach {
            if (it.isUser && it.mobile.isNotBlank()) {
                if (uids.isNotBlank()) {
                    uids += ",\"${it.mobile}\""
                } else {
                    uids = "\"${it.mobile}\""
                }
            }
        }
        if (uids.isNotBlank()) {
            uids = uids.let { "[$it]" }
        }
        return uids
    }
}
