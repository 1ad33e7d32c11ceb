/*
 * Defines the key strings that SPManager uses to store test account credentials, entry audio and
 * video defaults, the conference guide flag and the network domain type in TinyDB.
 */
package com.garsavan.meeting.lib_common.db.sp

/**
 * Each stored entry is found by these exact strings, so changing a value leaves earlier saved data
 * unreadable under the new key.
 */
object SPKey {

    /**
     * 魔方账号token
     */
    const val testCubeToken = "testCubeToken"

    /**
     * 魔方账号ID
     */
    const val testCubeId = "testCubeId"

    /**
     * 引擎服务token
     */
    const val testEngineToken = "testEngineToken"

    /**
     * 引擎ticket
     */
    const val testTicket = "testTicket"

    /**
     * 创建或者加入会议时，默认的的开麦状态, 默认是开麦的
     */
    const val audioEnableWhenEntry = "audioEnableWhenEntry"

    /**
     * 创建或者加入会议时，默认的的摄像头状态, 默认是开启的
     */
    const val videoEnableWhenEntry = "videoEnableWhenEntry"

    /**
     * 是否展示会议引导界面
     */
    const val showConferenceGuide = "showConferenceGuide"

    /**
     * 网络域名设置
     */
    const val networkDomainType = "networkDomainType"
}
