package com.garsavan.meeting_conference.bean

import java.io.Serializable

/**
 * 口令信息
 */
data class TokenInfo(
    val expires: Int,
    val scoped: Int,
    val token: String
) : Serializable
