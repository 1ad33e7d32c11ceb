/*
 * Serializable login response that groups status flags, roles, the ticket, token info and user
 * details.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

data class LoginBean(
    val isFirst: Int,
    val isNickName: Int,
    val isPwd: Int,
    val loginTime: Long,
    val roleIds: List<String>,
    val ticket: String,
    val tokenInfo: TokenInfo,
    val user: User
) : Serializable
