/*
 * Runs the meeting screen. initView publishes the instance in staticActivity, builds the toolbar
 * and two member lists, registers as the repository's member-state listener and asks the presenter
 * to create or join with the injected extras. The bottom controls only become active once
 * conferenceCreated fires. topMembers feeds the rc_big grid, whose column count follows its size,
 * and botMembers feeds the horizontal rc_small strip, which starts with nine placeholders and
 * stays at nine entries through every add, move and removal in this class. Join, quit, kick and
 * update callbacks plus bus events edit these lists and then notify the matching adapter, and
 * onDestroy detaches the listeners this instance still owns.
 */
package com.garsavan.meeting_conference.ui.conference

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.adapter.MultiItemTypeAdapter
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.base.BaseMVPActivity
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting_conference.R
import com.garsavan.meeting_conference.Utils
import com.garsavan.meeting_conference.bean.ConferenceInfo
import com.garsavan.meeting_conference.bean.MemberInfo
import com.garsavan.meeting_conference.service.ConferenceDataRepository
import com.garsavan.meeting_conference.service.ConferenceManager
import com.garsavan.meeting_conference.service.MemberState
import com.garsavan.meeting_conference.ui.conference.floating.FloatingViewService
import com.tbruyelle.rxpermissions.RxPermissions
import cube.service.common.model.CubeError
import kotlinx.android.synthetic.main.activity_conference_main.*

/**
 * 会议主界面
 */
