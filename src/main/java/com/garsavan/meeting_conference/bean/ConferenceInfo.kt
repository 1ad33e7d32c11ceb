/*
 * Client-side conference model built from a server bean by transform, which replaces nullable
 * server fields with defaults. curDuration and members are the only var fields, so they can change
 * after construction.
 */
package com.garsavan.meeting_conference.bean

import com.garsavan.meeting_conference.service.ConferenceDataRepository

data class ConferenceInfo(val conNo: String,  //会议No
                          val topicName: String,
                          val creatorCube: String,
                          val creatorName: String,
                          val needPwd: Boolean,
                          val password: String,
                          val memberNum: Int,
                          val place: String,
                          val shareUrl: String,
                          val qrUrl: String,
                          var curDuration: Long,
                          val beginTime: Long,
                          val realBeginTime: Long,
                          val endTime: Long,
                          val actualEndTime: Long,
                          val createTime: Long,
                          var members: MutableList<MemberInfo>) {


    companion object {

        fun transform(conferenceBean: ServerConferenceBean, memberList: MutableList<MemberInfo>)
                : ConferenceInfo {
            // A missing creator name falls back to a fixed placeholder, and a missing password or
            // place becomes an empty string.
            val masterUname = conferenceBean.masterUname ?: "未知"
            val password = conferenceBean.password ?: ""
            val place = conferenceBean.place ?: ""

            // conNo comes from ConferenceDataRepository.conferenceId, not from the bean, so that
            // id must already point at this conference. needPwd is true only when isPwd is exactly
            // "1". curDuration always starts at 0. A null endTime or actualEndTime becomes 0.
            // memberList is stored as the same instance, so later changes to it show up in
            // members.
            return ConferenceInfo(ConferenceDataRepository.conferenceId,
                    conferenceBean.topic,
                    conferenceBean.masterCube,
                    masterUname,
                    conferenceBean.isPwd == "1", //1表示存在密码
                    password,
                    conferenceBean.memberNum,
                    place,
                    conferenceBean.url,
                    conferenceBean.qrUrl,
                    0,
                    conferenceBean.beginTime,
                    conferenceBean.realBeginTime,
                    conferenceBean.endTime ?: 0,
                    conferenceBean.actualEndTime ?: 0,
                    conferenceBean.createTime,
                    memberList
            )
        }
    }
}
