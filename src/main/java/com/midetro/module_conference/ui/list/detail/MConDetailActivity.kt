/*
 * Shows the details of one server-side conference, identified by conNoServer, which the router
 * injects before initView runs. initView asks the presenter for the detail, and the presenter
 * calls back showConferenceDetail. That callback fills the fields, picks the buttons and toolbar
 * menu from the numeric state, and wires the click handlers. The handlers route back to the
 * presenter for the join check, cancel, destroy, delete and QR fetch, and presenter callbacks such
 * as checkSuccess, delConferenceSuccess and showShareDialog finish each flow. The state field is
 * shared by the detail binding, the cancel dialog text and the refresh message, so it only holds
 * real data once the detail has loaded.
 */
package com.midetro.module_conference.ui.list.detail

import android.app.AlertDialog
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.manager.ChannelManager
import com.garsavan.spap_meeting.utils.NetworkUtil
import com.garsavan.meeting.lib_common.utils.ScreenUtil
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.garsavan.meeting.lib_common.MsgFlag
import com.midetro.module_conference.R
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.bean.ServerConferenceBean
import com.midetro.module_conference.core.bean.ServerMemberBean
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.showConferenceMain
import com.midetro.module_conference.ui.ShareDialog

class MConDetailActivity : BaseMVPActivity<MConDetailContract.View, MConDetailContract.Presenter>(), MConDetailContract.View {
    /**
     * Filled from the intent extra of the same name by the generated injector; because it is
     * lateinit, reading it before injection throws.
     */
    @Autowired(name = "conNoServer")
    lateinit var conNoServer: String
    /**
     * Conference state copied from the last loaded detail; it stays 0 until showConferenceDetail
     * runs, so anything built before that sees 0.
     */
    var state: Int = 0


    override var presenter: MConDetailContract.Presenter = MConDetailPresenter()


    override fun layoutId(): Int {
        return R.layout.m_activity_con_detail
    }

    override fun initView() {

        tvCenterInTitle.text="会议详情"
        // Loads the detail with the injected conference number; the rest of the page is built in
        // the presenter's callbacks.
        presenter.getConferenceDetail(conNoServer)
    }

    override fun delConferenceSuccess() {
        // Tells the list page to refresh, packing the number and the last known state as
        // "number:state", for example "123:3".
        postMsg(MsgFlag.mRefreshConList, "$conNoServer:$state");
        showToast("删除成功")
        closePage()
    }

    override fun cancelConSuccess() {

    }


    override fun showConferenceDetail(conference: ServerConferenceBean) {
        // Clears the menu first so that reloading the detail does not add a second copy of the
        // inflated menu items.
        toolbar.menu.clear()
        val conNoServer = conference.conNoServer
        val topic = conference.topic
        val masterName = conference.masterUname
        // Stored in the field rather than a local, so the click handlers and the confirmation
        // dialog read the latest loaded state.
        state = conference.state

        findViewById<TextView>(R.id.tv_topic).text = if (topic.isBlank()) "暂无主题" else topic
        findViewById<TextView>(R.id.tv_con_no).text = conNoServer
        // A null master name is shown with a deregistered-account label.
        findViewById<TextView>(R.id.tv_master_name).text = if (masterName == null) "已注销" else masterName


        showTimeView(conference)

        findViewById<LinearLayout>(R.id.ll_type).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_type).text = if (conference.type == "2") {
            "预约会议"
        } else {
            "即时会议"
        }

        // The password row is shown only when isPwd is "1"; otherwise the value, its label and its
        // divider are all hidden.
        if (conference.isPwd == "1") {
            findViewById<TextView>(R.id.tv_psd).text = conference.conCode
        } else {
            findViewById<TextView>(R.id.tv_psd).visibility = View.GONE
            findViewById<TextView>(R.id.tv_psd_txt).visibility = View.GONE
            findViewById<View>(R.id.line_psd).visibility = View.GONE
        }

