/*
 * Holds a token string together with its expires and scoped integers.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

data class TokenInfo(val expires: Int, val scoped: Int, val token: String) : Serializable
