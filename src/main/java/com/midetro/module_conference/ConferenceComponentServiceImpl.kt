/*
 * Implements MConferenceService for the conference module. It passes user data to CurrentUser and
 * AppConstant, sends create, join, book and list actions to Navigator, and keeps the mic and
 * camera entry settings in SPManager. A conference counts as active when
 * ConferenceData.conferenceId is not empty. Creating or joining a conference runs only once camera
 * and audio permissions are already held or have been granted through RxPermissions. Between
 * calls, the instance keeps one invite and a list of booked members in memory.
 */
package com.midetro.module_conference

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.Navigator
import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.widget.CommonToast
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting.module_service.BookMemberBean
import com.garsavan.meeting.module_service.service.MConferenceService
import com.midetro.module_conference.core.ConferenceController
import com.midetro.module_conference.core.ConferenceData
import com.midetro.module_conference.floating.FloatingViewService
import com.midetro.module_conference.ui.main.MConferenceMainActivity
import com.tbruyelle.rxpermissions.RxPermissions

import org.greenrobot.eventbus.EventBus

class ConferenceComponentServiceImpl : MConferenceService {
    /**
     * This lives only in this instance's memory and is null until inviteWhenCreate is called.
     */
    private var inviteMobile: BookMemberBean? = null
    /**
     * syncInviteInfo replaces the whole contents, and getBookMembers returns this same list, so
     * changes a caller makes to it show up here.
     */
    private val allBookMembers = ArrayList<BookMemberBean>()

    override fun hasConference(): Boolean {
        return ConferenceData.conferenceId.isNotEmpty()
    }

    override fun inviteWhenCreate(mobile: BookMemberBean?) {
        // The invite stays until it is overwritten; getInvite never clears it.
        inviteMobile = mobile
    }

    override fun getInvite(): BookMemberBean? {
        return inviteMobile
    }

    override fun updateNickname(nickName: String?) {
        if (nickName != null) {
            CurrentUser.changeNickname(nickName)
        }
    }

    override fun syncUserData(userId: String, token: String, ticket: String, nickName: String?, avatar: String?, mobile: String?) {
        LogUtil.iWithoutTime("mConference>>", "userId >> $userId <<" +
                ">> nickname >> $nickName")
        // A missing nickname or avatar becomes a single space, while a missing mobile becomes an
        // empty string.
        CurrentUser.initUserInfo(userId, token, nickName ?: " ", avatar
                ?: " ", mobile ?: "")
        AppConstant.ticket = ticket
    }

    override fun createConference(activity: FragmentActivity) {
        checkPermissions(activity) {
            val currentUser = CurrentUser.getCurrentUser()
            Navigator.toCreateCon(currentUser?.nickName)
        }
    }


    override fun joinConference(activity: FragmentActivity) {
        checkPermissions(activity) { Navigator.toJoinConference("") }
    }

    override fun bookConference() {
        Navigator.to("/m/conference/book")
    }

    override fun myConference() {
        Navigator.to("/m/conference/list")
    }

    override fun changeMicState() {
        // Each call flips the stored flag, so two calls bring back the starting value: true
        // becomes false, then true again.
        val audioEnableWhenEntry = SPManager.audioEnableWhenEntry()
        SPManager.putAudioEnableWhenEntry(!audioEnableWhenEntry)
    }

    override fun changeCameraState() {
        val videoEnableWhenEntry = SPManager.videoEnableWhenEntry()
        SPManager.putVideoEnableWhenEntry(!videoEnableWhenEntry)
    }

    override fun getMicState(): Boolean {
        return SPManager.audioEnableWhenEntry()
    }

    override fun getCameraState(): Boolean {
        return SPManager.videoEnableWhenEntry()
    }

    private fun checkPermissions(activity: FragmentActivity, function: () -> Unit) {
        // When both permissions are already held, the action runs at once. Otherwise it runs only
        // after the request below succeeds.
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            function()
        } else {
            grantPermissions(activity, function)
        }
    }

    private fun grantPermissions(activity: FragmentActivity, function: () -> Unit) {
        val permission = RxPermissions(activity)
        // RxPermissions emits one Boolean, which is true only when all four permissions are
        // granted. If any is denied, the action is dropped and a toast asks the user to turn
        // permissions on.
        permission.request(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        //申请权限成功
                        function()
                    } else {
                        //申请权限失败
                        CommonToast.show("请打开权限后继续操作")
                    }
                }
    }

    override fun needHideOrShowFloating(isFront: Boolean, activity: Activity?) {
        // floatView belongs to the floating service, so nothing happens unless that service is
        // running. The view is shown while the app is in front and set to GONE otherwise.
        if (!FloatingViewService.isServiceRunning()) return
        if (isFront) {
            FloatingViewService.floatView.visibility = View.VISIBLE
        } else {
            FloatingViewService.floatView.visibility = View.GONE
        }
    }

    override fun logout() {
        CurrentUser.logout()
    }

    override fun syncInviteInfo(bookMembers: ArrayList<BookMemberBean>?) {
        allBookMembers.clear()
        // The list is cleared before the null assertion, so a null argument leaves it empty and
        // then throws.
        allBookMembers.addAll(bookMembers!!)
    }

    override fun getBookMembers(): ArrayList<BookMemberBean> {
        return allBookMembers
    }

    override fun destroyConference(activity: Activity) {
        // The meeting is exited first, and then the floating service is stopped if it is running.
        // Because run is inline, the return inside it leaves destroyConference itself.
        if (ConferenceData.conferenceId.isNotBlank()) {
            ConferenceController.exitMeeting()
            activity.run {
                if (!FloatingViewService.isServiceRunning()) return
                val intent = Intent(this, FloatingViewService::class.java)
                stopService(intent)
            }
        }
    }

    override fun finishConferenceActivity() {
        // Nothing is closed here directly. The method only posts mFinishConferencePage on the
        // default EventBus, and closing is left to subscribers of that event.
        EventBus.getDefault().post(MsgEvent(MsgFlag.mFinishConferencePage))
    }

    override fun checkOSVersionAndJump2Conference(activity: Activity) {
        // The main conference screen is relaunched, without animation, only when a conference is
        // active and MConferenceMainActivity.foreground is true.
        if (ConferenceData.conferenceId != "" && MConferenceMainActivity.foreground) {
            val launchIntent = Intent(activity, MConferenceMainActivity::class.java)
            launchIntent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivity(launchIntent)
        }
    }

    override fun showNotificationOnHomePress(activity: Activity?) {
        if (ConferenceData.conferenceId != "") {
            // The toast shows whenever a conference is active, even when activity is null and no
            // notification is added.
            CommonToast.show("会议进行中，点击home键，显示通知")
            if (activity != null) activity.addNotificationForAndroid8()
        }
    }
}
