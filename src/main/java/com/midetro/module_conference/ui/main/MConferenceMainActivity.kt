/*
 * Runs one conference session on screen: initView shows loading, registers a proxy of this
 * activity with ConferenceViewController, starts a join or a create request through
 * ConferenceManager, and binds ConferenceBindService. When showConferenceContent runs, it places
 * the video fragment in fl_conference and builds a three-page ViewPager (chat, controller, full
 * screen) that opens on the controller page, then starts watching keyboard height. The kick,
 * dissolve, failure and bad-network paths end either by releasing ConferenceData and finishing, or
 * by exiting and joining again. curPagePosition, keyboardHeight and keyboardOffset feed
 * setKeyboardPadding, and preparingJump with shareBreaked guards the delayed jump to screen
 * sharing.
 */
package com.midetro.module_conference.ui.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.base.NoPresenterActivity
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.spap_meeting.utils.NetworkUtil
import com.garsavan.meeting.lib_common.widget.KeyboardHeightProvider
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.garsavan.meeting.lib_common.MsgFlag
import com.midetro.module_conference.R
import com.midetro.module_conference.addNotificationForAndroid8
import com.midetro.module_conference.conferenceFinishedOnMinimize
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.ConferenceManager
import com.midetro.module_conference.core.ConferenceViewController
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.service.ConferenceBindService
import com.midetro.module_conference.ui.main.chat.MChatFragment
import com.midetro.module_conference.ui.main.conference.MQuitDialog
import com.midetro.module_conference.ui.main.conference.MVideoFragment
import com.midetro.module_conference.ui.main.conferencecontrol.MControllerFragment
import com.midetro.module_conference.ui.main.conferencecontrol.MFullScreenFragment
import com.midetro.module_conference.ui.main.proxy.MChatFragmentProxy
import com.midetro.module_conference.ui.main.proxy.MConferenceActivityAction
import com.midetro.module_conference.ui.main.proxy.MConferenceActivityProxy
import com.midetro.module_conference.ui.main.proxy.MControllerFragmentProxy
import com.midetro.module_conference.ui.main.proxy.MVideoFragmentProxy
import com.midetro.module_conference.ui.main.share.ScreenShareFragment
import kotlinx.android.synthetic.main.m_activity_conference_main.*

class MConferenceMainActivity : NoPresenterActivity(), KeyboardHeightProvider.KeyboardHeightObserver, MConferenceActivityAction {
    // Companion fields are shared by every instance and can be read without one; showShareScreen
    // clears back2ConferenceMain just before navigating to the screen-share route.
    companion object {
       //标记是否返回到会议主界面
        var back2ConferenceMain = true
        //标记Activity是否在前台
        var foreground = true
    }
    // Injected by ARouter, which needs @JvmField to assign it; true takes the join path in
    // initView, false the create path.
    @Autowired
    @JvmField
    var isJoin: Boolean = false //是否加入会议

    @Autowired
    lateinit var sdkConNo: String

    @Autowired
    lateinit var sdkConPsd: String

    // Read by the join call in initView and by every rejoin, whatever isJoin was.
    @Autowired
    lateinit var serverConNo: String//加入会议时使用

    // Used by join, create, the create retry in showCreateFailedDialog and rejoin.
    @Autowired
    lateinit var joinName: String//加入会议或创建会议时使用


    // Keeps the mobile-data warning to at most one showing per activity instance.
    private var isNetworkShow = false //是否显示过移动网络提示
    // True only during the 3000 ms wait in showShareScreen; hideShareScreen records an
    // interruption only while it is set.
    var preparingJump = false//准备进入共享屏幕状态
    var shareBreaked = false//准备进入共享屏幕时中断
    // Assigned only by addScreenShareFragment, so removeScreenShareFragment throws if called
    // first.
    private lateinit var screenShareFragment: ScreenShareFragment//共享屏幕Fragment
    // Kept so onDestroy can unbind the same connection that bindConferenceService registered.
    private lateinit var serviceConnection: ServiceConnection
    private var isSoftOpen: Boolean = false
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    // Last height from onKeyboardHeightChanged, used by dispatchTouchEvent to find the top of the
    // keyboard.
    private var keyboardHeight: Int = 0
    // Starts at 1 to match vp.currentItem = 1, and tells setKeyboardPadding which page to pad.
    private var curPagePosition = 1

