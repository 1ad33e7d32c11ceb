package com.garsavan.meeting.lib_common.network

/**
 * The engine's app credentials and its licence server.
 */
object Api {

    /** The engine's app id and key (placeholders: the values are not in the code). */
    const val cubeAppId = "CUBE_APP_ID_PLACEHOLDER"
    const val cubeAppKey = "CUBE_APP_KEY_PLACEHOLDER"

    /** The licence server the engine asks for its licence; the setting meeting.server points it elsewhere. */
    val engineLicense: String = ServerDomain.url("https://license.meeting.example") + "/license"
}
