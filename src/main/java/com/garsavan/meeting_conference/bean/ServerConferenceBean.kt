/*
 * Holds one conference record as an immutable value: creator, topic, password, planned and actual
 * times, join links, attendees and status fields. Nullable fields may be absent, and Serializable
 * lets the whole record go through Java serialization.
 */
package com.garsavan.meeting_conference.bean

import java.io.Serializable

/**
 * Serializing succeeds only if every ServerMemberBean in members is itself serializable; equals
 * and hashCode compare every field.
 */
data class ServerConferenceBean(
    val masterUid: String,//会议创建者
    val masterCube: String,
    val masterUname: String?,
    val topic: String,//会议主题
    val conNo: String,
    val isPwd: String,
    val password: String?,
    val beginTime: Long,//开始时间
    val realBeginTime: Long,//真实开始时间
    val endTime: Long?,//最晚结束时间
    val actualEndTime: Long?,//实际结束时间
    val url: String,//加入连接
    val qrUrl: String,
    val createTime: Long,
    val memberNum: Int,//与会人数
    val place: String?,
    val members: List<ServerMemberBean>,//与会人员
    val eid: String,
    val uid: String,
    val esid: String,
    val type: String,
    val state: String,
    val conType: String,
    val realTime: String?,
    val costTime: String,
    val costMoney: String?,
    val costType: String,
    val isDelete: String,
    val updateTime: String,
    val mobile: String?
) : Serializable
