package com.garsavan.meeting.lib_common.network

/**
 * The server's reply envelope: code 200 is success, desc tells why otherwise, data is the payload.
 */
open class Common<T> {
    var code: Int = 0
    var desc: String? = null
    var ok: Boolean = false
    var data: T? = null

    companion object {
        const val SUCCESS = 200
    }
}
