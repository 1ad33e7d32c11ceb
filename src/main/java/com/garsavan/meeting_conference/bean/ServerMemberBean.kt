package com.garsavan.meeting_conference.bean

import java.io.Serializable

/**
 * 服务器返回的与会人员数据结构
 */
data class ServerMemberBean(
    val uname: String?,
    val isMaster: String?,
    val isAdmin: String?,
    val joinTime: Long?,
    val memberCube: String?,
    val silenced: String?,
    val headShot: String?,
    val mmid: String,
    val conid: String,
    val uid: String,
    val leaveTime: String?,
    val leaveType: String?,
    val createTime: String,
    val updateTime: String,
    val memberStatus: String
) : Serializable
