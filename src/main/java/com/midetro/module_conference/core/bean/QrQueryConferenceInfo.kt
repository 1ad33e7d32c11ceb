package com.midetro.module_conference.core.bean

import java.io.Serializable

/**
 * address, password and title are typed Any, so any value shape is accepted for them.
 */
data class QrQueryConferenceInfo(
    val address: Any,//会议地址
    val conNo: String,//会议编码
    val master: String,//发起人
    val password: Any,//密码
    val qrUrl: String,//二维码地址
    val status: String,//会议状态
    val time: String,//开始时间
    val title: Any,//会议主题
    val topic: String,//会议主题
    val url: String //会议入会地址

)  : Serializable
