/*
 * Turns detail-screen actions for one conference, keyed by its server number, into
 * RemoteRepository calls and passes the results back to the attached view. Every action except
 * deletion shows the loading indicator before it enqueues its request, and both of its callbacks
 * dismiss it. Each view call goes through getView()?., so a response that arrives after the view
 * is detached is dropped. Ending a meeting leads into a fresh detail load. The join check reads
 * the shared ConferenceData.conferenceId to tell a return to the current meeting apart from a
 * clash with another one.
 */
package com.midetro.module_conference.ui.list.detail

import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.CommonBean
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.ServerConferenceBean

class MConDetailPresenter : BasePresenter<MConDetailContract.View>() ,MConDetailContract.Presenter{

    /**
     * On success the one conference object feeds both the detail view and the member list. A null
     * body only clears the loading state.
     */
    override fun getConferenceDetail(conNoServer: String) {
        getView()?.showLoading()

        val conferenceDetail = RemoteRepository.queryConferenceDetailWithMembers(conNoServer)
        conferenceDetail.enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                getView()?.dismissLoading()

                if (result ==null) return

                val conference = result.conference
                getView()?.showConferenceDetail(conference)
                getView()?.showConferenceMember(conference.members)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                getView()?.showToast(errorMsg)
                getView()?.dismissLoading()
            }
        })
    }

    /**
     * Gets the QR URL from the server. The link, number and password come from the conference
     * passed in, not from the response.
     */
    override fun getConferenceQr(conference: ServerConferenceBean) {
        getView()?.showLoading()
        RemoteRepository.fetchConferenceShareUrl(conference.conNoServer)
                .enqueue(object : NetworkCallback<CommonBean> {
                    override fun onSuccess(result: CommonBean?) {
                        getView()?.dismissLoading()
                        if (result==null) return
                        val qrUrl = result.qrUrl
                        val content =  conference.url
                        // The code is shared only when isPwd is exactly "1". For example, isPwd
                        // "0" gives an empty pwd, so the dialog shows no code.
                        val pwd = if (conference.isPwd == "1") conference.conCode else ""
                        getView()?.showShareDialog(qrUrl,content,conference.conNoServer,pwd)
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        // A fixed toast replaces the server's errorMsg here.
                        getView()?.showToast("获取分享信息失败，请稍后重试")
                        getView()?.dismissLoading()
                    }
                })

    }

    override fun destroyMeeting(conNoServer: String) {
        getView()?.showLoading()
        RemoteRepository.closeMeeting(conNoServer).enqueue(object : NetworkCallback<ConferenceBean>{
            override fun onSuccess(result: ConferenceBean?) {

                // The response body is not read, so any success reloads the detail. That reload
                // shows its own loading indicator and hides it again when its response arrives.
                getConferenceDetail(conNoServer)
                getView()?.showToast("会议结束")
                getView()?.dismissLoading()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                getView()?.showToast(errorMsg)
                getView()?.dismissLoading()
            }

        })
    }

    /**
     * On success the view gets the returned conference so it can go on with joining.
     */
    override fun checkBeforeJoin(conNoServer: String) {
        getView()?.showLoading()
        RemoteRepository.checkBeforeJoin(conNoServer)
                .enqueue(object : NetworkCallback<ConferenceBean> {
                    override fun onSuccess(result: ConferenceBean?) {
                        getView()?.dismissLoading()

                        if (result==null) return
                        val conference = result.conference
                        getView()?.checkSuccess(conference)
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        getView()?.dismissLoading()
                        // Error 20209 for the very conference that ConferenceData holds opens the
                        // running meeting UI. For example, with conferenceId "A", conNoServer "A"
                        // and code 20209 the view calls showConferenceUI, while conNoServer "B"
                        // falls through to the toasts below.
                        if (errorCode == 20209
                                && !ConferenceData.conferenceId.isBlank()
                                && conNoServer == ConferenceData.conferenceId){
                            // 本次会议
                            getView()?.showConferenceUI()
                            return
                        }

                        // While any conference id is held, a fixed busy toast hides the server
                        // message. The server's errorMsg is shown only when no id is held.
                        if (!ConferenceData.conferenceId.isBlank()){
                            getView()?.showToast("当前有会议在进行…")
                        }else{
                            getView()?.showToast(errorMsg)
                        }
                    }

                })

    }

    /**
     * Success only notifies the view; the response body is ignored.
     */
    override fun postCancelConference(conNoServer: String) {
        getView()?.showLoading()
        RemoteRepository.cancelConference(conNoServer)
                .enqueue(object : NetworkCallback<ConferenceBean> {
                    override fun onSuccess(result: ConferenceBean?) {
                        getView()?.cancelConSuccess()
                        getView()?.dismissLoading()
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        getView()?.showToast(errorMsg)
                        getView()?.dismissLoading()
                    }

                })
    }

    /**
     * This call leaves the loading indicator alone, and a failure shows a fixed toast rather than
     * errorMsg.
     */
    override fun delTheConference(conNoServer: String) {
        RemoteRepository.delConference(conNoServer)
                .enqueue(object : NetworkCallback<ConferenceBean> {
                    override fun onSuccess(result: ConferenceBean?) {
                        getView()?.delConferenceSuccess()
                    }

                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        getView()?.showToast("删除失败，请稍后重试")
                    }

                })
    }

}
