/*
 * Wraps a single ServerMemberBean so it can travel as Serializable.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

data class QueryMemberBean(
    val member: ServerMemberBean
) : Serializable