        setConferenceStateView(state, conference.type, conference.masterUid)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            // For a running conference (state 2), this device first leaves the meeting if it is in
            // it, then asks the server to destroy it; any other state goes through the local
            // cancel flow instead.
            if (state == 2) {
                showConfirmCancelDialog(conference.topic) {
                    exitIfInThisConference()
                    presenter.destroyMeeting(conNoServer)
                }
            } else {
                showConfirmCancelDialog(conference.topic) {
                    postCancelConference()
                }
            }
        }

        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            // On Wi-Fi the join goes straight to the server check; on other networks the user must
            // first accept a data-usage warning, which then makes the same call.
            if (NetworkUtil.isWifi(this)){
                presenter.checkBeforeJoin(conNoServer)
            }else{
                showNetWorkDialog(conNoServer)
            }
        }

        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.detail_more -> {
                    val moreDialog = MMoreDialog(this)
                    moreDialog.findViewAndConfig {
                        presenter.delTheConference(conNoServer)
                    }
                    moreDialog.show()
                }

                R.id.detail_share -> shareConference(conference)
            }
            // Returns true for every item, so the toolbar treats each click as handled.
            return@setOnMenuItemClickListener true
        }

        findViewById<LinearLayout>(R.id.ll_no).setOnLongClickListener {
            val mCopyDialog = MCopyDialog(this, "会议号",conference.conNoServer)
            mCopyDialog.showPop(findViewById(R.id.ll_no))

            true
        }

        findViewById<LinearLayout>(R.id.ll_psd).setOnLongClickListener {
            // The password may be null, in which case an empty string is copied.
            val mCopyDialog = MCopyDialog(this, "会议密码",conference.conCode?:"")
            mCopyDialog.showPop(findViewById(R.id.ll_psd))

            true
        }
    }

    override fun checkSuccess(conference: ServerConferenceBean) {
        // An empty conferenceId means no meeting is active, so the main meeting screen is opened.
        // If the active meeting is this conference, its UI is brought back. A different active
        // conference blocks the join with a toast.
        if (ConferenceData.conferenceId.isEmpty()) {
            Navigator.toMConMain(true, conference.conNo, conference.conCode
                    ?: "", conference.conNoServer, CurrentUser.getCurrentUser()?.nickName);
        } else if (conNoServer == ConferenceData.conferenceId) {
            showConferenceUI()
        } else {
            showToast("当前有会议在进行…")
        }
    }


    override fun showConferenceUI() {
        showConferenceMain(ChannelManager.getContext())
        // Stops the floating window service once the full meeting screen has been shown.
        ChannelManager.getContext().stopService(Intent(ChannelManager.getContext(), FloatingViewService::class.java))
    }


    fun exitIfInThisConference() {
        val conferenceId = ConferenceData.conferenceId
        // Acts only when this device is in the conference being ended: it exits the meeting,
        // closes the meeting page and stops the floating window.
        if (conferenceId == conNoServer) {
            ConferenceController.exitMeeting()
            postMsg(MsgFlag.mFinishConferencePage)
            stopService(Intent(this, FloatingViewService::class.java))
        }
    }


    private fun showTimeView(bean: ServerConferenceBean) {
        val beginTime = bean.beginTime
        val endTime = bean.endTime
        val realBeginTime = bean.realBeginTime
        val realEndTime = bean.actualEndTime
        // Type "1" uses the actual start and end times, and other types use the scheduled ones.
        // The span is whole minutes from start to end. For type "1" a result of zero, as with a
        // 40-second meeting, is shown as one minute.
        if (bean.type == "1") {
            findViewById<TextView>(R.id.tv_begin_time).text = TimeUtils.millis2String(realBeginTime, "yyyy/MM/dd HH:mm")
            val spanTime = TimeUtils.getTimeSpan(realEndTime, realBeginTime, TimeConstants.MIN)
            if (spanTime == 0L) {
                findViewById<TextView>(R.id.tv_span).text = "1分钟"
            } else {
                findViewById<TextView>(R.id.tv_span).text = "${spanTime}分钟"
            }
        } else {
            findViewById<TextView>(R.id.tv_begin_time).text = TimeUtils.millis2String(beginTime, "yyyy/MM/dd HH:mm")
            val spanTime = TimeUtils.getTimeSpan(endTime, beginTime, TimeConstants.MIN)
            findViewById<TextView>(R.id.tv_span).text = "${spanTime}分钟"
        }
    }


    private fun setConferenceStateView(state: Int, type: String?, masterUid: String?) {

        // Maps the state code to the label, bottom bar and menu: 2 is running, 3 is ended, 4 is
        // cancelled and anything else is not started. For states 2 and other, the cancel/end
        // button is hidden unless the current user id equals masterUid.
        when (state) {
            2 -> {
                if (CurrentUser.getUserId() == masterUid) {
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cancel).text = "结束会议"
                } else {
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_state).text = "进行中"
                toolbar.inflateMenu(R.menu.m_menu_share)
                // For a running type "1" conference, the duration label, value and divider are
                // hidden.
                if (type == "1") {
                    findViewById<TextView>(R.id.tv_span_txt).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_span).visibility = View.GONE
                    findViewById<View>(R.id.view_span_line).visibility = View.GONE
                }
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_bot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_state).text = "已结束"
                // Only this branch clears the menu again before inflating; showConferenceDetail
                // has already cleared it.
                toolbar.menu.clear()
                toolbar.inflateMenu(R.menu.m_menu_more)
            }
            4 -> {
                findViewById<LinearLayout>(R.id.ll_bot).visibility = View.GONE
                findViewById<TextView>(R.id.tv_state).text = "已取消"
                toolbar.inflateMenu(R.menu.m_menu_more)
            }
            else -> {
                if (CurrentUser.getUserId() != masterUid) {
                    findViewById<TextView>(R.id.tv_cancel).visibility = View.GONE
                }
                findViewById<TextView>(R.id.tv_cancel).text = "取消会议"
                findViewById<TextView>(R.id.tv_state).text = "未开始"
                toolbar.inflateMenu(R.menu.m_menu_share)
            }
        }
    }

     fun postCancelConference() {
        // Switches the page to the cancelled look right away, before the presenter's request is
        // known to succeed. It then broadcasts the cancel and shows the success toast.
        findViewById<LinearLayout>(R.id.ll_bot).visibility = View.GONE
        findViewById<TextView>(R.id.tv_state).text = "已取消"
        toolbar.menu.clear()
        presenter.postCancelConference(conNoServer)
        postMsg(MsgFlag.mConferenceCancel)
        showToast("取消成功")
    }


    /**
     * 会议分享
     */
    fun shareConference(conference: ServerConferenceBean) {
        // Without a QR URL, the presenter is asked to fetch it instead of opening the dialog; the
        // password is shared only when isPwd is "1".
        val qrUrl = conference.qrUrl
        if (qrUrl == null) {
            presenter.getConferenceQr(conference)
        } else {
            val psd = if (conference.isPwd == "1") {
                conference.conCode
            } else {
                ""
            }
            showShareDialog(qrUrl, conference.url, conference.conNoServer, psd)
        }
    }



    override fun showShareDialog(qrUrl: String, url: String, conNoServer: String, conPsd: String?) {
        // A null password or a missing nickname is passed as an empty string.
        ShareDialog.show(supportFragmentManager,qrUrl,url,conNoServer,conPsd?:"",CurrentUser.getCurrentUser()?.nickName?:"")
    }

    /**
     * 展示参会成员
     */
    override fun showConferenceMember(members: List<ServerMemberBean>?) {
        // A null or empty list leaves the member section as laid out in XML.
        if (members == null || members.isEmpty()) {
            return
        }
        findViewById<TextView>(R.id.tv_txt).text = "参会成员(${members.size})"
        findViewById<RecyclerView>(R.id.rc_members).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rc_members).adapter = MConDetailMemberAdapter(this, R.layout.m_item_book_con, members)
    }


    fun showConfirmCancelDialog(topic: String, action: () -> Unit) {
        // The wording says cancel only when state is 1 and end otherwise. setCancelable(false) is
        // passed, the negative button does nothing extra, and only the positive button runs the
        // action.
        val canTips = if (state == 1) "取消" else "结束"
        IOSAlertDialog(this).init()
                .setTitle("$canTips"+"会议?")
                .setMsg("是否$canTips$topic？")
                .setCancelable(false)
                .setNegativeButton("取消") {}
                .setPositiveButton("确定") {
                    action.invoke()
                }.show()
    }

    /**
     * 显示给非WIFI环境弹窗
     */
    private fun showNetWorkDialog(conNo: String) {
        val view = layoutInflater.inflate(R.layout.dialog_submit_tips, null)
        val dialog = AlertDialog.Builder(this).create()
        // Gives the window a transparent background so that only the inflated layout is drawn.
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setView(view)
        dialog.setCanceledOnTouchOutside(false)

        val submitTv = view.findViewById<TextView>(R.id.submit_tv)
        val cancelTv = view.findViewById<TextView>(R.id.cancel_tv)
        val titleTv = view.findViewById<TextView>(R.id.title_tv)
        val contentTv = view.findViewById<TextView>(R.id.content_tv)
        titleTv.text="流量提醒"
        contentTv.text = "当前为非WIFI环境，入会将消耗一定流量，是否继续"
        submitTv.text="继续"
        submitTv.setOnClickListener {

            dialog.dismiss()
            presenter.checkBeforeJoin(conNo)

        }

        cancelTv.setOnClickListener {

            dialog.dismiss()

        }

        dialog.show()

        // The width is set after show(), because the dialog applies its own window size when
        // shown; 270dp is converted to pixels and the height wraps the content.
        dialog.window!!.setLayout(ScreenUtil.dip2px(270f), ViewGroup.LayoutParams.WRAP_CONTENT)

    }


}
