/*
 * Base screen for the MVP pattern. In onCreate it injects ARouter fields, registers on EventBus
 * and attaches itself to the presenter. It then wraps the subclass layout in a BaseViewContainer
 * with a toolbar and status area, and calls initView. Each lifecycle callback is passed on to the
 * presenter after the framework call, and MsgEvent posts reach both the screen and its presenter.
 * The container is built lazily on first use of rootView, so showToolbar() is read then, which is
 * inside onCreate.
 */
package com.garsavan.meeting.lib_common.base

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.R
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.toast
import com.garsavan.meeting.lib_common.utils.NetworkStateReceiver
import com.garsavan.meeting.lib_common.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseMVPActivity<VIEW : IView, PRESENTER : IPresenter<VIEW>>: CommonActivity(), IView, NetworkStateReceiver.NetworkStateChangedListener {

    private var loadingDialog = lazy { LoadingDialog(this) }
    private var isRegistered: Boolean = false
    lateinit var toolbar: Toolbar
    lateinit var tvCenterInTitle: TextView
    lateinit var ivCenterInTitle: ImageView

    //子类如果要控制Toolbar的展示，则重写showToolbar()方法
    protected var showToolbar: Boolean = true

    abstract var presenter: PRESENTER

    /**
     * The Java-visible name currentPresenter keeps this getter from clashing with the getPresenter
     * accessor generated for the abstract presenter property.
     */
    @JvmName("currentPresenter") fun getPresenter(): PRESENTER = presenter

    protected val rootView = lazy { createRootView() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        // The unchecked cast hands this screen to the presenter as its VIEW; the presenter keeps
        // it until detachView in onDestroy.
        @Suppress("UNCHECKED_CAST")
        getPresenter().attachView(this as VIEW)
        // The toolbar step comes first, and its rootView access creates the container; content is
        // added next, so initView can find the subclass views.
        configDefaultToolBar()
        configContentView()
        initView()
        NetworkStateReceiver.getInstance().addNetworkStateChangedListener(this)
        // After recreation the presenter gets the saved bundle, which also holds the extras copied
        // in onSaveInstanceState; on a fresh start it gets the intent extras, which may be null.
        if (savedInstanceState != null){
            getPresenter().onCreate(savedInstanceState)
        }else {
            getPresenter().onCreate(intent.extras)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copying the extras lets the presenter read the same keys from either bundle passed to
        // its onCreate.
        val extra = intent.extras
        extra?.apply { outState.putAll(this) }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        getPresenter().onNewIntent(intent!!)
    }

    open fun showToolbar(): Boolean {
        return showToolbar
    }

    private fun configDefaultToolBar() {
        this.toolbar = rootView.value.toolbar.toolbar
        this.tvCenterInTitle = rootView.value.toolbar.tvCenter
        this.ivCenterInTitle = rootView.value.toolbar.ivCenter
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_back))
        toolbar.setNavigationOnClickListener{
            onBackPressed()
        }
    }

    fun setTitleVisible(visible: Int){
        rootView.value.toolbar.visibility = visible
    }

    fun setToolbarBackground(res: Int){
        rootView.value.setToolbarBackground(res)
    }

    fun setStatusBackgroundRes(res: Int){
        rootView.value.setStatusBackgroundRes(res)
    }

    fun setStatusVisible(visible: Int){
        rootView.value.setStatusVisible(visible)
    }

    /**
     * 配置内容区域
     */
    private fun configContentView(){
        // The layout from layoutId() goes inside the container, and the container root becomes the
        // activity content.
        rootView.value.setCommonBg()
        rootView.value.addContentView(layoutId())
        setContentView(rootView.value.rootView)
    }

    private fun createRootView(): BaseViewContainer {
        return BaseViewContainer(this, layoutInflater, showToolbar())
    }

    override fun showOthersContent() {
        rootView.value.showEmptyView()
    }

    override fun showContent() {
        rootView.value.showContent()
    }

    override fun showLoading() {
        loadingDialog.value.show()
    }

    override fun dismissLoading() {
        loadingDialog.value.dismiss()
    }

    override fun showToast(msg: String) {
        toast(this, msg)
    }

    fun postMsg(flag: Int){
        EventBus.getDefault().post(MsgEvent(flag))
    }

    fun postMsg(flag: Int, msg: Any){
        EventBus.getDefault().post(MsgEvent(flag, msg))
    }

    @Subscribe
    fun onMessage(event: MsgEvent) {
        // Events arriving after destruction are dropped; otherwise the screen's own onMessageEvent
        // runs before the presenter's.
        if (isDestroyed) {
            return
        }
        onMessageEvent(event)
        getPresenter().onMessageEvent(event)
    }

    /**
     * 用于处理回调信息
     */
    open fun onMessageEvent(event: MsgEvent) {

    }

    override fun onNetworkStateChanged(isNetAvailable: Boolean) {
        LogUtil.i("当前网络是否可用：$isNetAvailable")
    }

    abstract fun layoutId(): Int

    abstract fun initView()

    override fun onStart() {
        super.onStart()
        getPresenter().onStart()
    }

    override fun onRestart() {
        super.onRestart()
        getPresenter().onRestart()
    }

    override fun onResume() {
        super.onResume()
        getPresenter().onResume()
    }

    override fun onPause() {
        super.onPause()
        getPresenter().onPause()
    }

    override fun onStop() {
        super.onStop()
        getPresenter().onStop()
    }

    override fun closePage() {
        finish()
    }

    override fun onDestroy() {
        // Unregistering first stops further MsgEvent delivery; the presenter runs onDestroy, which
        // cancels its scope, while still attached, and is detached only afterwards.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        NetworkStateReceiver.getInstance().removeNetworkStateChangedListener(this)
        getPresenter().onDestroy()
        getPresenter().detachView()
        dismissLoading()
    }
}
