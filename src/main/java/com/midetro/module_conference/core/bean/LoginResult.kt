/*
 * Holds one login response's fields, nesting TokenInfo and User as separate value types.
 */
package com.midetro.module_conference.core.bean

data class LoginResult(
    val isFirst: Int,
    val isNickName: Int,
    val isPwd: Int,
    val loginTime: Long,
    val roleIds: List<String>,
    val ticket: String,
    val tokenInfo: TokenInfo,
    val user: User
)
