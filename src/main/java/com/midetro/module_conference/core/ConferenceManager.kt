/*
 * Creates a conference on the server or looks up an existing one, logs in to the conference SDK as
 * a guest, then connects to the room, reporting each outcome to the registered
 * ConferenceStateChangeListener instances. Control flows from createConferenceFromServer or
 * getConferenceInfoBeforeJoin into anonymousJoin, then through AnonymousJoinCallback1 into
 * connectToConference. anonymousJoin stores serverConference and a successful login stores
 * sdkUserInfo, and bindUserInfo does nothing until both are set. The remaining methods send
 * one-off server requests for kicks, delays and invites.
 */
package com.midetro.module_conference.core

import android.app.Activity
import com.qualelia.core.entity.ConferenceInfo
import com.qualelia.core.entity.UserInfo
import com.qualelia.core.interfaces.ConferenceService
import com.qualelia.core.interfaces.ManisApiInterface
import com.garsavan.meeting.lib_common.MsgEvent
import com.garsavan.meeting.lib_common.app.CurrentUser
import com.garsavan.meeting.lib_common.db.sp.SPManager
import com.garsavan.meeting.lib_common.log.LogUtil
import com.garsavan.meeting.lib_common.network.NetworkCallback
import com.garsavan.meeting.lib_common.MsgFlag
import com.garsavan.meeting.module_service.ModuleServiceFactory
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.ServerConferenceBean
import org.greenrobot.eventbus.EventBus

object ConferenceManager {

    /**
     * The SDK service that both guest login and room connection go through.
     */
    private val manisApp: ConferenceService = ManisApiInterface.app


    /**
     * Nothing in this object removes entries, so a listener keeps receiving every later
     * notification once it is added.
     */
    val conferenceStateChangeList = mutableListOf<ConferenceStateChangeListener>()