    // These four are assigned in showConferenceContent; removeAllFragments fails if that has not
    // run yet.
    lateinit var mVideoFragment: MVideoFragment
    lateinit var mControllerFragment: MControllerFragment
    lateinit var mChatFragment: MChatFragment
    lateinit var mFullScreenFragment: MFullScreenFragment
   
    override fun initView() {
        window.statusBarColor = resources.getColor(android.R.color.transparent)//沉浸式状态栏
        setStatusVisible(View.GONE)
        showLoading()
      
        // The action proxy is registered before the request starts, and reJoinConference repeats
        // the same two steps in the same order.
        ConferenceViewController.initListener()
        ConferenceViewController.setConferenceActivityAction(MConferenceActivityProxy(this))
        // For example, isJoin true calls getConferenceInfoBeforeJoin(serverConNo, joinName); false
        // calls createConferenceFromServer(joinName), and serverConNo is then never read here.
        if (isJoin) {
            ConferenceManager.getConferenceInfoBeforeJoin(serverConNo, joinName, this)//加入会议
        } else {
            ConferenceManager.createConferenceFromServer(joinName, this)//创建会议
        }

        //bindService
        bindConferenceService()
    }


    /**
     * 会中绑定ConferenceBindService，在Activity销毁时解绑
     */
    private fun bindConferenceService() {
        // BIND_AUTO_CREATE creates the service if needed and keeps it alive while bound; both
        // callbacks are empty and the binder is not used.
        val start = Intent(this, ConferenceBindService::class.java)
        serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) = Unit

