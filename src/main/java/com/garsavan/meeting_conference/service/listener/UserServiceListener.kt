/*
 * Handles Cube user-service callbacks for the current account. Login and logout update
 * CubeManager.engineUserState and post a MsgEvent on the default EventBus so other components
 * learn of the change. Device and profile callbacks only log. A login failure with code 400
 * schedules a new login attempt after five seconds, while other failures are only logged.
 */
package com.garsavan.meeting_conference.service.listener

import android.os.Handler

import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting_conference.service.ConferenceManager
import com.garsavan.meeting_conference.service.CubeManager

import cube.service.common.model.CubeError
import cube.service.common.model.CubeSession
import cube.service.common.model.DeviceInfo
import cube.service.user.UserListener
import cube.service.user.model.User

import org.greenrobot.eventbus.EventBus

class UserServiceListener : UserListener {
    private val tag = "UserServiceListener.kt >>"

    /**
     * 设备下线
     */
    override fun onDeviceOffline(deviceInfo: DeviceInfo?, deviceList: List<DeviceInfo>?, user: User?) {
        LogUtil.i(tag, "onDeviceOffline")

    }

    /**
     * 设备上线
     */
    override fun onDeviceOnline(deviceInfo: DeviceInfo?, deviceList: List<DeviceInfo>?, user: User?) {
        LogUtil.i(tag, "onDeviceOnline")
    }

    /**
     * 登录
     * 引擎状态：登录
     */
    override fun onLogin(cubeSession: CubeSession?, user: User?) {
        LogUtil.i(tag, "onLogin")
        EventBus.getDefault().post(MsgEvent(MsgFlag.engineLoginSuccess))
        CubeManager.engineUserState = CubeManager.EngineUserState.Login

        // cubeSession!! throws NullPointerException on a null session, which happens after the
        // event is posted and the state set to Login. Otherwise the session tag is stored in
        // AppConstant.engineTag.
        LogUtil.i("net\u00a0log",cubeSession!!.tag + ">>>>>>>>>>>>>")
        AppConstant.engineTag = cubeSession!!.tag
    }

    /**
     * 注销
     * 引擎状态：注销
     */
    override fun onLogout(cubeSession: CubeSession?, user: User?) {
        LogUtil.i(tag, "onLogout")
        CubeManager.engineUserState = CubeManager.EngineUserState.Logout
        EventBus.getDefault().post(MsgEvent(MsgFlag.engineUserLogout))
    }

    /**
     * 登录失败
     * 引擎状态：失败
     */
    override fun onUserFailed(cubeError: CubeError?, user: User?) {
        LogUtil.i(tag, "登录引擎失败 错误原因>> ${cubeError?.desc} <<>> ${cubeError?.code}")
        CubeManager.engineUserState = CubeManager.EngineUserState.Failed
        if (cubeError != null && cubeError.code==400){//5 秒后重新登录
            // Handler() binds to the Looper of the thread delivering this callback, and the retry
            // later runs on that same thread.
            Handler().postDelayed({
                 // cubeId and engineToken are read when the retry runs five seconds later, not
                 // when the failure arrived. If that attempt fails again with 400, this branch
                 // schedules yet another retry.
                 ConferenceManager.loginToEngine(CurrentUser.cubeId, AppConstant.engineToken)
            },5000L)

        }else{
            LogUtil.i(tag, "登录引擎失败 请跳转到登录页面 ${cubeError?.desc} <<>> ${cubeError?.code}")
        }
    }

    /**
     * 用户信息更新
     */
    override fun onUserUpdated(user: User?) {
        LogUtil.i(tag, "onUserUpdated")
    }
}
