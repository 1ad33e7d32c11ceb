package com.midetro.module_conference.core.bean

import java.io.Serializable

/**
 * A meeting as the app's server describes it: its server number (conNoServer) and the meeting
 * library's room number (conNo), topic, whether it has a password ("1") and the password, the
 * times, the master, the host password, whether it has already been extended, its type ("1"
 * instant, "2" booked), its state (1 not started, 2 in progress, 3 finished, 4 cancelled) and its
 * members.
 */
data class ServerConferenceBean(
    val conNoServer: String,
    val conNo: String,
    val topic: String,
    val isPwd: String,
    val conCode: String?,
    val memberNum: Int,
    val url: String,
    val qrUrl: String?,
    val beginTime: Long,
    val endTime: Long,
    val realBeginTime: Long,
    val actualEndTime: Long,
    val masterUname: String?,
    val masterUid: String?,
    val ownerPassword: String?,
    val overtime: Boolean,
    val type: String,
    val state: Int,
    val members: List<ServerMemberBean>?
) : Serializable
