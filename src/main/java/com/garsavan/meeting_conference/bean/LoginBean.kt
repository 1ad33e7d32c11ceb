/*
 * A Serializable login result that groups the user, token details, role ids and ticket.
 */
package com.garsavan.meeting_conference.bean

import java.io.Serializable

data class LoginBean(
    val loginTime: Long,
    val roleIds: List<Int>,
    val ticket: String,
    val tokenInfo: TokenInfo,
    val user: User
):Serializable
