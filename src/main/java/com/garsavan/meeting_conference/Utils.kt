package com.garsavan.meeting_conference

import android.content.Context
import android.os.Build
import android.provider.Settings

/**
 * Helpers of the conference module.
 */
object Utils {

    /**
     * Whether the app may draw the floating window over other apps (granted at install before
     * Android 6.0).
     */
    @JvmStatic
    fun hasFloatWindowAccessPermission(context: Context): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)
    }
}
