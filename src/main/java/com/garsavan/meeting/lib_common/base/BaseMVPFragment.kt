/*
 * Base fragment for the MVP pattern, wired to its presenter the same way the activity base is.
 * onCreate registers on EventBus and attaches the presenter, passing saved state or arguments.
 * onCreateView returns the root of the lazily built container, and onActivityCreated fills in the
 * layout and then calls initView. Lifecycle callbacks go to the presenter after the framework
 * call, and MsgEvent posts reach the fragment before its presenter.
 */
package com.garsavan.meeting.lib_common.base

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.R
import com.garsavan.meeting.lib_common.toast
import com.garsavan.meeting.lib_common.widget.LoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

public abstract class BaseMVPFragment<VIEW : IView, PRESENTER : IPresenter<VIEW>> : CommonFragment(), IView {

    /**
     * Uses the host activity as context when first built.
     */
    private var loadingDialog = lazy { LoadingDialog(activity) }
    lateinit var toolbar: Toolbar
    lateinit var tvCenterInTitle: TextView
    lateinit var ivCenterInTitle: ImageView
    lateinit var imageInMsgContent: ImageView
    lateinit var txtInMsgContent: TextView
    private var showToolbar: Boolean = true
    /**
     * This flag lives on the fragment instance, so the layout is added to the reused container
     * only once, even if onActivityCreated runs again.
     */
    private var contentAdded: Boolean = false

    /**
     * This is lazy on the fragment, not on its view, so every onCreateView call returns the same
     * container.
     */
    protected val rootView = lazy { createViewContainer() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        @Suppress("UNCHECKED_CAST")
        getPresenter().attachView(this as VIEW)
        if (savedInstanceState != null) {
            getPresenter().onCreate(savedInstanceState)
        } else {
            getPresenter().onCreate(arguments)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Arguments are merged into the saved state, so after recreation the presenter's onCreate
        // bundle still holds them.
        arguments?.apply { outState.putAll(this) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        configContentView()
        initView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return rootView.value.rootView
    }

    private fun configContentView() {
        this.toolbar = rootView.value.toolbar.toolbar
        this.tvCenterInTitle = rootView.value.toolbar.tvCenter
        this.ivCenterInTitle = rootView.value.toolbar.ivCenter
        // Fragments hide the container's status area; the common background is applied unless
        // isShowCommonBg() is overridden to return false.
        rootView.value.setStatusVisible(View.GONE)
        if (isShowCommonBg()) {
            rootView.value.setCommonBg()
        }
        if (!contentAdded) {
            rootView.value.addContentView(layoutId())
            contentAdded = true
        }
    }

    private fun createViewContainer(): BaseViewContainer {
        return BaseViewContainer(activity, layoutInflater, showToolbar())
    }

    /**
     * Sets a white back arrow that forwards to the host activity's onBackPressed; toolbar is
     * assigned in configContentView, so this can run only from initView onward.
     */
    open fun toolbarDefaultSetting() {
        toolbar.setNavigationIcon(resources.getDrawable(R.drawable.ic_back_white))
        toolbar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
    }

    open fun showToolbar(): Boolean = showToolbar

    override fun showOthersContent() {
        rootView.value.showEmptyView()
    }

    @Subscribe
    fun onMessage(event: MsgEvent) {
        onMessageEvent(event)
        getPresenter().onMessageEvent(event)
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

    override fun onStart() {
        super.onStart()
        getPresenter().onStart()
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

    /**
     * The presenter runs onDestroy while still attached and is then detached; EventBus
     * unregistration comes after super.onDestroy and the presenter teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
        getPresenter().detachView()
        EventBus.getDefault().unregister(this)
        dismissLoading()
    }

    override fun closePage() {
        activity!!.finish()
    }

    abstract var presenter: PRESENTER

    @JvmName("currentPresenter") fun getPresenter(): PRESENTER = presenter

    abstract fun initView()

    open fun isShowCommonBg(): Boolean = true

    abstract fun layoutId(): Int

    /**
     * 用于处理回调信息
     */
    open fun onMessageEvent(event: MsgEvent){

    }

    companion object {
        private const val TAG = "BaseMVPFragment"
    }

}
