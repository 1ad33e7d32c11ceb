/*
 * Holds one conference member's record as the server sends it, and can be stored or passed with
 * Java serialization.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

/**
 * Flags such as isMuted are Strings, not Booleans, and leaveTime is a String while joinTime is a
 * Long.
 */
data class ServerMemberBean(
    //是否是管理员
    val isAdmin: String,
    //是否是主持人
    val isMaster: String,

    //是否是被静音
    val isMuted: String,
    //是否是视频状态
    val isVideo: String,
    val sdkConid: String,

    val mobile:String,
    val sdkUserId: String?,
    val joinTime: Long,
    //离开时间
    val leaveTime: String,
    val headShot: String?,
    val leaveType: String,
    //用户的会议状态
    val memberStatus: String,
    val uid: String?,
    val uname: String?,
    val userJid: String?
) : Serializable
