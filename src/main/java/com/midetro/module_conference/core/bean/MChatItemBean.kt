/*
 * Holds one chat entry; Serializable, so Java serialization can write whole instances.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

data class MChatItemBean(
    val avatar: String,
    val name: String,
    val content: String,
    val myself: Boolean,
    val manager: Boolean,
    val creator: Boolean,
) : Serializable
