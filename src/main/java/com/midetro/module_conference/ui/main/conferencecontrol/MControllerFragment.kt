/*
 * Runs the in-conference control overlay. It binds the mic, camera and speaker buttons, the chat
 * strip, the member strip and the screen-share surface to shared ConferenceData state, and it
 * passes user actions on to ConferenceController and ConferenceViewController. initView adds the
 * fragment to ConferenceData.conferenceChatReceiverList and onDestroyView removes it, so
 * conference callbacks reach it only while its view exists. Member and chat callbacks change the
 * local lists behind the RecyclerView adapters and then notify those adapters. initView must run
 * before any callback, because the lateinit views are assigned there.
 */
package com.midetro.module_conference.ui.main.conferencecontrol

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.EditText
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.adapter.MultiItemTypeAdapter
import com.garsavan.meeting.lib_common.base.NoPresenterFragment
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.garsavan.meeting.lib_common.hasFloatingPermission
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.toast
import com.garsavan.meeting.lib_common.utils.PermissionPageUtil
import com.garsavan.spap_meeting.utils.ToastUtil
import com.garsavan.meeting.lib_common.widget.dialog.IOSAlertDialog
import com.midetro.module_conference.R
import com.midetro.module_conference.checkPermissionAndShowFloatWindow2
import com.midetro.module_conference.core.ConferenceChatReceiver
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.core.ConferenceManager
import com.midetro.module_conference.core.ConferenceViewController
import com.midetro.module_conference.core.MemberState
import com.midetro.module_conference.core.bean.MChatItemBean
import com.midetro.module_conference.core.bean.MemberInfo
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.getShortedName
import com.midetro.module_conference.ui.main.MConferenceMainActivity
import com.midetro.module_conference.ui.main.conference.MChatAdapter
import com.midetro.module_conference.ui.main.conference.MConferenceMemberAdapter
import com.midetro.module_conference.ui.main.conference.MMoreDialog
import com.midetro.module_conference.ui.main.proxy.MControllerFragmentAction
import com.midetro.module_conference.ui.main.share.ScreenShareActivity
import kotlinx.android.synthetic.main.fragment_conference_control.view.*
import org.webrtc.TextureViewRenderer

/**
 * Serves two roles: conference events arrive through the callback overrides, and the
 * activity-facing MControllerFragmentAction methods drive keyboard padding, input syncing and the
 * share surface.
 */
