/*
 * A Serializable record of a conference, looked up before joining it.
 */
package com.garsavan.meeting_conference.bean

import java.io.Serializable

/**
 * Only password may be null; every other field must be present.
 */
data class JoinQueryConferenceInfo(
    val conNo: String,
    val master: String,
    val qrUrl: String,
    val status: Int,
    val time: String,
    val title: String,
    val password: String?,//有可能为null
    val topic: String
):Serializable
