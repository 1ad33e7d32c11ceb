/*
 * Declares the server calls for conferences: booking, instant creation, joining, listing,
 * searching, detail queries, cancelling, closing and fetching a share link. Every method returns a
 * Retrofit Call wrapping a Common envelope, so no request is sent until the caller runs execute or
 * enqueue on it.
 */
package com.midetro.module_conference.core.behavior

import com.garsavan.meeting.lib_common.network.Common
import com.midetro.module_conference.core.bean.CommonBean
import com.midetro.module_conference.core.bean.ConferenceBean
import com.midetro.module_conference.core.bean.MConListBean
import com.midetro.module_conference.core.bean.MSearchResult

interface IRemoteRepository {

    /**
     * Every field, including the begin and end times and the three contact lists, is passed as a
     * single String.
     */
    fun bookConference(topic: String,conPsd: String,beginTime: String,endTime: String,contactsUids: String,emails: String,mobiles: String)
            : retrofit2.Call<Common<ConferenceBean>>

    fun createConferenceNow():retrofit2.Call<Common<ConferenceBean>>


    /*加入一个已存在的会议*/
    fun joinConference(conid: String, jid: String, sdkUserId: String, password: String, nickname: String)
            : retrofit2.Call<Common<ConferenceBean>>


    /*获取会议列表*/
    fun queryConferenceList(pageNum: String, state: String, pageSize: String, content: String = ""):retrofit2.Call<Common<MConListBean>>

    /**
     * 会中主动获取详情*/
    fun queryConferenceDetailWithMembers(conNoServer: String):retrofit2.Call<Common<ConferenceBean>>


    /*查看详情 由列表查看*/
    fun queryConferenceDetailByNo(conNoServer: String):retrofit2.Call<Common<ConferenceBean>>

    /**
     * Takes the same server-side conference number as the detail queries, closeMeeting and
     * fetchConferenceShareUrl.
     */
    fun cancelConference(conNoServer: String):retrofit2.Call<Common<ConferenceBean>>

    fun closeMeeting(conNoServer: String):retrofit2.Call<Common<ConferenceBean>>

     fun searchConference(content: String):
             retrofit2.Call<Common<MSearchResult>>

    fun fetchConferenceShareUrl(conNoServer: String):
            retrofit2.Call<Common<CommonBean>>
}