class MControllerFragment : NoPresenterFragment(), ConferenceChatReceiver,
    MControllerFragmentAction {

    /**
     * Nullable, so every use of the input goes through safe calls.
     */
    private var etInput: EditText? = null
    /**
     * This field and the two below are assigned only in initView. Reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var keyboardPaddingView: View
    lateinit var chatPaddingView: View
    lateinit var textureScreenShare: TextureViewRenderer

    override fun layoutId(): Int = R.layout.fragment_conference_control

    override fun initView() {
        textureScreenShare = rootView.value.rootView.findViewById(R.id.texture_screen_sharing)
        keyboardPaddingView = rootView.value.rootView.findViewById(R.id.keyboard_padding)
        chatPaddingView = rootView.value.rootView.findViewById(R.id.chat_padding)
        etInput = rootView.value.rootView.findViewById(R.id.et_input)
        // After this registration, chat and member callbacks can start mutating chatList and
        // allMembers.
        ConferenceData.conferenceChatReceiverList.add(this)

        showConferenceInfo()
        showChatList()
        // Seeds the member strip with the first conference member, so the count shows 1 before
        // anyone joins. first() throws NoSuchElementException if ConferenceData.members is empty.
        // This must run before initAllMemberView, which reads the size.
        allMembers.add(ConferenceData.members.first())
        initAllMemberView()
        // Debounced to one tap per 1000 ms. After the toggle, the icon is taken from
        // curMember.audioEnabled and shows "on" when curMember is null.
        ClickUtils.applySingleDebouncing(view.iv_mic, 1000) {
            ConferenceController.muteMyself(true)
            updateMicView(ConferenceData.curMember?.audioEnabled ?: true)
        }
        ClickUtils.applySingleDebouncing(view.iv_camera, 1000) {
            ConferenceController.switchCameraAndAudio()
        }
        ClickUtils.applySingleDebouncing(view.iv_speaker, 1000) {
            ConferenceController.switchSpeaker()
            updateSpeakerView(ConferenceData.curMember?.speakerEnabled ?: true)
        }
        view.iv_more.setOnClickListener {
            // activity!! throws if the fragment is detached when tapped.
            MMoreDialog(activity!!, activity!!.supportFragmentManager).showPop(view.iv_more)
        }
        view.tv_send.setOnClickListener { postMessage() }
        view.tv_input.setOnClickListener { showKeyboard() }
        // Tapping the cover collapses input: a padding of 0 also hides ll_input and zeroes both
        // padding views.
        view.rl_cover_root.setOnClickListener {
            setKeyboardPadding(0)
        }
        view.iv_zoom.setOnClickListener {//zoom 放大
            checkPermissionAndShowFloatWindow2(activity, 1)
        }

        view.tv_member_num.setOnClickListener {
            checkPermissionAndShowFloatWindow2(activity, 2)
        }
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        view.iv_over.setOnClickListener {
            (activity as MConferenceMainActivity).showQuitDialog()
        }
        clickScreenShareListener()
    }

    private fun clickScreenShareListener() {
        // Debounced to 3000 ms. It navigates to the share page only when the sharing member has a
        // videoHolder; otherwise it shows a toast and stops.
        ClickUtils.applySingleDebouncing(view.texture_screen_sharing, 3000) {
            if (ConferenceData.shareScreenMember?.videoHolder == null) {
                showToast("共享进入失败...")
                return@applySingleDebouncing
            }
            Navigator.to("/m/conference/screen/share")
        }
    }

    fun showConferenceInfo() {
        ConferenceData.conferenceInfo.apply {
            view.tv_topic.text = this?.topicName
            view.tv_con_id.text = "会议号: ${this?.serverConNo}"
            view.ch_timer.start()
        }
        // The initial mic icon comes from the stored entry preference, not from curMember. Later
        // updates come from updateAudioIcon and memberUpdated.
        updateMicView(SPManager.audioEnableWhenEntry())

    }

    private fun updateMicView(audioEnabled: Boolean) {
        view.iv_mic.setImageResource(
            if (audioEnabled)
                R.drawable.m_ic_con_mic_on
            else
                R.drawable.m_ic_con_mic_off
        )
    }

    private fun updateSpeakerView(speakerEnabled: Boolean) {
        view.iv_speaker.setImageResource(
            if (speakerEnabled)
                R.drawable.m_ic_con_speaker_on
            else
                R.drawable.m_ic_con_speaker_off
        )
    }

    private fun updateCameraView(cameraEnabled: Boolean) {
        view.iv_camera?.setImageResource(
            if (cameraEnabled)
                R.drawable.m_ic_con_camera_on
            else
                R.drawable.m_ic_con_camera_off
        )
    }

    private fun showChatList() {
        // The adapter holds chatList itself, so integrateChatMsg's in-place edits appear after a
        // notify.
        view.rc_chat.layoutManager = LinearLayoutManager(activity!!)
        val adapter = MChatAdapter(activity!!, R.layout.m_chat_item_in_con2, chatList)
        view.rc_chat.adapter = adapter
    }

    private fun postMessage() {
        val text = etInput?.text?.trim().toString()
        // Blank or whitespace-only input shows a toast and returns, leaving the field untouched.
        if (text.isBlank()) {
            toast("请输入消息")
            return
        }
        ConferenceController.postMessage(text)
        // Cleared only after the message has been handed to ConferenceController.
        etInput?.text?.clear()
    }

    override fun onChatReceived(chatItem: MChatItemBean) {
        integrateChatMsg(chatItem)
        // A full rebind is needed because integrateChatMsg rebuilds the whole list rather than
        // appending at a known position.
        view.rc_chat.adapter?.notifyDataSetChanged()

    }

    /**
     * Keeps the last five messages plus the new one, at most six. Example: A..F plus G gives
     * takeLast(5) = B..F, then G is appended, leaving B..G. On an empty list only the new item
     * remains.
     */
    private fun integrateChatMsg(mChatItemBean: MChatItemBean) {
        val tailChats = chatList.takeLast(5)
        chatList.clear()
        chatList.addAll(tailChats)
        chatList.add(mChatItemBean)
    }

    /**
     * Declared below the methods that use it, but it is set at construction, before initView runs.
     */
    private val chatList: MutableList<MChatItemBean> = mutableListOf()
    val allMembers: MutableList<MemberInfo> = mutableListOf()

    private fun initAllMemberView() {
        view.tv_member_num.text = allMembers.size.toString()
        view.rc_members.layoutManager = LinearLayoutManager(activity!!, LinearLayoutManager.HORIZONTAL, false)
        val adapter = MConferenceMemberAdapter(activity!!, R.layout.m_item_conference_member, allMembers)
        // A tap shows that member in the video view and then rebinds every row, not just the
        // tapped one.
        adapter.setOnItemClickListener(MultiItemTypeAdapter.OnItemClickListener { view: View?, viewHolder: RecyclerView.ViewHolder?, position: Int ->
            ConferenceViewController.showMemberInVideoView(allMembers[position])
            adapter.notifyDataSetChanged()
        })
        view.rc_members.adapter = adapter
    }

    override fun memberJoined(memberInfo: MemberInfo) {
        // New members join with showVideo off and are always appended to the end, which
        // addMemberInAllView relies on.
        memberInfo.showVideo = false
        allMembers.add(memberInfo)
        addMemberInAllView()
        if (canShowEntryTxt(memberInfo.sdkJid)) {
            view.pt_text.addTime(memberInfo.nickName + "进入会议")
        }
    }

    /**
     * Returns true when no member of serverConference has userJid equal to jid. It also returns
     * true when serverConference or its members is null, because the map chain yields null and
     * isNullOrEmpty accepts it. Example: members with jids a and b and jid c gives an empty list,
     * so true.
     */
    private fun canShowEntryTxt(jid: String): Boolean {
        val list = ConferenceManager.serverConference?.members?.map { it.userJid }?.filter { it == jid }
        return list.isNullOrEmpty()
    }

    override fun memberLeaved(memberInfo: MemberInfo) {
        view.pt_text.addTime(memberInfo.nickName + "离开会议")
        // Removes only the first member with a matching sdkJid and does nothing if none matches.
        // The leave text is added either way.
        allMembers.firstOrNull { it.sdkJid == memberInfo.sdkJid }?.let { allMembers.remove(it) }
        updateAllMember()
    }

    override fun memberUpdated(memberInfo: MemberInfo?, state: MemberState) {
        // Avatar, Name and Manager changes refresh the whole strip. Video and Audio changes only
        // update icons, and only when they concern the local member, matched by sdkJid.
        if (state == MemberState.Avatar || state == MemberState.Name) {
            updateAllMember()
        } else if (state == MemberState.Video && memberInfo?.sdkJid == ConferenceData.curMember?.sdkJid) {
            // The camera icon reads curMember.videoEnabled, while the audio branch below reads the
            // passed memberInfo. Both default to "on" when null.
            updateCameraView(ConferenceData.curMember?.videoEnabled ?: true)
        } else if (state == MemberState.Audio && memberInfo?.sdkJid == ConferenceData.curMember?.sdkJid) {
            updateMicView(memberInfo?.audioEnabled ?: true)
        } else if (state == MemberState.Manager) {
            updateAllMember()
            if (memberInfo?.isManager == true)
                // If nickName is null, `?: return` exits without adding text; the strip has
                // already been refreshed.
                view.pt_text.addTime((memberInfo.nickName ?: return) + "成为主持人")
        }
    }

    private fun addMemberInAllView() {
        // Assumes the new member is the last item. adapter!! throws if initAllMemberView has not
        // set an adapter.
        view.rc_members?.adapter!!.notifyItemInserted(allMembers.size - 1)
        view.tv_member_num?.text = allMembers.size.toString()
    }

    /**
     * Used whenever the changed position is unknown, such as after a removal or a field change.
     */
    private fun updateAllMember() {
        view.rc_members?.adapter?.notifyDataSetChanged()
        view.tv_member_num?.text = allMembers.size.toString()
    }
    override fun updateAudioIcon() {
        updateMicView(ConferenceData.curMember?.audioEnabled ?: true)
    }

    override fun updateAllMembersView() {
        updateAllMember()
    }
    /**
     * Stays false until the first hideShareScreen. While it is false, showShareScreen calls
     * initTextureView before binding; afterwards it only calls bundleTextureView.
     */
    private var shownShareScreen = false
    var sharerWidth: Int = 0
    var sharerHeight: Int = 0

    override fun showShareScreen() {
        val shareScreenMember = ConferenceData.shareScreenMember
        LogUtil.iWithoutTime("屏幕共享", "${shareScreenMember?.nickName}开启了屏幕共享")
        // Clears any earlier frame so the previous sharer's last image is not shown while the new
        // stream binds.
        textureScreenShare.clearImage()
        if (!shownShareScreen && shareScreenMember != null) {
            shareScreenMember.videoHolder?.initTextureView(textureScreenShare, true)
        }
        shareScreenMember?.videoHolder?.bundleTextureView(textureScreenShare)
        textureScreenShare.visibility = View.VISIBLE

        // Both values fall back to -1 when there is no sharer or no videoHolder.
        sharerWidth = shareScreenMember?.videoHolder?.videoNowWidth ?: -1
        sharerHeight = shareScreenMember?.videoHolder?.videoNowHeight ?: -1
        Log.e("tagg","预备 宽度:"+sharerWidth+" 高度"+sharerHeight)
        view.tv_sharer_name.text = shareScreenMember?.nickName.getShortedName()
        view.tv_sharer_name.visibility = View.VISIBLE
    }

    override fun hideShareScreen() {
        val shareScreenMember = ConferenceData.shareScreenMember
        LogUtil.iWithoutTime("屏幕共享", "${shareScreenMember?.nickName}结束了屏幕共享")
        LogUtil.iWithoutTime("屏幕共享", "${shareScreenMember?.videoHolder} <<<videoHolde")
        // Unbinds the renderer before hiding it, so the holder stops drawing into this view.
        shareScreenMember?.videoHolder?.unbundleTextureView(textureScreenShare)

        textureScreenShare.clearImage()
        textureScreenShare.visibility = View.GONE
        view.tv_sharer_name.visibility = View.GONE

        // When the floating window service is running, only a ScreenShareActivity on top is
        // finished. Otherwise the stack is unwound to MConferenceMainActivity, with false keeping
        // that activity alive.
        if (FloatingViewService.isServiceRunning()) {
            val topActivity = ActivityUtils.getTopActivity()
            if (topActivity is ScreenShareActivity) {
                topActivity.finish()
            }
        } else {
            //回到会议主页面(如果分享结束时已开启了浮窗 则不执行此步骤)
            ActivityUtils.finishToActivity(MConferenceMainActivity::class.java, false)
        }
        // From now on, later shares skip initTextureView on this renderer.
        shownShareScreen = true
        ToastUtil.showToast(context, "共享已结束")
    }

    override fun left15Min() {
        ConferenceData.conferenceInfo.let {
            // The prompt appears only when conference info exists and allows a delay.
            if (it != null && it.canDelay) {
                showDelayDialog()
            }
        }
    }

    private fun showDelayDialog() {
        // Cannot be dismissed by back or an outside tap. "No" does nothing, and "Yes" opens the
        // duration picker.
        IOSAlertDialog(activity)
            .init()
            .setTitle("会议提醒")
            .setMsg("会议将在15分钟后结束，是否需要进行延时会议")
            .setCancelable(false)
            .setNegativeButton("否") { }
            .setPositiveButton("是") { showDurationPicker() }
            .show()
    }

    private fun showDurationPicker() {
        // Picker index i maps to 15 + 15*i minutes: 0→15, 1→30, 2→45, 3→60, matching the labels
        // set below. setSelectOptions(1, 1) preselects index 1, the 30-minute entry.
        val delayPicker = OptionsPickerBuilder(activity, OnOptionsSelectListener { i, _, _, _ ->
            ConferenceController.delay(15 + 15 * i)//最长延时一个小时
        })
            .setSelectOptions(1, 1)
            .build<String>()
        delayPicker.setPicker(mutableListOf("15分钟", "30分钟", "45分钟", "60分钟"))
        delayPicker.show()
    }

    private fun showFloatingButton() {
        val intent = Intent(context, FloatingViewService::class.java)
        context?.startService(intent)
    }

    @Deprecated("实现最小化功能之前的临时解决办法，现使用 checkPermissionAndShowFloatWindow2（）方法代替")
    private fun checkPermissionAndShowFloatWindow(jumpFlag: Int) {
        if (activity?.hasFloatingPermission() == true) {
            when (jumpFlag) {
                1 -> Navigator.to("/m/conference/members")
                2 -> Navigator.to("/m/conference/detail")
            }
            showFloatingButton()
        } else {
            PermissionPageUtil(context).jumpPermissionPage()
            showToast("请打开悬浮窗权限后继续操作")
        }
    }

    private fun showKeyboard() {
        // ll_input is shown first so the soft keyboard has a visible target, then focus moves to
        // the edit field.
        view.ll_input.visibility = View.VISIBLE
        KeyboardUtils.showSoftInput(view.ll_input)
        etInput?.requestFocus()
    }

    /**
     * A padding of 0 hides the input row. Example: 800 px of padding with 60 dp = 180 px sets the
     * keyboard spacer to 800 and the chat spacer to 620. Any padding of 0 or less zeroes the chat
     * spacer.
     */
    override fun setKeyboardPadding(padding: Int) {
        if (padding == 0) view.ll_input?.visibility = View.GONE
        keyboardPaddingView.layoutParams.let {
            it.height = padding
            keyboardPaddingView.layoutParams = it
        }
        chatPaddingView.layoutParams.let {
            it.height = if (padding <= 0) 0 else padding - SizeUtils.dp2px(60f)
            chatPaddingView.layoutParams = it
        }
    }

    override fun isShowCommonBg(): Boolean = false

    override fun showToolbar(): Boolean = false

    override fun onDestroyView() {
        // Unregisters before the view is torn down, so receiver callbacks stop before the views
        // they touch are gone.
        ConferenceData.conferenceChatReceiverList.remove(this)
        super.onDestroyView()
    }

    override fun syncInput(input: String) {
        // Returns early when the text is already identical, so matching input is not rewritten.
        // Otherwise the content is replaced with clear then append.
        if (etInput?.text.toString() == input) return
        etInput?.text?.clear()
        etInput?.text?.append(input)
    }

    override fun getAndSyncInput() {
        val text = etInput?.text.toString()
        // Sends the current field text, or "null" when etInput is null, to
        // ConferenceViewController.syncInput with a second argument of 0.
        ConferenceViewController.syncInput(text, 0)
    }
}
