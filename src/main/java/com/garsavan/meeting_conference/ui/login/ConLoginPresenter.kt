/*
 * Sends the login screen's two network requests through RemoteRepository and reports the results
 * to the view with toasts. A code request only toasts success or the error. A code login hands the
 * returned user, token and ticket to the conference component service, then closes the page.
 */
package com.garsavan.meeting_conference.ui.login

import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.module_service.ModuleServiceFactory
import com.garsavan.meeting_conference.RemoteRepository
import com.garsavan.meeting_conference.bean.LoginBean

class ConLoginPresenter : BasePresenter<ConLoginContract.View>(), ConLoginContract.Presenter {
    private val tag = "ConLoginPresenter.kt >>"

    override fun getCheckCode(mobile: String) {
        view?.showLoading()
        RemoteRepository.getCheckCode(mobile).enqueue(
            object : NetworkCallback<String> {
                override fun onSuccess(result: String?) {
                    view?.showToast("发送成功，请注意查收短信")
                    view?.dismissLoading()
                }

                // The toast appends the numeric error code directly after the message text, with
                // no separator.
                override fun onFailed(errorCode: Int, errorMsg: String) {
                    view?.showToast(errorMsg + errorCode)
                    view?.dismissLoading()
                }
            }
        )
    }
    override fun loginByCode(mobile: String, checkCode: String) {
        view?.showLoading()
        RemoteRepository.loginByCode(mobile, checkCode).enqueue(
            object : NetworkCallback<LoginBean> {
                override fun onSuccess(result: LoginBean?) {
                    // result may be null here, in which case the log shows "null".
                    LogUtil.i(tag, result?.loginTime.toString())
                    // A success message is shown before the login data is synced.
                    view?.showToast("登录成功")
                    var tokenInfo = result?.tokenInfo
                    var user = result?.user
                    // Needs the component service and the result's user, token info and ticket to
                    // be non-null. Otherwise checkNotNull throws IllegalStateException, or a !!
                    // throws NullPointerException, after the success toast has already appeared.
                    checkNotNull(ModuleServiceFactory.getInstance().conferenceComponentService).syncLoginData(
                        user!!.cube, tokenInfo!!.token, "no_name", result!!.ticket, false)
                    view?.closePage()
                }

                override fun onFailed(errorCode: Int, errorMsg: String) {
                    // Unlike getCheckCode, only the server message is shown, without the error
                    // code.
                    view?.showToast(errorMsg)
                    view?.dismissLoading()
                }

            }
        )
    }

}