    /**
     * If the result or its conference is null, no listener is notified. The created conference
     * goes straight into anonymousJoin under joinName.
     */
    fun createConferenceFromServer(
        joinName:String,
        activity: Activity
    ) {
        RemoteRepository.createConferenceNow().enqueue(object : NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
               result?.conference?.let{
                   LogUtil.iWithoutTime("mConference>>", "创建会议成功> ${it.conNo}")
                   anonymousJoin(joinName,activity,it)
               }
            }

            // Create failures go to onConferenceCreated, which keeps them apart from join
            // failures.
            override fun onFailed(errorCode: Int, errorMsg: String) {
                var msg = "由于网络原因创建会议失败，请重新创建"
                if (errorCode == 20209) {
                    // for this code the server's own message is shown
                    msg = errorMsg
                }
               conferenceStateChangeList.forEach {
                   it?.onConferenceCreated(false, msg)
               }
            }
        })
    }

    /**
     * Joins an existing conference by its server number in the same way as a newly created one. A
     * null result is dropped without notifying anyone.
     */
    fun getConferenceInfoBeforeJoin(
        conNoServer:String,
        joinName: String,
        activity: Activity
    ) {
        RemoteRepository.queryConferenceDetailWithMembers(conNoServer).enqueue(object: NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
               result?.conference?.let{
                   anonymousJoin(joinName,activity,it)
               }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
               conferenceStateChangeList.forEach {
                   // A failed lookup is reported through onConferenceJoined.
                   it?.onConferenceJoined(false, "查询会议失败")
               }
            }
        })
    }

    /**
     * Written by anonymousJoin before login and read by bindUserInfo. No shown code resets it when
     * a conference ends.
     */
    var serverConference: ServerConferenceBean? = null

    /**
     * The SDK receives the application context, while the callback keeps the Activity for the
     * later connectToRoom call. A null conCode is sent as an empty string.
     */
    fun anonymousJoin(username: String, context: Activity, serverConference: ServerConferenceBean) {
        this.serverConference = serverConference
        manisApp.guestLogin(
            serverConference.conNo,
            username,
            context.applicationContext,
            serverConference.conCode?:"",
            AnonymousJoinCallback1(context, serverConference.conNoServer)
        )
    }

    /**
     * Set only by a successful guest login that returned a non-null user.
     */
    var sdkUserInfo: UserInfo? = null

    class AnonymousJoinCallback1(
        val context: Activity,
        private val serverConNo:String
    ) : ManisApiInterface.OnGuestLoginToRoomEvents2 {

        override fun guestLoginResult(
            result: Boolean,
            requestMessage: String?,
            conferenceInfo: ConferenceInfo?,
            userInfo: UserInfo?
        ) {
            LogUtil.iWithoutTime(
                "mConference>>",
                "加入会议 $result $conferenceInfo <<>> $userInfo， 《《》》 ${requestMessage}"
            )
            if (result) {
                // A successful login with a null userInfo returns without notifying listeners.
                userInfo?:return
                sdkUserInfo = userInfo
                // Video is requested for every guest join.
                connectToConference(
                    isUseVideo = true,
                    activity = context
                )
            } else {
                // Fallback text used when the SDK gives no reason.
                val msg = requestMessage?:"加入失败，请重试"
                conferenceStateChangeList.forEach {
                    it?.onConferenceJoined(false, msg)
                }
            }
        }

    }

     /**
      * The arguments are positional. The audio and video entry preferences come from SPManager,
      * and videoEnableWhenEntry is passed in two places. Only the init failure is reported here,
      * and room events go to ConferenceEventCallback.
      */
     fun connectToConference(isUseVideo: Boolean, activity: Activity) {
        manisApp.connectToRoom(
            true,
            isUseVideo,
            SPManager.audioEnableWhenEntry(),
            SPManager.videoEnableWhenEntry(),
            true,
            SPManager.videoEnableWhenEntry(),
            activity,
            "",
            ConferenceEventCallback(),
            ManisApiInterface.VideoQuality.low180,
            true,
            object : ManisApiInterface.ConferenceInitFailCallback {
                override fun fail() {
                    conferenceStateChangeList.forEach {
                        it?.onConferenceJoined(false, "连接会议失败")
                    }
                }
            })
    }


    /**
     * The create callback above reports failures only, so success is signalled by calling this
     * from outside.
     */
    fun conferenceCreated() {
        conferenceStateChangeList.forEach {
            it?.onConferenceCreated(true, "会议创建成功")
        }
    }

    fun conferenceDissolved() {
        conferenceStateChangeList.forEach {
            it?.onConferenceDissolved()
        }
    }


    /**
     * Sends the conference id, SDK jid, current user id, conference code and SDK user name to the
     * server. It returns silently until both a guest login and a server conference are stored.
     */
    fun bindUserInfo() {
        sdkUserInfo?:return
        serverConference?:return
        RemoteRepository.joinConference(
            ConferenceData.conferenceId, sdkUserInfo!!.jid,
            CurrentUser.userId, serverConference!!.conCode?:"",sdkUserInfo!!.getmUserName()
        ).enqueue(object :NetworkCallback<ConferenceBean> {
            // Null master fields become empty strings. canDelay is the inverse of overtime, so
            // overtime true gives canDelay false. All of these writes are skipped when
            // ConferenceData.conferenceInfo is null.
            override fun onSuccess(result: ConferenceBean?) {
                result?:return
                val conferenceInfo = result.conference
                ConferenceData.conferenceInfo?.masterName = conferenceInfo.masterUname ?: ""
                ConferenceData.conferenceInfo?.masterUid = conferenceInfo.masterUid ?: ""
                ConferenceData.conferenceInfo?.canDelay = !conferenceInfo.overtime
                val members = conferenceInfo.members
                if (!members.isNullOrEmpty()) {
                    ConferenceData.updateCurMemberAvatar(members)
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {
                // Error 20211 removes the user from the conference view.
                if (errorCode==20211) {
                    ConferenceViewController.forceOut()
                }
            }

        })
    }

    /**
     * Sends nothing when there is no current member. Both the response and any failure are
     * ignored.
     */
    fun beKicked() {
        ConferenceData.curMember?.let {
            RemoteRepository.beKicked(it.sdkJid).enqueue(object:NetworkCallback<ConferenceBean> {
                override fun onSuccess(result: ConferenceBean?) {

                }

                override fun onFailed(errorCode: Int, errorMsg: String) {

                }
            })
        }
    }

    /**
     * min is passed to the server unchanged, and the outcome is ignored.
     */
    fun delayConference(min:Int) {
        RemoteRepository.delayConference(min).enqueue(object:NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {

            }

            override fun onFailed(errorCode: Int, errorMsg: String) {

            }
        })
    }

    /**
     * Returns when no invite is pending. When the server reports cancelled mobiles, an event
     * carrying the invitee's nickname is posted so that a dialog is shown.
     */
    fun needInviteContact() {
        val bean = ModuleServiceFactory.getInstance().mConferenceService.getInvite()?:return
        RemoteRepository.inviteContact(bean.mobile).enqueue(object: NetworkCallback<ConferenceBean> {
            override fun onSuccess(result: ConferenceBean?) {
                result?:return
                val cancelMobiles = result.cancelMobiles
                if (!cancelMobiles.isNullOrEmpty()) {
                    EventBus.getDefault().post(MsgEvent(MsgFlag.mShowDialog, bean.nickname))
                }
            }

            override fun onFailed(errorCode: Int, errorMsg: String) {

            }

        })
        // The pending invite is cleared right after the request is queued, before any response
        // arrives, so a second call finds nothing to send.
        ModuleServiceFactory.getInstance().mConferenceService.inviteWhenCreate(null)
    }

    /**
     * Duplicates are not checked, so a listener added twice gets each event twice.
     */
    fun addOnConferenceChangeListener(conferenceStateChangeListener: ConferenceStateChangeListener) {
        conferenceStateChangeList.add(conferenceStateChangeListener)
    }
}
