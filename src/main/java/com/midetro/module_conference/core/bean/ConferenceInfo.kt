/*
 * Client-side conference model built from a ServerConferenceBean, with some fields left mutable so
 * they can be updated later.
 */
package com.midetro.module_conference.core.bean

/**
 * The var fields (qrUrl, curDuration, masterName, masterUid, canDelay) can change after
 * construction, while the others stay fixed.
 */
data class ConferenceInfo(
        val serverConNo: String,
        val sdkConNo: String,
        val topicName: String,
        val needPwd: Boolean,
        val password: String,
        val memberNum: Int,  // 会议人数
        val shareUrl: String,
        var qrUrl: String?,
        var curDuration: Long,   // 时长
        val beginTime: Long,
        val endTime: Long,
        var masterName: String,
        var masterUid: String,
        val managerPsd: String,
        var canDelay: Boolean,  // 是否可以延长
        val isBook: Boolean  // 预约
) {
    companion object {
        /**
         * Arguments are passed by position, so their order must match the constructor. Nullable
         * server strings (conCode, url, qrUrl, masterUname, masterUid, ownerPassword) become empty
         * strings, and curDuration always starts at 0.
         */
        fun transform(conferenceBean: ServerConferenceBean): ConferenceInfo {
            // needPwd only when isPwd is "1"; canDelay is the inverse of overtime; isBook
            // only when type equals "2".
            return ConferenceInfo(conferenceBean.conNoServer,
                    conferenceBean.conNo, conferenceBean.topic, conferenceBean.isPwd == "1", conferenceBean.conCode ?: "",
                    conferenceBean.memberNum, conferenceBean.url ?: "", conferenceBean.qrUrl ?: "", 0,
                    conferenceBean.beginTime, conferenceBean.endTime, conferenceBean.masterUname ?: "",
                    conferenceBean.masterUid ?: "", conferenceBean.ownerPassword ?: "",
                    !conferenceBean.overtime, conferenceBean.type == "2"
            )
        }
    }


}
