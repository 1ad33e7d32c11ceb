/*
 * Groups appid, token and version into the license held by EngineCubeTokenBean.
 */
package com.garsavan.meeting_conference.bean

data class License(
    val appid: String,
    val token: String,
    val version: String
)
