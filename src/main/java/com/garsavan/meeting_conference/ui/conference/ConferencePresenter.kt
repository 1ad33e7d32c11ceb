/*
 * Starts a conference screen in one of two ways: it joins an existing conference by number, or,
 * once device permissions are granted, creates a new conference and then joins it. Requests go to
 * RemoteRepository as enqueued calls, and their results arrive in the NetworkCallback's onSuccess
 * or onFailed. Each outcome goes back to the nullable view as a loading state, a toast, a page
 * close or a force-quit dialog. Conference details are saved in ConferenceDataRepository before
 * ConferenceManager joins, because the join reads conferenceId from there.
 */
package com.garsavan.meeting_conference.ui.conference

import android.Manifest
import android.os.Bundle
import com.blankj.utilcode.util.PermissionUtils
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BasePresenter
import com.garsavan.meeting.lib_common.network.Common
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting_conference.RemoteRepository
import com.garsavan.meeting_conference.bean.ConferenceBean
import com.garsavan.meeting_conference.bean.ServerConferenceBean
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import com.garsavan.meeting_conference.service.ConferenceManager
import com.tbruyelle.rxpermissions.RxPermissions
import retrofit2.Call
import retrofit2.Response

class ConferencePresenter : BasePresenter<ConferenceContract.View>(), ConferenceContract.Presenter {

    val tag = "ConferencePresenter>>"
    /**
     * Set by isCreate and read only in joinSuccess, which runs later when the network reply
     * arrives.
     */
    var videoEnable: Boolean = true
    var createConference: Boolean = false

    override fun onCreate(bundle: Bundle?) {

    }

    /**
     * 是否创建/加入会议
     */
    override fun isCreate(isJoin: Boolean, videoEnable: Boolean, joinConNo: String, password: String, nickname: String) {
        this.videoEnable = videoEnable
        // Joining skips the permission check, while creating needs the camera, audio and storage
        // permissions first. The join path passes isCreated=false, so joinSuccess saves the
        // server's conference info itself.
        if (isJoin) {
            view?.showLoading()
            joinConference(false, joinConNo, password, nickname)
        } else {
            checkPermissions()
        }
    }

    /**
     * 创建会议
     */
    private fun createConference() {
        createConference = true
        view?.showLoading()
        // The reply is a ConferenceBean whose conference field carries the new conference number
        // used for the follow-up join.
        val call = RemoteRepository.createConference(CurrentUser.getToken(), AppConstant.engineTag)
        call.enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onFailure(call: Call<Common<ConferenceBean>>, t: Throwable) {
                super.onFailure(call, t)
            }

            override fun onResponse(call: Call<Common<ConferenceBean>>, response: Response<Common<ConferenceBean>>) {
                super.onResponse(call, response)
            }

            override fun onSuccess(result: ConferenceBean?) {
                val conference = result?.conference
                view?.showToast("创建会议成功")
                //保存创建的会议
                ConferenceDataRepository.createConferenceInfo(conference)
                // Joins the new conference with an empty password and nickname. isCreated=true
                // tells joinSuccess that the info was already saved just above.
                joinConference(true, conference!!.conNo, "", "")
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                // Code 704 gets a connection-failure message and any other code gets a generic
                // one, both shown in the force-quit dialog.
                when (errorCode) {
                    704 -> view?.showForceQuitDialog("创建失败", "连接会议服务失败，请稍后重试")
                    else -> view?.showForceQuitDialog("创建失败", "创建会议失败，请重试")
                }
            }
        })
    }

    /**
     * 加入会议
     */
    private fun joinConference(isCreated: Boolean, conNo: String?, password: String, nickname: String) {
        val call = RemoteRepository.joinConference(conNo!!, password, nickname)
        call.enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onFailure(call: Call<Common<ConferenceBean>>, t: Throwable) {
                super.onFailure(call, t)
            }

            override fun onResponse(call: Call<Common<ConferenceBean>>, response: Response<Common<ConferenceBean>>) {
                super.onResponse(call, response)
            }

            override fun onSuccess(result: ConferenceBean?) {
                // A success with no body ends the flow here: no join happens and the view gets no
                // message.
                if (result == null) {
                    return
                }
                joinSuccess(isCreated, result.conference)
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                // The first three codes show a toast and close the page. 20227, 20229 and any
                // other code show a force-quit dialog instead.
                when (errorCode) {
                    20202 -> {
                        view?.showToast("会议号或密码不正确")
                        view?.closePage()
                    }
                    20201 -> {
                        view?.showToast("未找到会议")
                        view?.closePage()
                    }
                    20215 -> {
                        view?.showToast("会议人数已经到最大值，请联系会议发起人")
                        view?.closePage()
                    }
                    20227 -> view?.showForceQuitDialog("加入失败", "您已被管理员移出会议，不能再次加入")
                    20229 -> view?.showForceQuitDialog("加入失败", "您已经在某个会议中，请退出后重新加入")
                    else -> view?.showForceQuitDialog("加入失败", "加入会议失败，请重试")
                }
            }
        })
    }

    /**
     * 创建或加入成功
     */
    private fun joinSuccess(isCreated: Boolean, conference: ServerConferenceBean?) {
        // On the create path the info was saved in createConference's onSuccess, so only the join
        // remains. On the join path the server's info must be saved first, because
        // ConferenceManager is given the repository's conferenceId.
        if (isCreated) {
            ConferenceManager.joinConference(ConferenceDataRepository.conferenceId, videoEnable)
        } else {
            ConferenceDataRepository.createConferenceInfo(conference)
            ConferenceManager.joinConference(ConferenceDataRepository.conferenceId, videoEnable)
            view?.showToast("你成功加入 " + conference?.topic)
        }
    }

    /**
     * 检查系统权限(只验证前台)
     */
    private fun checkPermissions() {
        // When any of the four permissions is missing, nothing is created here; the view shows its
        // permission dialog instead.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            createConference()
        } else {
            view?.showPermissionDialog()
        }
    }

    /**
     * 请求系统权限 前台
     */
    override fun showSysPermissionsDialog(rxPermissions: RxPermissions) {
        // RxPermissions emits true only when all four permissions are granted, so a single denial
        // closes the page.
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        createConference()
                    } else {
                        view?.showToast("请打开权限后继续操作")
                        view?.closePage()
                    }
                }
    }

    /**
     * 请求系统权限 后台
     */
    override fun showAlertPermissionDialog(rxPermissions: RxPermissions) {
        // Only the overlay-window permission is requested, and granting it goes straight to
        // createConference without re-checking the four permissions from checkPermissions.
        rxPermissions
                .request(Manifest.permission.SYSTEM_ALERT_WINDOW)
                .subscribe { granted ->
                    if (granted) {
                        createConference()
                        view?.showToast("已获得权限")
                    } else {
                        view?.showToast("请打开权限后继续操作")
                        view?.closePage()
                    }
                }
    }
}
