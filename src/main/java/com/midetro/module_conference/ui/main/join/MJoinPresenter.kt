/*
 * Drives the join page's two server requests. checkBeforeJoin looks up a conference by its server
 * number and either sends the user to the password page or straight into the conference, turning
 * known error codes into fixed messages. getConferenceInfoByUrl resolves a shared link into a
 * conference code for the view to write into its input.
 */
package com.midetro.module_conference.ui.main.join

import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.QrQueryConferenceInfo
import com.midetro.module_conference.core.bean.ServerConferenceBean

class MJoinPresenter : BasePresenter<MJoinContract.View>(), MJoinContract.Presenter {
    var needNext: Boolean = false

    var conferenceInfo: ServerConferenceBean? = null

    override fun checkBeforeJoin(conNoServer: String, joinName: String) {
        view?.showLoading()
        val checkBeforeJoin =
            RemoteRepository.checkBeforeJoin(conNoServer)

        checkBeforeJoin.enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                if (result == null) {
                    return
                }
                val isMember = result.isMember
                val conference = result.conference
                view?.dismissLoading()
                // A password is asked for only when isPwd is "1" and the user is not a member:
                // isPwd "1" with isMember false goes to the password page, while isPwd "0" or a
                // member joins directly.
                if (conference.isPwd == "1"&& !isMember) {    //开启了会议密码,且非成员
                    // The conCode goes to the password page as the expected password, with null
                    // turned into an empty string.
                    view?.toInputPsd(joinName,conference.conNoServer,conference.conCode?:"")
                } else {
                    view?.toConferenceMain(conference.conNo,conference.conNoServer)
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                view?.dismissLoading()
                if (errorCode == 702) {      //不存在的会议
                    view?.showToast("会议不存在，请重新核对")
                } else if (errorCode== 20211) {  //人满不能入会
                    view?.showJoinFailedDialog("当前会议入会人数已达上限，无法进入该会议")
                } else {
                    view?.showJoinFailedDialog(errorMsg)
                }
            }
        })
    }

    override fun getConferenceInfoByUrl(url: String) {
        view?.showLoading()
        val conferenceInfoByShareUrl =
            RemoteRepository.getConferenceInfoByShareUrl(url)
        conferenceInfoByShareUrl.enqueue(object : NetworkCallback<QrQueryConferenceInfo> {
            override fun onSuccess(result: QrQueryConferenceInfo?) {
                view?.dismissLoading()
                if (result == null) {
                    return
                }
                val conNo = result.conNo
                view?.writeConferenceCode(conNo)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                view?.dismissLoading()
                // The server's message is ignored here, so every failure shows the same rescan
                // prompt.
                view?.showToast("查询会议失败，请重新扫码")
            }
        })
    }
}
