/*
 * Implements the conference component service: syncing login data, opening the create or join
 * screens, logging out and toggling the floating window. syncLoginData starts a chain that
 * validates and stores the user, requests an engine token, logs into the conference engine when
 * the token arrives and then saves the credentials through SPManager. The create and join entry
 * points first check for an ongoing conference (ConferenceDataRepository, ConferenceManager) and,
 * for create, the CurrentUser state before handing off to Navigator. The floating-window methods
 * act on FloatingViewService's static view and its running state.
 */
package com.garsavan.meeting_conference

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.module_service.service.ConferenceComponentService
import com.garsavan.meeting_conference.bean.EngineCubeTokenBean
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import com.garsavan.meeting_conference.service.ConferenceManager
import com.garsavan.meeting_conference.ui.conference.floating.FloatingViewService

class ConferenceComponentServiceImpl : ConferenceComponentService {

    private val tag = "ConferenceComponentServiceImpl.kt >>"
    /**
     * Counts failed engine-token requests since the last syncLoginData. onFailed retries only
     * while this is below 3.
     */
    var failedTimes = 0 //获取引擎token接口重试次数

    /**
     * A null cubeId, token or ticket throws IllegalStateException before any state changes. A null
     * nickname becomes an empty string.
     */
    override fun syncLoginData(cubeId: String?, token: String?, nickname: String?, ticket: String?, isTourists: Boolean) {
        if (cubeId == null) {
            throw IllegalStateException("会议组件同步用户信息，cubeId是null")
        }
        if (token == null) {
            throw IllegalStateException("会议组件同步用户信息，token是null")
        }
        if (ticket == null) {
            throw IllegalStateException("会议组件同步用户信息，ticket是null")
        }
        LogUtil.i(tag,"同步用户信息，cubeId：$cubeId，isTourists：$isTourists")
        AppConstant.ticket = ticket
        CurrentUser.configUser(cubeId, token, nickname ?: "", isTourists)
        // Resetting the counter here gives each sync its own retry budget.
        failedTimes = 0
        getEngineCubeToken()
    }

    private fun getEngineCubeToken() {
        // The engine login and the SPManager writes happen only in onSuccess, so both wait for a
        // token.
        RemoteRepository.getEngineToken().enqueue(object : NetworkCallback<EngineCubeTokenBean> {
            override fun onSuccess(result: EngineCubeTokenBean?) {
                // The non-null assertion throws if the result, its license or its token is null.
                // The token is stored in AppConstant before loginToEngine reads it back.
                AppConstant.engineToken = result?.license?.token!!
                ConferenceManager.loginToEngine(CurrentUser.cubeId, AppConstant.engineToken)
                putLoginDataToSp()
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                // The check comes before the increment, so values 0, 1 and 2 each trigger a retry
                // and 3 stops. Four failures in a row end the chain after four attempts.
                if(failedTimes < 3){
                    getEngineCubeToken()
                }
                failedTimes++
            }

            // Saves the ticket, cube id, cube token and engine token together, after the engine
            // login call.
            private fun putLoginDataToSp() {
                SPManager.putTestTicket(AppConstant.ticket)
                SPManager.putTestCubeId(CurrentUser.cubeId)
                SPManager.putTestCubeToken(CurrentUser.token)
                SPManager.putTestEngineToken(AppConstant.engineToken)
            }
        })
    }

    /**
     * Checks run in this order: an ongoing conference, then a tourist account, then login. Only
     * when all pass does it open the main screen, passing false and empty strings.
     */
    override fun toConferenceMain(context: Context?) {
        if (context == null) {
            throw IllegalStateException("Required value was null.")
        }
        if (ConferenceDataRepository.curConferenceInfo != null) {
            Toast.makeText(context, "当前有正在进行的会议，不能创建会议", Toast.LENGTH_SHORT).show()
            return
        }
        if (CurrentUser.currentUser?.isTourists == true) {
            Toast.makeText(context, "请登录后创建会议", Toast.LENGTH_SHORT).show()
            return
        }
        // A logged-out user gets a dialog whose positive button opens the login screen, and no
        // navigation happens.
        if (checkLoginState(context)) {
            Navigator.toConferenceMain(false, "", "", "")
        }
    }

    override fun toConferenceJoin(context: Context?) {
        if(context == null){
            throw IllegalStateException("Required value was null.")
        }
        // Unlike toConferenceMain, tourist and login state are not checked here. Only an ongoing
        // conference blocks joining.
        if (isInConference()) {
            Toast.makeText(context, "当前正在开会，不能加入其它会议", Toast.LENGTH_SHORT).show()
            return
        }
        Navigator.toConferenceJoin("")
    }

    private fun checkLoginState(context: Context): Boolean {
        // 检查登录
        if (!CurrentUser.isLogin) {
            showLoginDialog(context)
            return false
        }
        return true
    }

    private fun showLoginDialog(context: Context) {
        MaterialDialog(context).show {
            title(text = "请登录")
            message(text = "没有检测到您的登录信息，请登陆后继续操作")
            positiveButton(text = "去登录") { Navigator.toLogin() }
        }
    }

    private fun showEngineLoginDialog(context: Context) {
        MaterialDialog(context).show {
            title(text = "引擎未准备就绪")
            message(text = "正在登录会议引擎服务，请稍后重试。稳定的网络环境有利于会议的顺利进行。")
            positiveButton(text = "确定") {
                dismiss()
            }
        }
    }

    override fun isInConference(): Boolean {
        return ConferenceManager.isInConference()
    }

    /**
     * Navigates to the main screen first, then stops the floating window service if it is running.
     */
    override fun backToConferenceMain(context: Context) {
        Navigator.toConferenceMain(false, "", "", "")
        if (FloatingViewService.isServiceRunning(context)) {
            context.stopService(Intent(context, FloatingViewService::class.java))
        }
    }

    /**
     * Leaves the current conference through ConferenceManager before clearing CurrentUser.
     */
    override fun logoutCurAccount() {
        ConferenceManager.logoutCurConferenceFromOuter()
        CurrentUser.logout()
    }

    override fun needHideOrShowFloating(isFront: Boolean, context: Context) {
        val isFrontOpen = FloatingViewService.isServiceRunning(context)

        // In the foreground, the floating view is shown only while its service runs. In the
        // background, it is always hidden. A null floatView is skipped by the safe call in both
        // cases.
        if (isFront) {
            if (isFrontOpen) {
                FloatingViewService.floatView?.visibility = View.VISIBLE
            }
        } else {
            FloatingViewService.floatView?.visibility = View.GONE
        }
    }
}