@Route(path = "/conference/main")
class ConferenceActivity : BaseMVPActivity<ConferenceContract.View, ConferenceContract.Presenter>(), ConferenceContract.View,
        ConferenceDataRepository.OnConferenceStateChange {

    companion object {
        /**
         * Gives other code a reference to the running screen; set in initView and cleared in
         * onDestroy only when it still points at this instance.
         */
        var staticActivity: ConferenceActivity? = null
    }

    // Filled by the ARouter injector from the Intent extra of the same name, keeping this default
    // when the extra is missing; passed to presenter.isCreate both at startup and on retry.
    @Autowired
    @JvmField
    var isJoin = false //是否加入会议
    @Autowired
    @JvmField
    var videoEnable = true
    // Read by the injector with getStringExtra; like nickname and password it is used only as an
    // argument to presenter.isCreate.
    @Autowired
    lateinit var joinConferenceId: String
    @Autowired
    lateinit var nickname: String
    @Autowired
    lateinit var password: String

    // Shared with BigMemberAdapter as the same list object, so every edit must be followed by an
    // rc_big notify call and, when the size changes, by setRecyclerViewSpanCount.
    private val topMembers = ArrayList<MemberInfo>()
    // Shared with AllMemberAdapter and padded with MemberInfo.emptyMember placeholders; each
    // method here that adds an entry also removes one, and vice versa, so the count stays at nine.
    private var botMembers = ArrayList<MemberInfo>()
    private val tag = "ConferenceActivity.kt >>"
    // Ties the overlay settings page opened by showAlertDialog to the check in onActivityResult.
    private val OVERLAY_PERMISSION_REQUEST_CODE = 100

    override var presenter: ConferenceContract.Presenter = ConferencePresenter()

    override fun layoutId(): Int {
        return R.layout.activity_conference_main
    }

    // Styles the header and wires the zoom and more buttons. Both buttons ignore clicks until the
    // repository holds a current conference.
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initToolbar() {
        setToolbarBackground(R.drawable.shape_bg_conference_toolbar)
        setStatusBackgroundRes(R.color.conference_primary)

        iv_zoom.setOnClickListener {
            if (ConferenceDataRepository.curConferenceInfo == null) return@setOnClickListener
            // With overlay permission the screen goes to the floating view; without it the user is
            // prompted toward settings, and onActivityResult continues if permission is then held.
            if (Utils.hasFloatWindowAccessPermission(this)) {
                showFloatingButtonNdExit()
            } else {
                showAlertDialog()
            }
        }

        iv_more.setOnClickListener {
            if (ConferenceDataRepository.curConferenceInfo == null) return@setOnClickListener
            ConferenceMenuDialog(this).showPop(rl_head)
        }
    }

    // The lists, their adapters and the member-state listener are set up before the presenter
    // starts, since the member callbacks dereference both adapters with !!.
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initView() {
        staticActivity = this

        initToolbar()
        initBigList()
        initSmallList()
        ConferenceDataRepository.onMemberStateChange = this

        presenter.isCreate(isJoin, videoEnable, joinConferenceId, password, nickname)
    }

    // Dismisses the loading state, shows the topic and number, and starts the chronometer whose
    // base showFloatingButtonNdExit later saves. Only after that are the speaker, microphone,
    // camera, quit and member-list buttons wired.
    override fun conferenceCreated(conferenceInfo: ConferenceInfo) {
        dismissLoading()
        tv_con_name.text = conferenceInfo.topicName
        tv_con_no.text = "（会议号：${conferenceInfo.conNo}）"
        tvCenterInTitle.text = ConferenceDataRepository.conferenceId
        ch_timer.start()

        iv_speaker.setOnClickListener { switchSpeaker(true) }
        iv_audio.setOnClickListener { switchMicrophone(true) }
        iv_video.setOnClickListener { checkCameraPermission() }
        iv_quit.setOnClickListener { showQuitDialog() }
        // Sends this screen behind the floating view first and then navigates to the member list;
        // without overlay permission it only shows the settings prompt.
        iv_member_list.setOnClickListener {
            if (ConferenceDataRepository.curConferenceInfo == null) return@setOnClickListener
            if (Utils.hasFloatWindowAccessPermission(this)) {
                showFloatingButtonNdExit()
                Navigator.to("/conference/memberList")
            } else {
                showAlertDialog()
            }
        }
    }

    /**
     * 检查是否需要申请摄像头权限
     */
    private fun checkCameraPermission() {
        // The camera is toggled only if permission is already held or the asynchronous request
        // grants it. A refusal leaves the video state unchanged and shows a toast.
        val permissions = RxPermissions(this)
        if (permissions.isGranted(android.Manifest.permission.CAMERA)){
            switchVideo(true)
        }else{
            permissions.request(android.Manifest.permission.CAMERA).subscribe { granted ->
                if (granted){
                    switchVideo(true)
                }else{
                    showToast("请打开照相机权限后继续操作")
                }
            }
        }
    }

    // This device's own stream is appended to the grid; any other member goes to the front of the
    // strip, and the strip's last entry is dropped to keep nine. Example: one member and eight
    // placeholders become the newcomer, the old member and seven placeholders.
    override fun memberJoin(memberInfo: MemberInfo) {
        LogUtil.i("add Stream", "通知到activity")
        if (memberInfo.cubeId == CurrentUser.cubeId) {
            LogUtil.i("add Stream", "添加成员是当前设备: 成员数量：${topMembers.size}")
            topMembers.add(memberInfo)
            setRecyclerViewSpanCount()
            rc_big.adapter!!.notifyItemInserted(topMembers.size - 1)
        } else {
            LogUtil.i("add Stream", "添加成员!!!是当前设备")
            if (ConferenceManager.canShowEntryToast(memberInfo)) {
                showToast("${memberInfo.conferenceName} 进入会议")
            }
            botMembers.add(0,memberInfo)
            rc_small.adapter!!.notifyItemInserted(0)
            botMembers.removeAt(botMembers.size - 1)
            rc_small.adapter!!.notifyItemRemoved(botMembers.size)
            rc_small.scrollToPosition(0)
        }
    }

    // A kicked member may sit in either list, so both are searched. A placeholder takes the strip
    // slot, and both adapters are fully refreshed rather than notified per item.
    override fun memberKicked(kickedMember: MemberInfo) {
        LogUtil.i(tag, "memberKicked")
        showToast("${kickedMember.conferenceName} 被移出会议")
        val bigMember = topMembers.find { it.cubeId == kickedMember.cubeId }
        bigMember?.let {
            LogUtil.i(tag, "memberKicked top")
            topMembers.remove(bigMember)
            setRecyclerViewSpanCount()
            rc_big.adapter!!.notifyDataSetChanged()
        }

        val smallMember = botMembers.find { it.cubeId == kickedMember.cubeId }
        smallMember?.let {
            botMembers.remove(smallMember)
            botMembers.add(MemberInfo.emptyMember(layoutInflater))
            rc_small.adapter!!.notifyDataSetChanged()
        }
    }

    // Re-copies each shown entry from the repository entry with the same cubeId, then refreshes
    // both lists. For MUTE, switchMicrophone(false) reads the local microphone state without
    // toggling it, so the button matches it.
    override fun memberStateUpdated(state: MemberState) {
        //更新数据状态
        for (topMemberInfo in topMembers) {
            val find = ConferenceDataRepository.findMemberByCubeId(topMemberInfo.cubeId)
            find?.let {
                topMemberInfo.updateMember(it)
            }
        }

        for (botMemberInfo in botMembers) {
            val find = ConferenceDataRepository.findMemberByCubeId(botMemberInfo.cubeId)
            find?.let {
                botMemberInfo.updateMember(it)
            }
        }
        rc_big.adapter!!.notifyDataSetChanged()
        rc_small.adapter!!.notifyDataSetChanged()

        if (state == MemberState.MUTE) {
            switchMicrophone(false)
        }
    }

    /**
     * 成员状态更新
     */
    override fun memberUpdated(memberInfo: MemberInfo) {
        // The grid is searched first, and the return skips the strip search once a grid entry is
        // found. needUpdateMyself then resyncs the local buttons if the update concerns this
        // device.
        val bigMember = topMembers.find { it.cubeId == memberInfo.cubeId }
        bigMember?.let {
            bigMember.updateMember(memberInfo)
            val bigPosition = topMembers.indexOf(bigMember)
            rc_big.adapter!!.notifyItemChanged(bigPosition)
            needUpdateMyself(memberInfo)
            return
        }

        val botMember = botMembers.find { it.cubeId == memberInfo.cubeId }
        botMember?.let {
            botMember.updateMember(memberInfo)
            val botPosition = botMembers.indexOf(botMember)
            rc_small.adapter!!.notifyItemChanged(botPosition)
            needUpdateMyself(memberInfo)
        }
    }

    /**
     * 更新的成员是本人时，刷新麦克风、摄像头和扬声器按钮状态
     */
    private fun needUpdateMyself(memberInfo: MemberInfo){
        // Each switch call with false only reads the current state, so nothing is toggled here.
        if (memberInfo.cubeId == CurrentUser.cubeId){
            switchMicrophone(false)
            switchVideo(false)
            switchSpeaker(false)
        }
    }

    /**
     * 成员退出会议
     */
    override fun memberQuit(memberInfo: MemberInfo) {
        // A strip entry is replaced by a placeholder appended at the end, keeping nine entries,
        // while a grid entry is removed outright.
        showToast("${memberInfo.conferenceName} 离开会议")

        val botMember = botMembers.find { it.cubeId == memberInfo.cubeId }
        botMember?.let {
            val botIndex = botMembers.indexOf(botMember)
            botMembers.removeAt(botIndex)
            rc_small.adapter!!.notifyItemRemoved(botIndex)
            botMembers.add(MemberInfo.emptyMember(layoutInflater))
            rc_small.adapter!!.notifyItemInserted(botMembers.size - 1)
        }

        val bigMember = topMembers.find { it.cubeId == memberInfo.cubeId }
        bigMember?.let {
            val bigIndex = topMembers.indexOf(bigMember)
            topMembers.removeAt(bigIndex)
            setRecyclerViewSpanCount()

            rc_big.adapter!!.notifyItemRemoved(bigIndex)

            //主画面列表没有成员时
            if (topMembers.size <= 0) {
                // Refills the grid with whatever entry is first in the strip and backfills the
                // strip at the end. Example: grid [A], strip [B, C, seven placeholders]; A quits,
                // so the grid becomes [B] with one column and the strip becomes [C, eight
                // placeholders].
                topMembers.add(botMembers[0]) //将第一个成员加入主要成员列表中
                setRecyclerViewSpanCount()
                rc_big.adapter!!.notifyDataSetChanged()
                botMembers.removeAt(0) //将第一个成员移出次主画面列表
                rc_small.adapter!!.notifyItemRemoved(0)
                botMembers.add(MemberInfo.emptyMember(layoutInflater))
                rc_small.adapter!!.notifyItemInserted(botMembers.size - 1)
            }
        }
    }

    /**
     * 初始化主视频界面的会议成员列表
     */
    private fun initBigList() {
        // topMembers is empty at this point in initView, so getSpanCount gives the default of
        // three columns.
        val spanCount = getSpanCount(topMembers.size)

        rc_big.layoutManager = GridLayoutManager(this, spanCount)
        val adapter = BigMemberAdapter(this, R.layout.item_conference_big_member, topMembers)
        rc_big.adapter = adapter
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                clickBigMemberItem(position)
            }
        })
    }

    /**
     * 初始化底部头像列表
     */
    private fun initSmallList() {
        // Placeholders are added before the adapter is attached, so the strip shows nine slots
        // from the start.
        initBotList()

        rc_small.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val adapter = AllMemberAdapter(this, R.layout.item_conference_all_member, botMembers)
        rc_small.adapter = adapter
        adapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                clickAllMemberItem(position)
            }
        })
    }

    private fun initBotList() {
        // 0..8 is inclusive, giving nine placeholders.
        for (i in 0..8) {
            botMembers.add(MemberInfo.emptyMember(layoutInflater))
        }
    }

    // Moves a grid member to the front of the strip and drops the strip's last entry. Requiring
    // more than one grid member means a click never empties the grid.
    private fun clickBigMemberItem(position: Int) {
        if (topMembers.size > 1 && position >= 0) {
            //将点击的成员加入底部列表集合中
            botMembers.add(0, topMembers[position])
            rc_small.adapter!!.notifyItemInserted(0)
            botMembers.removeAt(botMembers.size - 1)
            // After removeAt, the old last index equals the new size, so notifying at
            // botMembers.size targets the row that was removed.
            rc_small.adapter!!.notifyItemRemoved(botMembers.size)
            rc_small.scrollToPosition(0)
            //将底部列表中添加的成员从顶部列表集合中移除
            topMembers.removeAt(position)
            setRecyclerViewSpanCount()
            rc_big.adapter!!.notifyItemRemoved(position)
        }
    }

    // Promotes a strip member to the end of the grid and appends a placeholder to the strip. The
    // size check always passes while the strip holds nine entries, and entries with a blank cubeId
    // are ignored.
    private fun clickAllMemberItem(position: Int) {
        if (botMembers.size > 1 && position >= 0) {
            if (botMembers[position].cubeId.isBlank()) return
            //将点击的成员加入列表集合大列表中
            topMembers.add(botMembers[position])
            setRecyclerViewSpanCount()
            rc_big.adapter!!.notifyItemInserted(topMembers.size - 1)
            //将点击的成员从小列表集合中移除
            botMembers.removeAt(position)
            rc_small.adapter!!.notifyItemRemoved(position)
            botMembers.add(MemberInfo.emptyMember(layoutInflater))
            rc_small.adapter!!.notifyItemInserted(botMembers.size - 1)
        }
    }

    /**
     * 监听EventBus事件
     */
    override fun onMessageEvent(event: MsgEvent) {
        val flag = event.flag
        when (flag) {
            //创建会议失败
            MsgFlag.conferenceCreatedFailed -> {
                // Leaving quits through ConferenceManager and finishes; retrying reruns isCreate
                // with the same injected arguments.
                val dialog = MaterialDialog(this)
                dialog.title(R.string.msgCreateConferenceFailed)
                dialog.negativeButton(null, "退出") {
                    ConferenceManager.quitConference()
                    finish()
                }
                dialog.positiveButton(null, "重试") {
                    presenter.isCreate(isJoin, videoEnable, joinConferenceId, password, nickname)
                }
                dialog.show()
            }
            //会议连接异常
            MsgFlag.forceQuitConference ->{
                val res = event.msgData as CubeError
                showForceQuitDialog("会议提示", "会议连接异常，请重试")
            }
            //退出会议
            MsgFlag.iQuitConference -> {
                LogUtil.i(tag, "退出会议-------------------")
                ConferenceManager.quitConference()
                if (FloatingViewService.isServiceRunning(this)){
                    stopService(Intent(this, FloatingViewService::class.java))
                }
                dismissLoading()
                showToast("已退出会议")
                finish()
            }
            //会议解散
            MsgFlag.conferenceDestroy -> {
                // On dissolution the repository data is reset instead of calling quitConference.
                // The dialog is not cancelable, so its single button is the only way out.
                MaterialDialog(this).show {
                    title(null, "会议已解散")
                    message(null, "该会议已被管理员解散，请退出会议")
                    cancelable(false)
                    positiveButton(null, "退出") {
                        ConferenceDataRepository.resetData()
                        finish()
                    }
                }
            }
            //同步本人麦克风、摄像头和扬声器状态
            MsgFlag.refreshConferenceBtnState -> {
                switchMicrophone(false)
                switchVideo(false)
                switchSpeaker(false)
            }
            //开启会议即将结束通知
            MsgFlag.conferenceCountDown5MIN -> {
                MaterialDialog(this).show {
                    title(null, "会议即将结束")
                    message(null, "会议将在5分钟后结束")
                    positiveButton(null, "知道了") { dismiss() }
                }
            }
            //被管理员移出会议
            MsgFlag.beKickOut ->{
                // Not cancelable; acknowledging quits the conference and closes the screen.
                MaterialDialog(this).show {
                    title(null, "会议通知")
                    message(null, "您已被管理员移出会议")
                    cancelable(false)
                    positiveButton(null, "知道了") {
                        ConferenceManager.quitConference()
                        finish()
                    }
                }
            }
        }
    }

    // Part of the View contract and also used for the connection error above; its only button
    // quits the conference, dismisses the dialog and finishes.
    override fun showForceQuitDialog(title: String, msg: String){
        MaterialDialog(this).show {
            title(null, title)
            message(null, msg)
            cancelable(false)
            positiveButton(null, "退出") {
                ConferenceManager.quitConference()
                dismiss()
                finish()
            }
        }
    }

    // Asks first; the system request itself goes through the presenter with a new RxPermissions
    // bound to this activity.
    override fun showPermissionDialog(){
        val dialog = MaterialDialog(this)
        dialog.title(R.string.permissionDialogTitle)
        dialog.message(R.string.permissionDialogMsg)
        dialog.negativeButton(null, "取消") { dialog.dismiss() }
        dialog.positiveButton(null, "允许") {
            presenter.showSysPermissionsDialog(RxPermissions(this@ConferenceActivity))
        }
        dialog.show()
    }

    /**
     * 显示弹框，打开设置页
     */
    fun showAlertDialog(){
        val dialog = MaterialDialog(this)
        dialog.title(R.string.permissionDialogTitle)
        dialog.message(R.string.alertDialogMsg)
        dialog.positiveButton(null, "确定") {
            val uri = Uri.parse("package:" + packageName)
            val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
            startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST_CODE)
        }
        dialog.show()
    }

    // Stores the chronometer base in the repository before the task moves to the back and
    // FloatingViewService starts.
    fun showFloatingButtonNdExit() {
        ConferenceDataRepository.setConferenceDuring(ch_timer.base)
        moveTaskToBack(true)
        startService(Intent(this, FloatingViewService::class.java))
    }

    // With needSwitch true the speaker is toggled and the returned state is shown; with false the
    // current state is only read, which is how other methods resync the icon. A null result throws
    // at the !!.
    private fun switchSpeaker(needSwitch: Boolean) {
        val enable = if (needSwitch) ConferenceManager.switchSpeaker() else ConferenceManager.speakEnabled()

        if (enable!!) {
            iv_speaker.setImageDrawable(resources.getDrawable(R.drawable.ic_sound_on))
        } else {
            iv_speaker.setImageDrawable(resources.getDrawable(R.drawable.ic_sound_off))
        }
    }

    // Same pattern as switchSpeaker; when not toggling, it reads the microphone state for
    // CurrentUser.cubeId.
    private fun switchMicrophone(needSwitch: Boolean) {
        val enable = if (needSwitch) ConferenceManager.switchMicrophone() else ConferenceManager.microphoneEnable(CurrentUser.cubeId)

        if (enable!!) {
            iv_audio.setImageDrawable(resources.getDrawable(R.drawable.ic_mac_on))
        } else {
            iv_audio.setImageDrawable(resources.getDrawable(R.drawable.ic_mac_off))
        }
    }

    // Same pattern for video; when not toggling, it reads the state for CurrentUser.cubeId.
    private fun switchVideo(needSwitch: Boolean) {
        val enable = if (needSwitch) ConferenceManager.switchVideoState() else ConferenceManager.videoEnabled(CurrentUser.cubeId)

        if (enable!!) {
            iv_video.setImageDrawable(resources.getDrawable(R.drawable.ic_video_on))
        } else {
            iv_video.setImageDrawable(resources.getDrawable(R.drawable.ic_video_off))
        }
    }

    /**
     * 设置recyclerView中显示的行数
     */
    private fun setRecyclerViewSpanCount() {
        (rc_big.layoutManager as GridLayoutManager).spanCount = getSpanCount(topMembers.size)
    }

    /**
     * 从悬浮窗权限设置页返回后，显示悬浮窗并将会议界面退到后台
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked; returning from the overlay settings screen starts the
        // floating view only if the overlay permission is now held.
        if (requestCode == OVERLAY_PERMISSION_REQUEST_CODE && Utils.hasFloatWindowAccessPermission(this)) {
            showFloatingButtonNdExit()
        }
    }

    // Back never closes the screen directly; it shows the same quit confirmation as the quit
    // button.
    override fun onBackPressed() {
        showQuitDialog()
    }

    private fun showQuitDialog() {
        // Shows nothing when there is no current member. Members who are neither admin nor creator
        // get a plain leave confirmation, while admins and creators get QuitDialog.
        val member = ConferenceDataRepository.getCurrentMember() ?: return

        if (!member.isAdmin && !member.isCreator) {
            MaterialDialog(this).show {
                title(null, "离开会议")
                message(null, "确定离开会议吗？")
                negativeButton(null, "取消") { dismiss() }
                positiveButton(null, "确定") {
                    ConferenceManager.quitConference()
                    finish()
                }
            }
        } else {
            val dialog = QuitDialog(this)
            dialog.findViewAndConfig()
            dialog.show()
        }
    }

    // Listeners are cleared before super.onDestroy. The identity checks leave untouched any
    // registration or static reference already taken over by a newer instance.
    override fun onDestroy() {
        ConferenceManager.conferenceStateListener = null
        if (ConferenceDataRepository.onMemberStateChange === this) {
            ConferenceDataRepository.onMemberStateChange = null
        }
        if (staticActivity === this) {
            staticActivity = null
        }

        super.onDestroy()
    }

    // Maps grid size to columns: 1 gives 1, 2 to 4 give 2, and 0 or 5 and more keep the default 3.
    // Example: five members use three columns, which makes two rows.
    private fun getSpanCount(currentListSize: Int): Int {
        var spanCount = 3
        when (currentListSize) {
            1 -> {
                spanCount = 1
            }
            2, 3, 4 -> {
                spanCount = 2
            }
        }
        return spanCount
    }

    override fun showToolbar(): Boolean {
        return false
    }
}
