/*
 * Asks the server to confirm a conference by its server-side number while a loading indicator
 * shows. It then hands the returned conference number to the view's checkSuccess, or shows the
 * failure message as a toast.
 */
package com.midetro.module_conference.ui.main.join

import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.midetro.module_conference.core.RemoteRepository
import com.midetro.module_conference.core.bean.ConferenceBean

class MInputPsdPresenter : BasePresenter<MInputPsdContract.View>(), MInputPsdContract.Presenter {
    override fun checkBeforeJoin(conNoServer: String) {
        view?.showLoading()
        val checkBeforeJoin =
            RemoteRepository.checkBeforeJoin(conNoServer)
        checkBeforeJoin.enqueue(object :NetworkCallback<ConferenceBean>{
            override fun onSuccess(result: ConferenceBean?) {
                view?.dismissLoading()
                // A null result only hides the indicator, leaving the user on the page.
                if(result == null){
                    return
                }

                val conference = result.conference
                view?.checkSuccess(conference.conNo)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                view?.dismissLoading()
                view?.showToast(errorMsg)
            }
        })
    }
}
