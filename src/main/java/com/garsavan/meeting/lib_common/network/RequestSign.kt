package com.garsavan.meeting.lib_common.network

import com.garsavan.meeting.lib_common.app.AppConstant
import com.garsavan.meeting.lib_common.utils.EncryptUtil

/**
 * The sign of a form request: HMAC-SHA256 (hex) of its fields as "k=v" pairs sorted and joined
 * with "&", keyed with the ticket (the user's by default).
 */
object RequestSign {

    @JvmStatic
    @JvmOverloads
    fun getSign(params: Map<String, String>, ticket: String = AppConstant.ticket): String {
        val joined = params.entries.map { "${it.key}=${it.value}" }.sorted().joinToString("&")
        return EncryptUtil.getSHA256(joined, ticket)
    }
}