            override fun onServiceDisconnected(componentName: ComponentName?) {}
        }
        // Paired with unbindService in onDestroy.
        bindService(start, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun showConferenceContent() {
        // Hides the loading shown by initView, by the create retry or by reJoinConference.
        dismissLoading()

        //add mVideoFragment
        addConferenceFragment()

        //add viewpager
        configUpperViewPager()

        //setKeyboardListener
        setKeyboardListener()

        //弹出提示
        needShowGuide()
    }

    
    /***************************添加会议Fragment***********************************/
    private fun addConferenceFragment() {
        mVideoFragment = MVideoFragment()
        // The proxy is registered before the commit, and replace drops any earlier fragment in
        // fl_conference, so a rejoin installs a fresh one.
        ConferenceViewController.setVideoAction(MVideoFragmentProxy(mVideoFragment))
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.fl_conference, mVideoFragment)
        transaction.commit()
    }

    // Needs all four lateinit fragments, so it is valid only after showConferenceContent has run
    // at least once.
    private fun removeAllFragments() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.remove(mVideoFragment)
        transaction.remove(mChatFragment)
        transaction.remove(mControllerFragment)
        transaction.remove(mFullScreenFragment)
        transaction.commit()
    }

    // Each call adds a new instance rather than replacing one, so two calls stack two fragments
    // and only the latest is kept in screenShareFragment.
    fun addScreenShareFragment() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        screenShareFragment = ScreenShareFragment()
        transaction.add(R.id.fl_screen_share_container, screenShareFragment)
        transaction.commit()
    }

    fun removeScreenShareFragment() {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Removes only the instance created by the latest addScreenShareFragment.
        transaction.remove(screenShareFragment)
        transaction.commit()
    }

    /***************************切换UpperLayout***********************************/
    private fun configUpperViewPager() {

        //init controller
        mControllerFragment = MControllerFragment().apply {
            ConferenceViewController.setControllerAction(MControllerFragmentProxy(this))
        }

        //init chat
        mChatFragment = MChatFragment().apply {
            ConferenceViewController.setChatAction(MChatFragmentProxy(this))
        }

        //init fullScreen
        mFullScreenFragment = MFullScreenFragment()

        // List order sets the page index: 0 chat, 1 controller, 2 full screen.
        val fragments = mutableListOf<Fragment>(mChatFragment, mControllerFragment, mFullScreenFragment)

        vp.adapter = ConferencePagerAdapter(supportFragmentManager, fragments)
        // Opens on the controller page; with a limit of 2 and three pages, every page stays
        // created from any position.
        vp.currentItem = 1
        vp.offscreenPageLimit = 2
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Position 0 calls getInput(1); position 1 clears page 0's padding and calls
            // getInput(0); position 2 clears page 1's padding.
            override fun onPageSelected(position: Int) {
                curPagePosition = position
                when (position) {
                    0 -> {
                        ConferenceViewController.getInput(1)
                    }

                    1 -> {
                        ConferenceViewController.setKeyboardPadding(0, 0)
                        ConferenceViewController.getInput(0)
                    }

                    2 -> {
                        ConferenceViewController.setKeyboardPadding(1, 0)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, pixelsOffset: Int) = Unit

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
    }


    /******************************** conference action 设置相关 *********************************/
    override fun showShareScreen() {
        // After 3000 ms either an interruption is consumed and no jump happens, or the flag is
        // cleared and the share route opens. Example: hideShareScreen at 1 s sets shareBreaked,
        // and at 3 s it is reset with no navigation.
        preparingJump = true //进入
        showToast("即将进入共享...")
        Handler().postDelayed({
            if (shareBreaked) {
                shareBreaked = false
            } else {
                back2ConferenceMain = false
                Navigator.to("/m/conference/screen/share")
            }
            preparingJump = false //退出
        }, 3000)
    }

    override fun hideShareScreen() {
        // Outside the 3-second window this call has no effect.
        if (preparingJump) shareBreaked = true
    }

    override fun forceOut() {
        // Leaves the meeting first; the non-cancelable dialog's only button finishes the activity.
        ConferenceController.exitMeeting() //强制退出

        IOSAlertDialog(this).init()
                .setTitle("会议提醒")
                .setMsg("当前会议入会人数已达上限，无法进入该会议")
                .setCancelable(false)
                .setPositiveButton("知道了", View.OnClickListener {
                    finish()
                })
                .show()
    }


    private fun needShowGuide() {  //引导提示
        // The guide appears only while the preference says so and is then switched off; the
        // dismiss listener is set either way.
        if (SPManager.needShowConferenceGuide()) {
            rl_guide.visibility = View.VISIBLE
            SPManager.putShowConferenceGuide(false)
        }
        rl_guide.setOnClickListener {
            rl_guide.visibility = View.GONE
        }
    }

    override fun setPageTo(position: Int) {
        // When the position changes, the page listener fires and updates curPagePosition and the
        // keyboard state.
        vp.currentItem = position
    }

    // Only reacts to a network becoming available: on Wi-Fi nothing happens; on another network
    // the dialog appears the first time only; losing the network does nothing.
    override fun onNetworkStateChanged(isNetAvailable: Boolean) { //网络状态改变
        if (isNetAvailable) {
            //WIFI状态不提示
            if (NetworkUtil.isWifi(this)) {
            } else {
                if (!isNetworkShow) {
                    isNetworkShow = true
                    IOSAlertDialog(this).init()
                            .setTitle("流量提醒")
                            .setMsg("当前为非WIFI环境，请注意流量消耗")
                            .setCancelable(false)
                            .setPositiveButton("知道了", View.OnClickListener {
                            })
                            .show()
                }
            }
        }
    }

    override fun showCreateFailedDialog(title: String, content: String) {
        IOSAlertDialog(this).init()
                .setTitle(title)
                .setMsg(content)
                .setCancelable(false)

                .setNegativeButton("退出", View.OnClickListener {
                    // Exiting releases conference data before finishing; retrying repeats the
                    // create call with the same joinName and shows loading again.
                    ConferenceData.release()
                        finish()
                })

                .setPositiveButton("重新创建", View.OnClickListener {
                    ConferenceManager.createConferenceFromServer(joinName, this)
                    showLoading()
                })

                .show()
    }

    // When FloatingViewService is running, it finishes with a toast instead of a dialog; otherwise
    // showDialog's button releases the data and finishes.
    override fun beKicked() {
        if (FloatingViewService.isServiceRunning()) { //小窗模式
            conferenceFinishedOnMinimize()
            showToast("您已被移出会议")
            finish()
        } else {
            showDialog("会议提醒", "你已被主持人移出会议，请联系主持人")
        }
    }

    override fun showDissolvedDialog() {
        if (FloatingViewService.isServiceRunning()) { //小窗模式
            conferenceFinishedOnMinimize()
            showToast("主持人解散了会议")
            finish()
        } else {
            showDialog("会议解散", "主持人解散了会议")
        }
    }

    override fun showJoinFailedDialog(title: String, msg: String) {
        // For example, msg "X" becomes "X, 请稍后重新加入".
        showDialog(title, "$msg, 请稍后重新加入")
    }

    // Shared by the kick, dissolve and join-failure paths: non-cancelable, and its button releases
    // ConferenceData and finishes.
    private fun showDialog(title: String, content: String) {
        IOSAlertDialog(this).init()
                .setTitle(title)
                .setMsg(content)
                .setCancelable(false)
                .setPositiveButton("知道了", View.OnClickListener {
                    ConferenceData.release()
                        finish()
                })
                .show()
    }

    /**
     * 点击系统虚拟键中的返回键的时候，不挂断会议，有弹窗说明
     */
    override fun onBackPressed() {
        // Null conference info means no create or join has succeeded, so back finishes normally;
        // otherwise the quit dialog is shown.
        if (ConferenceData.getConferenceInfo() != null) {//会议是否创建失败
            showQuitDialog()
        } else {
            super.onBackPressed()
        }
    }

    // Managers get MQuitDialog with leaveConference as its callback, and others get a confirm
    // dialog; with no current member nothing is shown.
    fun showQuitDialog() {
        val memberInfo = ConferenceData.getCurMember()
        if (memberInfo != null) {
            //离开会议
            if (memberInfo.isManager) { //主持人
                MQuitDialog(this).apply {
                    findViewAndConfig {
                        leaveConference()
                    }

                    show()
                }

            } else {
                IOSAlertDialog(this).init()
                        .setTitle("离开会议")
                        .setMsg("确定离开会议吗？")
                        .setCancelable(false)
                        .setNegativeButton("取消", View.OnClickListener {
                        })
                        .setPositiveButton("确定", View.OnClickListener {
                            leaveConference()
                        })
                        .show()
            }
        }
    }

    // Exits, then keeps loading visible for 1000 ms before finishing.
    private fun leaveConference() {
        showLoading()
        ConferenceController.exitMeeting()
        Handler().postDelayed({
            dismissLoading()
            finish()
        }, 1000)
    }

    override fun showToolbar(): Boolean {
        return false
    }

    override fun layoutId(): Int = R.layout.m_activity_conference_main

    // The base handler runs first; mShowDialog puts msgData in front of the account message.
    override fun onMessageEvent(event: MsgEvent) {
        super.onMessageEvent(event)
        when {
            event.flag == MsgFlag.mFinishConferencePage ->
                finish()
            event.flag == MsgFlag.mShowDialog -> IOSAlertDialog(this).init()
                    .setMsg("${event.msgData}账号已注销，已通过短信进行邀请")
                    .setCancelable(false)
                    .setPositiveButton("知道了", View.OnClickListener {
                    })
                    .show()

        }
    }


    /******************************** conference action 设置相关 *********************************/
    /**
     * 网络卡顿或中断
     */
    var badNetworkDialogShow: Boolean = false
    override fun showBadNetWorkDialog() {
        // Later calls are ignored until reJoinConference's delayed block clears the flag; choosing
        // exit leaves it set while the activity finishes.
        if (badNetworkDialogShow) return
        badNetworkDialogShow = true
        IOSAlertDialog(this).init()
                .setTitle("当前网络状态不佳，会议中断")
                .setCancelable(false)
                .setNegativeButton("退出会议", View.OnClickListener {
                    leaveConference()
                })
                .setPositiveButton("重新入会", View.OnClickListener {
                    reJoinConference()
                })
                .show()

    }

    private fun reJoinConference() {
        // Exits and drops all fragments (showConferenceContent must already have run), then after
        // 2000 ms repeats initView's registration and always takes the join path.
        ConferenceController.exitMeeting() //退出会议
        removeAllFragments()
        showLoading()
        Handler().postDelayed({
            ConferenceViewController.initListener()
            ConferenceViewController.setConferenceActivityAction(MConferenceActivityProxy(this))
            ConferenceManager.getConferenceInfoBeforeJoin(serverConNo, joinName, this)//重新加入会议
            badNetworkDialogShow = false
        }, 2000)
    }

    /******************************** keyboard *********************************/

    private var keyboardOffset = 0

    /**
     * 初始化键盘高度观察者
     */
    private fun setKeyboardListener() {
        // Closes any earlier provider so a second showConferenceContent after rejoin leaves only
        // one running; start is posted to vp so it runs after pending layout work.
        keyboardHeightProvider?.close()
        keyboardHeightProvider = KeyboardHeightProvider(this)
        vp.post { keyboardHeightProvider?.start() }
        keyboardHeightProvider?.setKeyboardHeightObserver(this)//监听键盘高度
    }

    // The observer is detached while paused and the current page's padding is reset to 0; onResume
    // attaches it again.
    override fun onPause() {
        super.onPause()
        keyboardHeightProvider?.setKeyboardHeightObserver(null)
        ConferenceViewController.setKeyboardPadding(curPagePosition, 0)
    }

    override fun onResume() {
        super.onResume()
        keyboardHeightProvider?.setKeyboardHeightObserver(this)
    }

    override fun onKeyboardHeightChanged(height: Int, orientation: Int) {
        keyboardHeight = height
        isSoftOpen = height > 0
        LogUtil.iWithoutTime("mConference>>", "键盘offset>> $height")
        // A height of zero or less is stored as the baseline, and padding is height minus that
        // baseline. Example: closed reports -100, then 600 open gives padding 700; closed at 0 and
        // open at 700 gives 700.
        if (height <=0) { //键盘收起时
            keyboardOffset = height
        }
        val paddingHeight = height - keyboardOffset
        ConferenceViewController.setKeyboardPadding(curPagePosition, paddingHeight)
    }

    // Closes the provider, sets the screen-share flag and unbinds the connection made in
    // bindConferenceService.
    override fun onDestroy() {
        super.onDestroy()
        keyboardHeightProvider?.close()
        ConferenceData.setFirstTimeScreenShareAdded(true)//设置共享屏幕要加消息的监听flag
        unbindService(serviceConnection)
    }

    // On touch-down with the keyboard open, a tap above screen height minus 80dp minus
    // keyboardHeight hides it. Example: 2000 px screen, 80dp = 240 px and keyboard 700 gives 1060,
    // so y 900 hides and y 1200 does not; the event is always passed on.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val y = ev.rawY
                if (keyboardHeight >= 0) {
                    val bot = ScreenUtils.getScreenHeight() -
                            SizeUtils.dp2px(80f) - keyboardHeight
                    if (isSoftOpen && (y < bot)) { //点击在键盘区域上方时收起键盘
                        KeyboardUtils.hideSoftInput(this)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A Home key-down adds the notification from addNotificationForAndroid8, and the event
        // still goes to the base handler.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            if (event?.action == KeyEvent.ACTION_DOWN) {
                addNotificationForAndroid8()
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
