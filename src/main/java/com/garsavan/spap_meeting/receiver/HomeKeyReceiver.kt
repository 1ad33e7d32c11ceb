/*
 * Listens for the system broadcast that closes system dialogs, and when its reason extra says the
 * home key was pressed, asks ComponentUtils to add a notification for each open activity whose
 * local class name contains MConferenceMainActivity.
 */
package com.garsavan.spap_meeting.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.ActivityUtils
import com.garsavan.spap_meeting.utils.ComponentUtils

class HomeKeyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            val reason: String? = intent.getStringExtra("reason")
            if (TextUtils.equals(reason, "homekey")) {
                Log.e("home键", "点击了home键")
                val activityList = ActivityUtils.getActivityList()
                for (item in activityList) {
                    val name = item.localClassName
                    // This is a substring match, so any activity whose local class name includes
                    // this text gets a notification.
                    if (name.contains("MConferenceMainActivity")) {
                        ComponentUtils.addNotificationWhenHomePressed(item)
                    }
                }
            }
        }
    }
}
