package com.garsavan.meeting_conference.bean

import java.io.Serializable

/**
 * 服务端返回的用户数据结构
 */
data class ServerUserBean(
    val cube: String,
    val headShot: Any,
    val mobile: String
) : Serializable
