/*
 * Provides a test screen, reached at route /conference/test, for logging into the conference
 * engine with test credentials stored in SPManager and then opening conference screens. The log
 * button copies those stored values into CurrentUser and AppConstant and calls
 * ConferenceManager.loginToEngine. The login result arrives later as a MsgEvent handled in
 * onMessageEvent. The now and join buttons check CubeManager.engineUserState, so they only
 * navigate after that login has reached Login. The clear button empties the stored credentials, so
 * the next log click goes to the login route.
 */
package com.garsavan.meeting_conference.ui.test

import android.widget.Button
import com.alibaba.android.arouter.facade.annotation.Route
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.lib_common.toast
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.RemoteRepository
import com.garsavan.meeting_conference.bean.ConferenceBean
import com.garsavan.meeting_conference.service.ConferenceManager
import com.garsavan.meeting_conference.service.CubeManager

@Route(path = "/conference/test")
class TestEngineActivity : BaseMVPActivity<TestEngineContract.View, TestEngineContract.Presenter>(),
    TestEngineContract.View {
    private val TAG = "TestEngineActivity.kt >>"

    override fun layoutId(): Int {
        return R.layout.activity_test_engine
    }

    override var presenter: TestEngineContract.Presenter = TestEnginePresenter()

    override fun initView() {
        tvCenterInTitle.setText("引擎配置")
        findViewById<Button>(R.id.bt_log).setOnClickListener {
            val cubeId = SPManager.getTestCubeId()
            val cubeToken = SPManager.getTestCubeToken()
            val engineToken = SPManager.getTestEngineToken()
            // If any of the three values is null or blank, the user goes to the login screen
            // instead. The ticket is not checked here, so an empty stored ticket is still assigned
            // below.
            if (cubeId.isNullOrBlank() || cubeToken.isNullOrBlank() || engineToken.isNullOrBlank()) {
                Navigator.to("/conference/login")
            } else {
                // AppConstant.engineToken is assigned before the login call because that call
                // reads its token from AppConstant.engineToken.
                CurrentUser.configUser(cubeId, cubeToken, "no_name", false)
                AppConstant.engineToken = engineToken
                AppConstant.ticket = SPManager.getTestTicket()
                ConferenceManager.loginToEngine(cubeId, AppConstant.engineToken)
            }
        }
        findViewById<Button>(R.id.bt_now).setOnClickListener {

            // Without a logged-in engine user, this shows a toast with the current state and stops
            // before navigating.
            if (CubeManager.engineUserState != CubeManager.EngineUserState.Login) {
                toast(this, "引擎用户状态：${CubeManager.engineUserState}，请先登录引擎")
                return@setOnClickListener
            }
            Navigator.toConferenceMain(false, "", "", "")
        }
        findViewById<Button>(R.id.bt_join).setOnClickListener {
            if (CubeManager.engineUserState != CubeManager.EngineUserState.Login) {
                toast(this, "引擎用户状态：${CubeManager.engineUserState}，请先登录引擎")
                return@setOnClickListener
            }
            Navigator.to("/conference/join")
        }
        findViewById<Button>(R.id.bt_reopen).setOnClickListener {
            joinConference("1000968")
        }
        findViewById<Button>(R.id.bt_clear_sp).setOnClickListener {
            // Empty strings are blank, so the log button routes to login next time.
            // setDefaultTicket also resets the in-memory ticket, while CurrentUser and
            // AppConstant.engineToken keep their values.
            SPManager.putTestCubeId("")
            SPManager.putTestEngineToken("")
            SPManager.putTestCubeToken("")
            SPManager.putTestTicket("")
            AppConstant.setDefaultTicket()
        }
    }

    private fun joinConference(conNo: String?) {
        RemoteRepository.joinConference(conNo!!, "", "").enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
            }
        })
    }

    /**
     * Only flag MsgFlag.engineLoginSuccess is handled here. Any other flag is ignored.
     */
    override fun onMessageEvent(event: MsgEvent) {
        when (event.flag) {
            MsgFlag.engineLoginSuccess -> {
                // This hides any loading indicator and confirms the engine login with a toast.
                dismissLoading()
                showToast("引擎已登录")
            }
        }
    }
}
