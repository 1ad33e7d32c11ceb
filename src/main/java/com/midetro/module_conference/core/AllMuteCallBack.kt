/*
 * Reports the result of a mute-all request with a toast, choosing the success text from
 * ConferenceController.muted, and refreshes the mute-all view on both success and failure.
 */
package com.midetro.module_conference.core

import com.qualelia.core.callback.MyCallback
import com.garsavan.meeting.lib_common.widget.CommonToast

class AllMuteCallBack : MyCallback {
    override fun onSucess(msg: String?) {
        CommonToast.show(if (ConferenceController.muted) "全员静音成功" else "解除全员静音成功")
        ConferenceViewController.allMute()
    }

    override fun onFailed(msg: String?) {
        CommonToast.show(msg.toString())
        ConferenceViewController.allMute()
    }
}
