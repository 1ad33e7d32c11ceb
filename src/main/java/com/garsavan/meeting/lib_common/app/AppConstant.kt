package com.garsavan.meeting.lib_common.app

import android.os.Environment
import com.garsavan.meeting.lib_common.network.ServerDomain
import java.io.File

/**
 * Values the modules share for the running session: the sign ticket (the user's, or the default
 * one before log-in), the engine's token and tag, and fixed addresses and names.
 */
object AppConstant {

    /** The sign key of requests made before a user's ticket is known. */
    private const val DEFAULT_TICKET = "SIGN_SECRET_PLACEHOLDER"

    var ticket: String = DEFAULT_TICKET

    /** The engine's licence token, fetched after log-in. */
    var engineToken: String = ""

    /** The engine session's tag, sent with the module's meeting requests. */
    var engineTag: String = ""

    /** The meeting library's server (its clientApi and user paths). */
    val manisUrl: String = ServerDomain.url("https://manis.meeting.example/")

    /** The engine's resource folder. */
    val filePath: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "spap_meeting" + File.separator

    /** Label of the meeting numbers the app puts on the clipboard. */
    val clipBoardLable: String = "spap_meeting_con_no"

    fun setDefaultTicket() {
        ticket = DEFAULT_TICKET
    }
}
