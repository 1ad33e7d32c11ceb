/*
 * Serializable wrapper for a server conference, cancelled mobile numbers and a membership flag.
 */
package com.midetro.module_conference.core.bean

import java.io.Serializable

data class ConferenceBean(
    val conference: ServerConferenceBean,
    val cancelMobiles: List<String>,
    val isMember: Boolean
) : Serializable
