/*
 * Single-method listener that is handed each chat item received during a meeting.
 */
package com.midetro.module_conference.core

import com.midetro.module_conference.core.bean.MChatItemBean

/**
 * Des: 会议中聊天消息接收回调
 */
interface ConferenceChatReceiver {
    fun onChatReceived(chatItem: MChatItemBean)
}
