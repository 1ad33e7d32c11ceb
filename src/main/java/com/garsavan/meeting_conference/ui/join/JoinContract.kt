/*
 * Defines the two sides of the join screen: the activity calls Presenter methods in response to
 * input, and the presenter answers only through View callbacks. Conference lookups by number or
 * URL come back as setConferenceInfo, setPsdEnable or setScanCodeResult, and a successful
 * checkUserInput ends in toConferenceMain.
 */
package com.garsavan.meeting_conference.ui.join

import com.garsavan.meeting.lib_common.base.IPresenter
import com.garsavan.meeting.lib_common.base.IView
import com.garsavan.meeting_conference.bean.JoinQueryConferenceInfo
import com.garsavan.meeting_conference.bean.ServerConferenceBean

class JoinContract {
    interface View : IView {
        /**
         * 扫描条形码成功后回调
         */
        fun setScanCodeResult(data: JoinQueryConferenceInfo)

        /**
         * 设置会议主题
         */
        fun setConferenceInfo(conference: ServerConferenceBean?)

        /**
         * 通过输入会议号 获取predata，判断是否需要密码
         */
        fun setPsdEnable(needPsd: Boolean)

        /**
         * 跳转到会议主界面
         */
        fun toConferenceMain()
    }

    /**
     * IPresenter<View> ties the presenter to this View type, so its callbacks can only target the
     * methods listed above.
     */
    interface Presenter : IPresenter<View> {

        /**
         * A setter and getter pair for whether the looked-up conference needs a password.
         */
        fun setNeedPsd(needPsd: Boolean)
        fun getNeedPsd(): Boolean

        /**
         * 通过输入会议号 获取predata
         */
        fun queryConferenceInfo(conNo: String, isUserCheck: Boolean)

        /**
         * 跳转入会之前验证用户输入
         */
        fun checkUserInput(joinConferenceId: String, password: String, nickname: String)

        /**
         * Used both for the launch shareUrl and for URLs delivered by message event MsgFlag.scanSuccess.
         */
        fun getConferenceInfoByUrl(url: String)
    }
}
